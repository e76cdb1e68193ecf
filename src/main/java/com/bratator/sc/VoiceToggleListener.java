/*
 * Saves the toggle state as "1" or "0" under voice_on in the com.bratator.sc preferences each time
 * it changes.
 */
package com.bratator.sc;

import com.bratator.sc.util.ResUtil;
import com.zcw.togglebutton.ToggleButton;

class VoiceToggleListener implements ToggleButton.OnToggleChanged {
	final MessageSetActivity activity;

	VoiceToggleListener(MessageSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggle(boolean on) {
		ResUtil.setStringToPreferences(activity, "com.bratator.sc", "voice_on", (on ? "1" : "0"));
	}
	
}
