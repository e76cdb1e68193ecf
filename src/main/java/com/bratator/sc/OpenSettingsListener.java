package com.bratator.sc;

import com.bigkoo.alertview.OnItemClickListener;
import com.bratator.sc.util.NetworkChecker;

class OpenSettingsListener implements OnItemClickListener {

	final LoginActivity activity;

	OpenSettingsListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(Object o, int position) {
		NetworkChecker.check(activity);
	}

}
