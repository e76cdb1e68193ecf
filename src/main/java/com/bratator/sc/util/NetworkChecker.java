package com.bratator.sc.util;

import android.app.Activity;

public class NetworkChecker {
    public static void check(Activity context) {

        Thread thread = new NetworkCheckThread(context);
        thread.start();

    }
}
