package com.bratator.sc;

import com.bigkoo.alertview.OnItemClickListener;
import com.bratator.sc.util.NetworkChecker;

/**
 * Reacts to item clicks on an alert view in MainActivity. Only the item at position 1 starts a
 * network check.
 */
class NetworkCheckListener implements OnItemClickListener {

	final MainActivity activity;

	NetworkCheckListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(Object o, int position) {
		if (position == 1) {
			NetworkChecker.check(activity);
		}
	}

}
