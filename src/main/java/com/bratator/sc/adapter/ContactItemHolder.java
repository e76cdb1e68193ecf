/*
 * Row view holder for a contact list. createView inflates contact_item and finds the portrait,
 * name and signature views. bind fills them from a FanItem.
 */
package com.bratator.sc.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratator.sc.FengdadascApplication;
import com.bratator.sc.R;
import com.bratator.sc.vo.FanItem;

import in.srain.cube.views.list.ViewHolderBase;

public class ContactItemHolder extends ViewHolderBase {
	private ImageView portraitImg;
	private TextView nameText;
	private TextView signatureText;

	public void bind(int position, FanItem friend) {
		// 如果为非默认头像，则从服务器拉取
		if (TextUtils.isEmpty(friend.getPortrait()) == false) {
			// The view's tag holds the URL last requested for it. A recycled row that already
			// shows this portrait skips another displayImage call, and a missing or different tag
			// starts a new load.
			if (portraitImg.getTag() == null
					|| (portraitImg.getTag() != null && (!portraitImg.getTag()
							.toString().equals(friend.getPortrait())))) {
				FengdadascApplication.getImageLoader().displayImage(
						friend.getPortrait(), portraitImg);
				portraitImg.setTag(friend.getPortrait());
			}
		} else {
			// With no portrait URL the tag is cleared, so a later row with the old URL reloads it.
			portraitImg.setImageResource(R.drawable.default_portrait);
			portraitImg.setTag(null);
		}
		nameText.setText(friend.getName());
		signatureText.setText(friend.getSignature());
	}

	@Override
	public void showData(int position, Object itemData) {
		bind(position, (FanItem) itemData);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.contact_item, null);

		portraitImg = (ImageView) view.findViewById(R.id.contact_img);
		nameText = (TextView) view.findViewById(R.id.contact_name);
		signatureText = (TextView) view.findViewById(R.id.contact_signature);
		return view;
	}

}
