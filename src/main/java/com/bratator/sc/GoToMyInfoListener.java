package com.bratator.sc;

import com.bigkoo.alertview.OnItemClickListener;
import com.bratator.sc.event.AppEventBus;
import com.bratator.sc.event.MainActivetyEvent;

class GoToMyInfoListener implements OnItemClickListener {

	final StuShowDetailActivity activity;

	GoToMyInfoListener(StuShowDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(Object o, int position) {
		MainActivetyEvent event = new MainActivetyEvent();
		event.goToMyinfo = 1;
		AppEventBus.getInstance().post(event);
		activity.finish();
	}

}
