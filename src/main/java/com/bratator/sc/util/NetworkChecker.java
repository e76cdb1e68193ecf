/*
 * Starts a network check on a new background thread and returns immediately.
 */
package com.bratator.sc.util;

import android.app.Activity;

public class NetworkChecker {
    public static void check(Activity activity) {

        Thread thread = new NetworkCheckThread(activity);
        thread.start();

    }
}
