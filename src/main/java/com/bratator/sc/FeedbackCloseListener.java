package com.bratator.sc;

import com.bigkoo.alertview.OnItemClickListener;

class FeedbackCloseListener implements OnItemClickListener {

	final FeedbackActivity activity;

	FeedbackCloseListener(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(Object o, int position) {
		activity.finish();
	}

}
