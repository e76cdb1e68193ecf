/*
 * This screen is the second step of registration: it collects a nickname and password and sends
 * them with the phone and verification code from the earlier screen. Validation runs in
 * submitRegistration before any request is made. A failed check shows a notice and re-enables the
 * button. A passing check posts to client_reg.htm, with RegNextCallback receiving the context, the
 * button and the plain password. onCreate builds the views, then binds listeners, then reads the
 * intent extras.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.util.Log;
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

public class RegNextActivity extends Activity implements
		View.OnClickListener {

	private EditText nameInput, passwordInput;
	AlertView alertView,tipAlert;
	private Button submitButton;
	private TextView agreementText;
	/**
	 * getStringExtra returns null for a missing extra, so these "" defaults are replaced by null
	 * when the intent lacks them.
	 */
	private String phone = "";
	private String yzmCode = "";

	private void loadIntentExtras(Intent intent) {
		if(intent!=null){
			this.phone=intent.getStringExtra("phone");
			this.yzmCode=intent.getStringExtra("yzm");
		}
	}
	private void bindListeners() {
		submitButton.setOnClickListener(this);
	}
	/**
	 * The button is disabled first so repeated taps cannot send twice. Each failed check turns it
	 * back on. On the request path it stays disabled, and RegNextCallback is given the view.
	 */
	private void submitRegistration(View view ,Context context){
		view.setEnabled(false);
		String name=nameInput.getText().toString();
		String password=passwordInput.getText().toString();
		if(!UserInfoUtil.isValidName(name)){
			view.setEnabled(true);
			AlertViewHelper.show(alertView, "昵称只能用汉字或英文字母，汉字不能超过8个或英文字母不能超过16个");
		}else if(!UserInfoUtil.isValidPassword(password)){
			view.setEnabled(true);
			AlertViewHelper.show(alertView, "请输入6到16位密码");
		}else{
			Map<String,String> params=new HashMap<String,String>();
			params.put("name", name);
			params.put("phone", phone);
			params.put("yzm", yzmCode);
			// Only the md5Short hash of the password goes into the request, while the callback
			// receives the unhashed value.
			params.put("password", Md5Util.md5Short(password));
			params.put("platform", "0");
			UserInfoUtil.putVersionInfo(context, params);
			LoadingDialog.show(context, "提交中...",false);
			Log.e("fengdadasc", "stat start");
			HttpUtils.post(context, "client_reg.htm", params, new RegNextCallback(this,context,view,password));
		}
	}

	private void initView(){
		alertView = AlertViewHelper.notice(this, "");
		nameInput=(EditText) findViewById(R.id.reg_username);
		passwordInput=(EditText) findViewById(R.id.reg_pwd);
		// HideReturnsTransformationMethod shows the password as typed instead of masking it.
		passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		submitButton=(Button) findViewById(R.id.reg_btn);
		agreementText=(TextView) findViewById(R.id.yhxy_get);
		// LinkMovementMethod makes links inside the agreement text clickable.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_img:
			finish();
			break;
		case R.id.reg_btn:
			// The field submitButton is passed rather than v, although both refer to the same view
			// for this case.
			submitRegistration(submitButton,this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.initTtileBar(this);
		setContentView(R.layout.reg_next);
		TextView titleText=(TextView) findViewById(R.id.top_title);
		titleText.setText("完善注册信息");
		View backImg=findViewById(R.id.top_back_img);
		backImg.setOnClickListener(this);
		initView();
		bindListeners();
		// Extras are read last, but submitRegistration reads phone and yzmCode only on a later
		// click, so this order is sufficient.
		loadIntentExtras(getIntent());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event closes the shared loading dialog. Auto-repeat events skip
		// this step, and every event still gets default handling, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			LoadingDialog.dismissInstance();
		}
		return super.onKeyDown(keyCode, event);
	}

}
