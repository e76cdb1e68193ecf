/*
 * Login screen. The phone number and password are checked locally; if valid, they are posted with
 * the password passed through md5Short, platform 0 and version info, and LoginCallback gets the
 * reply. connectRongIm opens the RongIM connection for a token through RongConnectCallback, and
 * gotoMain starts MainActivity and finishes this screen. The register and reset links open their
 * screens for a result. A RESULT_OK reply with phone and pwd extras fills in the login fields.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.Md5Util;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: LoginActivity
 * @Description: 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText phoneEdit;
	private EditText passwordEdit;
	private Button loginButton;
	
	AlertView alertView;
	AlertView settingsAlertView;
	boolean userChanged = false;

	/**
	 * If connect throws, the user still goes to the main screen without an IM connection.
	 */
	final void connectRongIm(String token) {
		try {
			/**
			 * IMKit SDK调用第二步,建立与服务器的连接
			 */
			Log.e("fengdadasc","TOKEN received");
			// userChanged only adds a log line here and does not change the connect call.
			if(this.userChanged){
				Log.e("fengdadasc"," First TOKEN received");
			}
			RongIM.connect(token, new RongConnectCallback(this,token));

		} catch (Exception e) {
			e.printStackTrace();
			
			gotoMain();
		}
	}

	/**
	 * The button is disabled while login runs. Each rejected check enables it again, and on a post
	 * the button is handed to LoginCallback.
	 */
	private void login(final View loginButton, Context context) {
		loginButton.setEnabled(false);
		String phone = phoneEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		if (!UserInfoUtil.isValidPhone(phone)) {
			loginButton.setEnabled(true);
			AlertViewHelper.show(alertView, "请输入正确的手机号");
		} else if (!UserInfoUtil.isValidPassword(password)) {
			loginButton.setEnabled(true);
			AlertViewHelper.show(alertView, "请输入6到16位密码");
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", phone);
			// The server receives the md5Short form of the password, while the plain password is
			// passed to LoginCallback.
			params.put("password", Md5Util.md5Short(password));
			params.put("platform", "0");
			UserInfoUtil.putVersionInfo(context, params);
			LoadingDialog.show(context, "登录中...",false);
			HttpUtils.post(context, "client_login.htm", params,
					new LoginCallback(this, context,password, loginButton));
		}
	}

	private void fillLoginFields(Intent data) {
		if (data == null)
			return;
		String phone = data.getStringExtra("phone");
		String password = data.getStringExtra("pwd");
		// Both extras must be present; a result carrying only one leaves the fields unchanged.
		if (phone != null && password != null) {
			phoneEdit.setText(phone);
			passwordEdit.setText(password);
		}
	}

	private void initView() {
		alertView = AlertViewHelper.notice(this, "");
		settingsAlertView = AlertViewHelper.notice(this, "",new OpenSettingsListener(this));
		
		findViewById(R.id.reg_text).setOnClickListener(this);
		findViewById(R.id.reset_text).setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.login_phone);
		passwordEdit = (EditText) findViewById(R.id.login_pwd);
		loginButton = (Button) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);
		fillLoginFields(getIntent());
	}

	void gotoMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the register screen (request 1) and the reset screen (request 3) are
		// handled the same way, whatever the requestCode.
		if (RESULT_OK == resultCode) {
			fillLoginFields(data);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_btn:
			login(loginButton, this);
			break;
		case R.id.reg_text:
			Intent intent = new Intent();
			intent.setClass(this, RegActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.reset_text: {
			Intent resetIntent = new Intent();
			resetIntent.setClass(this, PwdResetActivity.class);
			startActivityForResult(resetIntent, 3);
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();
	}

}
