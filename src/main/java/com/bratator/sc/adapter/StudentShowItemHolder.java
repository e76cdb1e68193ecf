/*
 * Grid cell holder for showing students. createView inflates stu_show_grid_item and finds six
 * views. bind fills them from a FanItem: its photoShow image, school, name, price, likes and
 * hates.
 */
package com.bratator.sc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratator.sc.FengdadascApplication;
import com.bratator.sc.R;
import com.bratator.sc.vo.FanItem;

import in.srain.cube.views.list.ViewHolderBase;

public class StudentShowItemHolder extends ViewHolderBase {
	private ImageView photoImg;
	private TextView schoolText;
	private TextView nameText;
	private TextView priceText;
	private TextView likesText;
	private TextView hatesText;

	public void bind(int position, FanItem friend) {
		// 如果有图片地址，则从服务器拉取
		if (friend.getPhotoShow() != null && !friend.getPhotoShow().equals("")) {
			// The tag holds the URL last requested, so a recycled cell with the same photo is not
			// reloaded.
			if (photoImg.getTag() == null
					|| (photoImg.getTag() != null && (!photoImg.getTag()
							.toString().equals(friend.getPhotoShow())))) {
				FengdadascApplication.getImageLoader().displayImage(
						friend.getPhotoShow(), photoImg);
				photoImg.setTag(friend.getPhotoShow());
			}
		} else {
			// A null or empty photoShow shows photo_empty and clears the tag, so a later real URL
			// is loaded.
			photoImg.setImageResource(R.drawable.photo_empty);
			photoImg.setTag(null);
		}
		schoolText.setText(friend.getSchool());
		nameText.setText(friend.getName());
		// The price is shown after integer division by 100, so 1999 appears as 19.
		int price = friend.getPrice() / 100;
		priceText.setText(price + "");
		// Counts are joined with "" so that setText gets text; passing a bare int would be read as
		// a resource id.
		likesText.setText(friend.getLikes() + "");
		hatesText.setText(friend.getHates() + "");
	}

	@Override
	public void showData(int position, Object itemData) {
		bind(position, (FanItem) itemData);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.stu_show_grid_item, null);
		photoImg = (ImageView) view.findViewById(R.id.stu_photoShow);
		schoolText = (TextView) view.findViewById(R.id.stu_school);
		nameText = (TextView) view.findViewById(R.id.stu_name);
		priceText = (TextView) view.findViewById(R.id.stu_price);
		likesText = (TextView) view.findViewById(R.id.stu_likes);
		hatesText = (TextView) view.findViewById(R.id.stu_hates);
		return view;
	}

}
