/*
 * Changes the logged-in user's password. submitUpdate checks that the old and new passwords are
 * valid, that they differ and that the repeat matches, then posts MD5 hashes of both along with
 * login parameters built from the current user. PwdUpdateCallback receives the hash of the new
 * password and the button. A successful result from a started activity is passed back to the
 * caller with a phone extra, and then this activity finishes.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.bratator.sc.vo.UserInfo2;

import java.util.Map;

public class PwdUpdateActivity extends Activity implements View.OnClickListener {
	
	AlertView alertView;// 提示弹窗
	
	
	UserInfo2 userInfo;

	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText newPwdRepeatEdit;

	private Button updateButton;

	/**
	 * Starts empty and is sent back as the "phone" extra in onActivityResult.
	 */
	private String phone = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemBarTintManager.initTtileBar(this);

		this.setContentView(R.layout.pwd_update);

		((TextView) findViewById(R.id.top_title)).setText("修改密码");
		findViewById(R.id.top_back_img).setOnClickListener(this);

		initView();
		bindClickListeners();



	}

	private void bindClickListeners() {
		updateButton.setOnClickListener(this);
	}

	private void initView() {

		alertView = AlertViewHelper.notice(this, "");

		oldPwdEdit = (EditText) findViewById(R.id.pwd_old);
		newPwdEdit = (EditText) findViewById(R.id.new_pwd);
		newPwdRepeatEdit = (EditText) findViewById(R.id.new_pwd_repet);

		updateButton = (Button) findViewById(R.id.update_pwd_btn);

		// The current user is loaded here and later supplies the login parameters for the request.
		userInfo = UserInfoUtil.getCurrentUser(this);
	}

	void submitUpdate(final Button butt, Context context) {
		
		// The button stays disabled during the request and is enabled again at each failed check.
		butt.setEnabled(false);

		String oldPwd = oldPwdEdit.getText().toString();
		String newPwd = newPwdEdit.getText().toString();
		String newPwdRepeat = newPwdRepeatEdit.getText().toString();

		if (!UserInfoUtil.isValidPassword(oldPwd)) {

			butt.setEnabled(true);

			AlertViewHelper.show(alertView, "请输入6到16位旧的密码");
			return;
		}

		if (!UserInfoUtil.isValidPassword(newPwd)) {

			butt.setEnabled(true);

			AlertViewHelper.show(alertView, "请输入6到16位新的密码");
			return;
		}

		// A new password equal to the old one is rejected even when both are valid; "abc123" and
		// "abc123" stop here.
		if (newPwd.equals(oldPwd)) {

			butt.setEnabled(true);

			AlertViewHelper.show(alertView, "新密码和旧密码一致");
			return;
		}

		if (!newPwd.equals(newPwdRepeat)) {

			butt.setEnabled(true);

			AlertViewHelper.show(alertView, "两次输入的新密码不一致");
			return;
		}

		Map params = UserInfoUtil.toLoginParams(userInfo);
		params.put("pwdOld", Md5Util.md5Short(oldPwd));

		// The hash is kept in a variable so the callback receives exactly the value that was sent
		// as pwdNew.
		String pwdEncryped = Md5Util.md5Short(newPwd);
		params.put("pwdNew", pwdEncryped);

		LoadingDialog.show(context, "提交中...", false);
		HttpUtils.post(context, "client_pwdUpdate.htm", params, new PwdUpdateCallback(this,context,pwdEncryped,butt));


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			HttpUtils.stopRequest(this);
			LoadingDialog.dismissInstance();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only a RESULT_OK reply is acted on: the phone is added to the returned intent, which is
		// passed up as this activity's result before finishing.
		if (Activity.RESULT_OK == resultCode) {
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

		case R.id.update_pwd_btn:
			submitUpdate(updateButton, this);
			break;

		}
	}
}
