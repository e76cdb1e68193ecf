package com.bratator.sc;

import com.bigkoo.alertview.OnItemClickListener;

class ConfirmListener implements OnItemClickListener {

	final StuShowDetailActivity activity;

	ConfirmListener(StuShowDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(Object o, int position) {
		if (position != 1) {
			return;
		}
		activity.deleteFriendAlert.fastDismiss();
		activity.deleteFriend(activity.followButton, activity);
	}

}
