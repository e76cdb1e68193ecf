/*
 * This splash screen decides where the app goes next. With no saved user it waits out the minimum
 * display time and then opens the welcome screen. With a saved user and a network connection it
 * logs in over HTTP through StartLoginCallback. Without a network it stores code 1001 and a
 * message, then goes through the same timed navigation. Only a code above 1000 leads to
 * MainActivity, which receives the code and message.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.UserInfo2;

import io.rong.imkit.RongIM;

import java.util.Map;

public class StartActivity extends Activity {
	UserInfo2 userInfo = null;
	/**
	 * The initial value 1000 sends the user to WelcomeActivity unless something raises it above
	 * 1000.
	 */
	int code = 1000;
	String errorMessage = "";
	Context context;
	Handler handler=new StartHandler(this);

	final void connectRongIM(String token) {
		try {
			// If connect throws, navigation still happens, so the splash never stays stuck.
			RongIM.connect(token, new StartConnectCallback(this,token));
		} catch (Exception e) {
			e.printStackTrace();
			navigateAfterDelay();
		}
	}

	void navigateAfterStart(){
		// Example: offline with a saved user gives code 1001, so MainActivity opens. With no user
		// the code stays 1000, so WelcomeActivity opens.
		if (this.code > 1000) {
			gotoMainActivity();
		} else {
			Intent intent = new Intent(this, WelcomeActivity.class);
			startActivity(intent);
		}
		finish();
	}

	void gotoMainActivity() {
		Intent intent = new Intent();
		intent.putExtra("code", this.code);
		intent.putExtra("mes", this.errorMessage);
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}

	void loginWithToken() {
		Map<String, String> params = UserInfoUtil.toLoginParams(userInfo);
		UserInfoUtil.putVersionInfo(context, params);
		HttpUtils.post(context, "client_login.htm", params,
				new StartLoginCallback(this));
	}

	private long startTime;

	void navigateAfterDelay() {
		long elapsed=System.currentTimeMillis() - startTime;
		// The splash should last at least 1500 ms. Example: after 400 ms, StartSplashThread is
		// started with elapsed 400. At 1500 ms or later, navigation happens at once.
		if (elapsed < 1500) {
			new StartSplashThread(this,elapsed).start();
		}else{
			navigateAfterStart();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_page);
		this.context = this;
		this.userInfo = UserInfoUtil.getCurrentUser(this);
		this.startTime = System.currentTimeMillis();
		if (this.userInfo == null) {
			navigateAfterDelay();
		} else {
			if (HttpUtils.checkNetwork(context)) {
				loginWithToken();
			}else{
				this.code = 1001;
				this.errorMessage = "网络异常，请检查您的网络连接";
				navigateAfterDelay();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returning true consumes every key. Back closes the splash, and all other keys are
		// ignored.
		return true;
	}
}
