package com.bratator.sc;

import com.bigkoo.alertview.OnItemClickListener;

class CloseOnItemClick implements OnItemClickListener {

	final StuShowDetailActivity activity;

	CloseOnItemClick(StuShowDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(Object o, int position) {
		activity.finish();
	}

}
