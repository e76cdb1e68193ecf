/*
 * Calls StartActivity.navigateAfterStart for every message this handler receives, whatever the
 * message's fields hold.
 */
package com.bratator.sc;

import android.os.Handler;
import android.os.Message;

class StartHandler extends Handler {
    final StartActivity activity;

    StartHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.navigateAfterStart();
    }
}
