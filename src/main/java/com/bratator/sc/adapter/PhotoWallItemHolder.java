/*
 * Grid cell holder for a photo wall. createView inflates photo_wall_grid_item and finds the photo
 * and selection-mark images. bind loads the Photo's URL, reusing the tag check, and sets the mark
 * from its status. When the URL is null or empty, bind shows a camera placeholder instead.
 */
package com.bratator.sc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bratator.sc.FengdadascApplication;
import com.bratator.sc.R;
import com.bratator.sc.vo.Photo;

import in.srain.cube.views.list.ViewHolderBase;

public class PhotoWallItemHolder extends ViewHolderBase {
	private ImageView photoImg;
	private ImageView selectImg;

	public void bind(int position, Photo photo) {
		// 如果有图片地址，则从服务器拉取
		if (photo.getUrl() != null
				&& !photo.getUrl().equals("")) {
			// The tag keeps the URL last requested, so an unchanged photo is not loaded again.
			if (photoImg.getTag() == null
					|| (photoImg.getTag() != null && (!photoImg.getTag()
							.toString().equals(photo.getUrl())))) {
				FengdadascApplication.getImageLoader().displayImage(
						photo.getUrl(), photoImg);
				photoImg.setTag(photo.getUrl());
			}

			// Status 0 hides the mark, 1 shows selected_no and 2 shows selected. Any other value
			// leaves the mark as the recycled cell last had it.
			if (photo.getStatus() == 0) {
				selectImg.setVisibility(View.GONE);
			} else if (photo.getStatus() == 1) {
				selectImg.setImageResource(R.drawable.selected_no);
				selectImg.setVisibility(View.VISIBLE);
			} else if (photo.getStatus() == 2) {
				selectImg.setImageResource(R.drawable.selected);
				selectImg.setVisibility(View.VISIBLE);
			}

			// FIT_XY stretches the loaded image to fill the whole cell, ignoring its aspect ratio.
			photoImg.setScaleType(ImageView.ScaleType.FIT_XY);
			
			
		} else {
			// The camera placeholder is shown when there is no URL, without a selection mark; the
			// scale type keeps its earlier state.
			photoImg.setImageResource(R.drawable.camera);
			photoImg.setTag(null);
			selectImg.setVisibility(View.GONE);
		}

	}

	@Override
	public void showData(int position, Object itemData) {
		bind(position, (Photo) itemData);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.photo_wall_grid_item, null);
		photoImg = (ImageView) view.findViewById(R.id.stu_photowall);
		selectImg = (ImageView) view.findViewById(R.id.photo_select);
		return view;
	}

}
