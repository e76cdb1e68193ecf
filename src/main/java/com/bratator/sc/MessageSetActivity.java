/*
 * Shows three switches for new-message notification, sound and vibration, each read from the
 * "com.bratator.sc" preferences under the keys mes_on, voice_on and shock_on. Saved states are
 * applied first and the change listeners are bound afterwards, so setting the starting positions
 * cannot reach those listeners. The back image closes the screen.
 */
package com.bratator.sc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratator.sc.util.ResUtil;
import com.bratator.sc.util.SystemBarTintManager;
import com.zcw.togglebutton.ToggleButton;

public class MessageSetActivity extends Activity implements View.OnClickListener {
	private ToggleButton toggleMes;// 新消息通知
	private ToggleButton toggleVoice;// 声音
	private ToggleButton toggleShock;// 震动

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		SystemBarTintManager.initTtileBar(this);
		setContentView(R.layout.message_set);
		((TextView) findViewById(R.id.top_title)).setText("消息设置");
		findViewById(R.id.top_back_img).setOnClickListener(this);

		toggleMes = (ToggleButton) findViewById(R.id.tog_mes);
		toggleVoice = (ToggleButton) findViewById(R.id.tog_voice);
		toggleShock = (ToggleButton) findViewById(R.id.tog_shock);
		loadSwitchStates();
		bindToggleListeners();
	}

	private void loadSwitchStates() {
		// 在SharedPerfences中读取开关状态
		String mesOnStr = ResUtil.getStringFromPreferences(this, "com.bratator.sc", "mes_on", "1");
		String voiceOnStr = ResUtil.getStringFromPreferences(this, "com.bratator.sc", "voice_on", "1");
		String shockOnStr = ResUtil.getStringFromPreferences(this, "com.bratator.sc", "shock_on", "1");
		if (mesOnStr.equals("1")) // 如果记录为"开"则打开，否则关闭
			toggleMes.setToggleOn();
		else
			toggleMes.setToggleOff();
		if (voiceOnStr.equals("1"))
			toggleVoice.setToggleOn();
		else
			toggleVoice.setToggleOff();
		if (shockOnStr.equals("1"))
			toggleShock.setToggleOn();
		else
			toggleShock.setToggleOff();
	}

	private void bindToggleListeners() {
		// 监听各开关状态的改变
		toggleMes.setOnToggleChanged(new MesToggleListener(this));
		toggleVoice.setOnToggleChanged(new VoiceToggleListener(this));
		toggleShock.setOnToggleChanged(new ShockToggleListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The back image is the only view wired to this listener.
		case R.id.top_back_img:
			finish();
			break;
		}
	}
}
