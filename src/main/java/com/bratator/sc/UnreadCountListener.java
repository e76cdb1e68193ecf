package com.bratator.sc;

import android.view.View;

import io.rong.imkit.RongIM;

class UnreadCountListener implements RongIM.OnReceiveUnreadCountChangedListener {

	final MainActivity activity;

	UnreadCountListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onMessageIncreased(int count) {
		if (count == 0) {
			activity.unreadNumText.setVisibility(View.GONE);
		} else if (count > 0 && count < 100) {
			activity.unreadNumText.setVisibility(View.VISIBLE);
			activity.unreadNumText.setText(count + "");
		} else {
			activity.unreadNumText.setVisibility(View.VISIBLE);
			activity.unreadNumText.setText("...");
		}
	}
}
