/*
 * Opens StuShowDetailActivity for the tapped grid entry, copying the FanItem's fields into intent
 * extras. isFriend is looked up through RongCloudContext and sent as 1 or 0. The photo-wall URLs
 * are sent as one comma-joined string with empty entries skipped.
 */
package com.bratator.sc.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bratator.sc.StuShowDetailActivity;
import com.bratator.sc.vo.FanItem;

import io.rong.app.RongCloudContext;

class StuItemClickListener implements AdapterView.OnItemClickListener {
	final ShouyeFragment shouyeFragment;

	StuItemClickListener(ShouyeFragment fragment) {
		super();
		shouyeFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position indexes the ListPageInfo that the adapter shares with the loader.
		FanItem user = (FanItem) shouyeFragment.adapter.getListPageInfo().getItem(position);
		Intent intent = new Intent(shouyeFragment.context,
				StuShowDetailActivity.class);
		intent.putExtra("id", user.getId());
		intent.putExtra("isFriend",RongCloudContext.getInstance().isFriend(user.getId())?1:0);
		// 是否已关注
		intent.putExtra("isFollowed", user.getFollowed());
		//价格
		intent.putExtra("price", user.getPrice());
		// 姓名
		intent.putExtra("name", user.getName());
		//头像
		intent.putExtra("portrait", user.getPortrait());
		// 照片url
		String photoWallImgString = "";
		// Example: a wall of a, empty, b builds "a,b,". The trailing comma is then cut to give
		// "a,b", and a wall with only empty entries sends "".
		for (String imgUrl : user.getPhotoWall()) {
			if (!TextUtils.isEmpty(imgUrl)) {
				photoWallImgString = photoWallImgString + imgUrl + ",";
			}
		}
		intent.putExtra(
				"photoWall",
				!photoWallImgString.equals("") ? photoWallImgString.substring(
						0, photoWallImgString.length() - 1)
						: photoWallImgString);
		// 学校信息
		intent.putExtra("school", user.getSchool());
		// 个性签名
		intent.putExtra("signature", user.getSignature());
		shouyeFragment.context.startActivity(intent);
	}
}
