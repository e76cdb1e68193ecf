package com.bratator.sc;

import java.util.TimerTask;

/**
 * Runs two seconds after the first back press: a later press asks again instead of leaving.
 */
class ExitTimerTask extends TimerTask {

	final MainActivity activity;

	ExitTimerTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The flag is static, so it is shared by every MainActivity instance.
		MainActivity.backPressedOnce = false;
	}
}
