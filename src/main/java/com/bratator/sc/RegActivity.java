/*
 * First registration step. The code button checks the phone number, posts for an SMS code and
 * hands the button to RegSmsCallback, and startCountdown runs a 60-second countdown through
 * handler and a RegCountdown runnable. The next button checks the phone and 6-digit code locally,
 * without a request, and starts RegNextActivity for a result with both as extras. When that
 * returns RESULT_OK, the stored phone is added to the returned intent, it becomes this activity's
 * result, and the activity finishes.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class RegActivity extends Activity implements View.OnClickListener {


	AlertView alertView;// 提示弹窗

	private EditText phoneEdit;
	private EditText yzmEdit;

	Button yzmButton;

	private Button nextButton;

	/**
	 * Set when next is tapped and read in onActivityResult, so the returned phone is the one that
	 * was sent on.
	 */
	private String phone = "";

	// 60秒倒计时
	int count = 60;
	/**
	 * Created with the activity on the main thread, so the countdown runnable can update yzmButton
	 * directly; count starts at 60 seconds.
	 */
	Handler handler = new Handler();
	Runnable runnable = new RegCountdown(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemBarTintManager.initTtileBar(this);

		this.setContentView(R.layout.reg);

		((TextView) findViewById(R.id.top_title)).setText("注册账号");
		findViewById(R.id.top_back_img).setOnClickListener(this);

		initView();
		bindClickListeners();
	}

	private void bindClickListeners() {
		yzmButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void initView() {

		alertView = AlertViewHelper.notice(this, "");
		phoneEdit = (EditText) findViewById(R.id.reg_phone);
		yzmEdit = (EditText) findViewById(R.id.reg_yzm);
		yzmButton = (Button) findViewById(R.id.btn_yzm);

		nextButton = (Button) findViewById(R.id.reg_btn_next);

	}

	/** 验证码的倒计时功能 */
	public void startCountdown() {
		yzmButton.setEnabled(false);
		yzmButton.setText(count + "秒");
		// The first tick comes one second after the button shows the full count.
		handler.postDelayed(runnable, 1000);
	}

	/** 请求验证码 */
	private void requestYzm(final View butt, final Context context) {
		// Disabled at once to block double taps; it is enabled again here only if the phone is
		// invalid.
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
		HttpUtils.post(context,"client_getRegYzm.htm", params,new RegSmsCallback(this,context,butt));


	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			// The intent from RegNextActivity is reused as this activity's result, with the phone
			// added.
			data.putExtra("phone", phone);
			this.setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.top_back_img:
			finish();
			break;
		case R.id.btn_yzm:

			requestYzm(yzmButton, this);

			break;
		case R.id.reg_btn_next:

			// Saved to the field rather than a local so that onActivityResult can return it later.
			phone = phoneEdit.getText().toString();
			final String yzm = yzmEdit.getText().toString();

			// No button is disabled on this path because no request is sent; failures just show
			// the notice.
			if (!UserInfoUtil.isValidPhone(phone)) {
				AlertViewHelper.show(alertView, "请输入正确的手机号");
				return;
			}

			if (!UserInfoUtil.isSixDigitCode(yzm)) {
				AlertViewHelper.show(alertView, "请输入6位数字的验证码");
				return;
			}

			Intent intent = new Intent();
			intent.putExtra("phone", phone);
			intent.putExtra("yzm", yzm);
			intent.setClass(this, RegNextActivity.class);
			// onActivityResult does not check the request code, so any RESULT_OK reply finishes
			// this screen.
			startActivityForResult(intent, 1);

			break;

		}

	}

	@Override
	protected void onDestroy() {
		// Cancels the pending countdown so it cannot update the button after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// A first back press cancels this activity's requests and hides the loading dialog.
			HttpUtils.stopRequest(this);
			LoadingDialog.dismissInstance();
		}
		return super.onKeyDown(keyCode, event);
	}

}
