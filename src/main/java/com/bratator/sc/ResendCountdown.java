/*
 * One-second tick of the resend countdown. While count is positive it shows the seconds left,
 * decrements count and reposts itself. At zero it restores the label, enables the button and
 * resets count to 60.
 */
package com.bratator.sc;

class ResendCountdown implements Runnable {
    ResendCountdown(PhoneResetActivity activity) {
        this.activity = activity;
    }

    final PhoneResetActivity activity;

    @Override
    public void run() {
        if (activity.count > 0) {
            activity.sendCodeButton.setText(activity.count + "秒");
            activity.count--;
            activity.handler.postDelayed(this, 1000);
        } else {
            activity.sendCodeButton.setText("获取验证码");
            activity.sendCodeButton.setEnabled(true);
            activity.count = 60;
        }
    }
}
