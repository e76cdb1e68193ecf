package com.bratator.sc;

class FansAutoRefreshRunnable implements Runnable {

	final FansListActivity activity;

	FansAutoRefreshRunnable(FansListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.ptrFrame.autoRefresh(false);
	}

}
