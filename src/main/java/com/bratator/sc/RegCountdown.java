/*
 * Runs the verification-code countdown on RegActivity's button, one step per 1000 ms. At zero it
 * restores 获取验证码, enables the button and sets count back to 60.
 */
package com.bratator.sc;

class RegCountdown implements Runnable {
    final RegActivity activity;

    RegCountdown(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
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
