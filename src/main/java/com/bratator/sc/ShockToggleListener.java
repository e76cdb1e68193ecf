/*
 * Saves the toggle state as "1" or "0" under shock_on in the com.bratator.sc preferences each time
 * it changes.
 */
package com.bratator.sc;

import com.bratator.sc.util.ResUtil;
import com.zcw.togglebutton.ToggleButton;

class ShockToggleListener implements ToggleButton.OnToggleChanged {
	final MessageSetActivity activity;

	ShockToggleListener(MessageSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggle(boolean on) {
		ResUtil.setStringToPreferences(activity, "com.bratator.sc", "shock_on",
				(on ? "1" : "0"));
	}
}
