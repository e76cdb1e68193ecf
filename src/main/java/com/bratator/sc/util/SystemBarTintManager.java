/*
 * Paints the given activity's status bar in the app colour by switching the window from a
 * translucent bar to one whose background the window draws itself.
 */
package com.bratator.sc.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.bratator.sc.R;

/**
 * Tints the status bar with the app's colour.
 */
public class SystemBarTintManager {

	public static void initTtileBar(Activity activity) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getResources().getColor(R.color.app));
	}
}
