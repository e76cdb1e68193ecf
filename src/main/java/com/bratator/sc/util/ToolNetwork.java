package com.bratator.sc.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection, and offers the system settings when it has
 * none.
 */
public class ToolNetwork {

	final Context mContext;

	ToolNetwork(Context context) {
		this.mContext = context;
	}

	boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service counts as no network.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Must run on the main thread.
	 */
	void showSetNetworkDialog() {
		// mContext has to be an activity, because a dialog needs a window token;
		// NetworkCheckThread passes its activity.
		new AlertDialog.Builder(mContext).setTitle("网络设置提示")
				.setMessage("网络连接不可用，是否进行设置？")
				.setPositiveButton("设置", new SettingsClickListener(this))
				.setNegativeButton("取消", new CancelClickListener(this)).show();
	}
}
