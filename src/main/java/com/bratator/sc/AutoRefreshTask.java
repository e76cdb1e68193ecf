/*
 * Runnable that, when run, makes the activity's refresh layout start an automatic refresh, passing
 * false to autoRefresh.
 */
package com.bratator.sc;

class AutoRefreshTask implements Runnable {
    AutoRefreshTask(SystemInfoActivity activity) {
        this.activity = activity;
    }

    final SystemInfoActivity activity;

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh(false);
    }
}
