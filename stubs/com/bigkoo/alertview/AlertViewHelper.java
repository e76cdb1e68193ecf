/* Stand-in for the AlertView library's alert helper (com.bigkoo.alertview.AlertViewHelper), which
 * no registry serves: makes the app's alert views and shows one with a message. Only the members
 * the app calls. */
package com.bigkoo.alertview;

import android.content.Context;

public class AlertViewHelper {
	/** A notice with one "确定" button (index 0) that only closes it. */
	public static AlertView notice(Context context, String msg) {
		return notice(context, msg, null);
	}

	/** A notice with one "确定" button (index 0). */
	public static AlertView notice(Context context, String msg, OnItemClickListener listener) {
		return new AlertView("提示", msg, null, null, new String[] { "确定" }, context,
				AlertView.Style.Alert, listener);
	}

	/** A question with "取消" (index 0) and "设置" (index 1). */
	public static AlertView settingsQuestion(Context context, String msg,
			OnItemClickListener listener) {
		return question(context, "取消", "设置", msg, listener);
	}

	/** A question with "取消" (index 0) and "确定" (index 1). */
	public static AlertView confirmQuestion(Context context, String msg,
			OnItemClickListener listener) {
		return question(context, "取消", "确定", msg, listener);
	}

	/** A question with the two given buttons, first index 0, second index 1. */
	public static AlertView question(Context context, String first, String second, String msg,
			OnItemClickListener listener) {
		return new AlertView("提示", msg, null, null, new String[] { first, second }, context,
				AlertView.Style.Alert, listener);
	}

	/** Shows an action sheet of the items (indices 0..n-1) with "取消" last (index n). */
	public static AlertView showActionSheet(Context context, String msg, OnItemClickListener listener,
			String[] items) {
		AlertView alertView = new AlertView(null, msg, "取消", null, items, context,
				AlertView.Style.ActionSheet, listener);
		alertView.show();
		return alertView;
	}

	/** Shows the alert view with the message. */
	public static void show(AlertView alertView, String msg) {
		alertView.setMessage(msg);
		alertView.show();
	}
}
