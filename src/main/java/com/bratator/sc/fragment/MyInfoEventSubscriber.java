/*
 * Reloads MyInfoFragment's data when a MyinfoEvent arrives with refresh equal to 1; any other
 * value is ignored.
 */
package com.bratator.sc.fragment;

import com.bratator.sc.event.BaseEventHandler;
import com.bratator.sc.event.MyinfoEvent;

class MyInfoEventSubscriber extends BaseEventHandler {
	final MyInfoFragment myInfoFragment;

	MyInfoEventSubscriber(MyInfoFragment fragment) {
		super();
		myInfoFragment = fragment;
	}

	public void onEvent(MyinfoEvent event) {
		if (1 == event.refresh) {
			myInfoFragment.initData();
		}
	}
}
