package com.bratator.sc;

import android.app.Activity;
import android.content.Intent;

import com.bigkoo.alertview.OnItemClickListener;

class CashResultListener implements OnItemClickListener {
	final CashCallback owner;

	CashResultListener(CashCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClick(Object o, int position) {
		Intent intent = new Intent();
		owner.activity.setResult(Activity.RESULT_OK, intent);
		owner.activity.finish();
	}
}
