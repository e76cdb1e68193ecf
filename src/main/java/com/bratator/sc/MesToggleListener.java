/*
 * Saves the message switch to the "com.bratator.sc" preferences under mes_on, "1" when on and "0"
 * when off.
 */
package com.bratator.sc;

import com.bratator.sc.util.ResUtil;
import com.zcw.togglebutton.ToggleButton;

class MesToggleListener implements ToggleButton.OnToggleChanged {
	final MessageSetActivity activity;

	MesToggleListener(MessageSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggle(boolean on) {
		ResUtil.setStringToPreferences(activity, "com.bratator.sc", "mes_on", (on ? "1" : "0"));
	}
}
