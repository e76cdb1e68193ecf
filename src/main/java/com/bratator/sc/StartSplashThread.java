/*
 * Sleeps for the rest of a 1500 ms splash period, then sends an empty message to StartActivity's
 * handler. For example, an elapsedTime of 400 sleeps 1100 ms. An interrupted sleep is printed and
 * the message is still sent.
 */
package com.bratator.sc;

import android.os.Message;

class StartSplashThread extends Thread {
    final StartActivity activity;
    private final long elapsedTime;

    StartSplashThread(StartActivity activity, long elapsedTime) {
        this.activity = activity;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public void run() {
        try {
            sleep(1500 - this.elapsedTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message msg = activity.handler.obtainMessage();
        activity.handler.sendMessage(msg);
    }
}
