package com.bratator.sc;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.bratator.sc.vo.FanItem;

import io.rong.app.RongCloudContext;

class FansItemClickListener implements OnItemClickListener {

	final FansListActivity activity;

	FansItemClickListener(FansListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FanItem fanItem = (FanItem) activity.adapter.getListPageInfo().getItem(position);
		Intent intent = new Intent(activity.context,
				StuShowDetailActivity.class);
		intent.putExtra("id", fanItem.getId());
		boolean isFriend = RongCloudContext.getInstance().isFriend(
				fanItem.getId());
		intent.putExtra("isFriend", isFriend ? 1 : 0);
		intent.putExtra("isFollowed", fanItem.getFollowed());
		intent.putExtra("price", fanItem.getPrice());
		intent.putExtra("name", fanItem.getName());
		intent.putExtra("portrait", fanItem.getPortrait());

		String photoWall = "";
		for (String wall : fanItem.getPhotoWall()) {
			if (TextUtils.isEmpty(wall)) {
				continue;
			}
			photoWall += wall + ",";
		}
		if (!photoWall.equals("")) {
			photoWall = photoWall.substring(0, photoWall.length() - 1);
		}
		intent.putExtra("photoWall", photoWall);
		intent.putExtra("school", fanItem.getSchool());
		intent.putExtra("signature", fanItem.getSignature());

		activity.context.startActivity(intent);
	}

}
