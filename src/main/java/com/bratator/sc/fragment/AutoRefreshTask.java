/*
 * Posted by ShouyeFragment after its views are built, so the first page loads through a
 * programmatic pull-to-refresh.
 */
package com.bratator.sc.fragment;

class AutoRefreshTask implements java.lang.Runnable {
	final ShouyeFragment shouyeFragment;

	AutoRefreshTask(ShouyeFragment fragment) {
		super();
		shouyeFragment = fragment;
	}

	@Override
	public void run() {
		shouyeFragment.refreshLayout.autoRefresh(false);
	}
}
