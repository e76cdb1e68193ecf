/*
 * Runs the once-per-second countdown on PwdResetActivity's verification-code button. It reposts
 * itself on the activity's handler until count reaches zero, then restores the label, enables the
 * button and resets count to 60.
 */
package com.bratator.sc;

class PwdResetCountdown implements Runnable {
    final PwdResetActivity activity;

    PwdResetCountdown(PwdResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // For example, count 3 shows 3秒, then 2秒, then 1秒, and the fourth run restores the button.
        if (activity.count > 0) {
            activity.yzmButton.setText(new StringBuilder(String.valueOf(activity.count)).append("秒").toString());
            activity.count -= 1;
            activity.handler.postDelayed(this, 1000L);
        } else {
            activity.yzmButton.setText("获取验证码");
            activity.yzmButton.setEnabled(true);
            activity.count = 60;
        }
    }
}
