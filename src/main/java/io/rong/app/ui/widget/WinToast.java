/*
 * Wraps Toast.makeText with LENGTH_SHORT so a caller shows a brief message with one call; both
 * methods show the text the same way.
 */
package io.rong.app.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时间显示的提示。
 */
public class WinToast {

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** success表示成功或失败的提示，两者都以短提示显示 */
	public static void toastWithCat(Context context, String text, boolean success) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
