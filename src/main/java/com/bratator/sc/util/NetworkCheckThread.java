package com.bratator.sc.util;

import android.app.Activity;

/**
 * Checks the network off the main thread; without a network the activity shows the dialog that
 * leads to the system settings.
 */
class NetworkCheckThread extends Thread {

	final Activity activity;

	NetworkCheckThread(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToolNetwork network = new ToolNetwork(activity);
		if (!network.isConnected()) {
			// The dialog has to be shown on the main thread; only the connectivity check runs
			// here.
			activity.runOnUiThread(new ShowDialogTask(network));
		}
	}

	class ShowDialogTask implements Runnable {
		final ToolNetwork network;

		ShowDialogTask(ToolNetwork network) {
			this.network = network;
		}

		@Override
		public void run() {
			// A finishing activity can no longer show a dialog.
			if (!activity.isFinishing()) {
				network.showSetNetworkDialog();
			}
		}
	}
}
