/*
 * Reacts to MainActivetyEvent flags for MainActivity. A logout flag of 1 opens LoginActivity and
 * finishes the activity. A goToMyinfo flag of 1 moves the pager to page index 3.
 */
package com.bratator.sc;

import android.content.Intent;

import com.bratator.sc.event.BaseEventHandler;
import com.bratator.sc.event.MainActivetyEvent;

class MainActivityEventHandler extends BaseEventHandler {

	final MainActivity activity;

	MainActivityEventHandler(final MainActivity activity) {
		this.activity = activity;
	}

	public void onEvent(MainActivetyEvent event) {
		if (1 == event.logout) {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}

		// This is checked separately from logout, so an event with both flags set still moves the
		// pager.
		if (1 == event.goToMyinfo) {
			activity.framePager.setCurrentItem(3);
		}
	}
}
