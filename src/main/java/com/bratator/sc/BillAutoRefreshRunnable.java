package com.bratator.sc;

class BillAutoRefreshRunnable implements Runnable {

	final BillListActivity activity;

	BillAutoRefreshRunnable(BillListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.ptrFrame.autoRefresh(false);
	}

}
