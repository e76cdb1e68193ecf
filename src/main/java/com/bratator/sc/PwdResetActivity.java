/*
 * Resets a forgotten password by phone in two requests. The code button checks the phone, posts
 * for an SMS code and hands the button to PwdResetSmsCallback, and startCountdown runs a 60-second
 * countdown through handler and a PwdResetCountdown runnable. The reset button checks phone,
 * 6-digit code and password length, then posts the phone, the code and an MD5 hash of the
 * password. Each action disables its button first and enables it again only when local checks
 * fail, leaving any re-enable after a request to the callbacks.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.Md5Util;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class PwdResetActivity extends Activity implements View.OnClickListener {

	/**
	 * Shared notice dialog that shows the validation messages.
	 */
	AlertView alertView;// 提示弹窗
	
	AlertView resultAlert;
	

	private EditText phoneEdit;
	private EditText yzmEdit;
	private EditText pwdEdit;

	Button yzmButton;

	private Button resetButton;
	
	// 60秒倒计时
	int count = 60;
	/**
	 * Created on the main thread with the activity, so the countdown runnable runs on the UI
	 * thread and can change the button.
	 */
	Handler handler = new Handler();
	Runnable runnable = new PwdResetCountdown(this);

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops the countdown from touching views after the activity
		// is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			LoadingDialog.dismissInstance();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemBarTintManager.initTtileBar(this);

		this.setContentView(R.layout.pwd_reset);



		((TextView) findViewById(R.id.top_title)).setText("密码重置");
		findViewById(R.id.top_back_img).setOnClickListener(this);

		initView();
		bindClickListeners();
	}

	private void bindClickListeners() {
		yzmButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}


	private void initView() {
		alertView = AlertViewHelper.notice(this, "");
		phoneEdit = (EditText) findViewById(R.id.reset_phone);
		yzmEdit = (EditText) findViewById(R.id.reset_yzm);
		pwdEdit = (EditText) findViewById(R.id.reset_pwd);
		pwdEdit.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());

		yzmButton = (Button) findViewById(R.id.btn_yzmreset);
	
		resetButton = (Button) findViewById(R.id.reset_btn);
	}

	/** 验证码的倒计时功能 */
	public void startCountdown() {
		// Shows the current count and schedules the runnable one second later; count itself is not
		// reset here.
		yzmButton.setEnabled(false);
		yzmButton.setText(count + "秒");
		handler.postDelayed(runnable, 1000);
	}

	/** 请求验证码 */
	private void requestYzm(final View butt, final Context context) {
		// Disabling first blocks repeated taps while the request is in flight.
		butt.setEnabled(false);

		String phone = phoneEdit.getText().toString();

		if (!UserInfoUtil.isValidPhone(phone)) {
			butt.setEnabled(true);
			AlertViewHelper.show(alertView, "请输入正确的手机号");
			return;
		}

		Map params = new HashMap();
		params.put("phone", phone);

		LoadingDialog.show(context, "提交中...", false);
		// The callback is given the button so it can act on it when the reply arrives.
		HttpUtils.post(context,"client_getPswYzm.htm", params,new PwdResetSmsCallback(this,context,butt));


	}

	/** 提交重置 */
	private void submitReset(final View butt, final Context context) {
		butt.setEnabled(false);

		final String phone = phoneEdit.getText().toString();
		final String yzm = yzmEdit.getText().toString();
		final String pwd = pwdEdit.getText().toString();

		if (!UserInfoUtil.isValidPhone(phone)) {
			butt.setEnabled(true);
			AlertViewHelper.show(alertView, "请输入正确的手机号");
			return;
		}

		// Checks run in this order and stop at the first failure: phone, then the 6-digit code,
		// then the 6-to-16-character password.
		if (!UserInfoUtil.isSixDigitCode(yzm)) {
			butt.setEnabled(true);
			AlertViewHelper.show(alertView, "请输入6位数字的验证码");
			return;
		}

		if (!UserInfoUtil.isValidPassword(pwd)) {
			butt.setEnabled(true);
			AlertViewHelper.show(alertView, "请输入6到16位密码");
			return;
		}

		
		Map params = new HashMap();
		params.put("phone", phone);
		params.put("yzm", yzm);
		// Only the short MD5 hash of the new password is sent, never the plain text.
		params.put("password", Md5Util.md5Short(pwd));
		// Version info is added to the same map before posting.
		UserInfoUtil.putVersionInfo(context, params);

		LoadingDialog.show(context, "提交中...", false);
		HttpUtils.post(context,"client_pswRest.htm", params,
				new PwdResetSubmitCallback(this,context,butt));


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.top_back_img:
			finish();
			break;
		case R.id.btn_yzmreset:
			requestYzm(yzmButton, this);
			break;

		case R.id.reset_btn:
			submitReset(resetButton, this);
			break;

		}

	}

}
