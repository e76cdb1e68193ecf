/*
 * Screen where the signed-in user writes feedback and a callback phone number, then submits them.
 * initView looks up the views and fills in the phone from the stored user. bindListeners routes
 * the back icon and the top-right submit text to onClick. Submission checks the input locally,
 * then posts the user's login parameters plus both fields and hands the reply to FeedbackCallback.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.UserInfo2;

import java.util.Map;

/**
 * @Description:用户反馈
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {

	private TextView titleView;
	private TextView submitButton;
	private EditText contentEdit;
	private EditText phoneEdit;
	private UserInfo2 user ;
	
	private AlertView alertView;
	AlertView closeAlertView;

	/**
	 * The submit view is disabled first so repeated taps are blocked. Each failed check enables it
	 * again; when the request is posted, the view is passed to FeedbackCallback instead.
	 */
	private void submitFeedback(View view, Context context) {
		String phone = phoneEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		view.setEnabled(false);
		// Content must be at least 10 characters after trimming. For example, "good app" has 8
		// characters and is rejected.
		if(TextUtils.isEmpty(content)||content.length()<10){
			AlertViewHelper.show(alertView, "反馈的内容太短");
			view.setEnabled(true);
		}else if (!UserInfoUtil.isValidPhone(phone)) {
			AlertViewHelper.show(alertView, "请输入正确的手机号");
			view.setEnabled(true);
		}else {
			// The request body is the current user's login parameters with backPhone and content
			// added.
			Map<String, String> params = UserInfoUtil.toLoginParams(user);
			params.put("backPhone", phone);
			params.put("content", content);
			LoadingDialog.show(context, "提交中...",false);
			HttpUtils.post(context, "client_feedback.htm", params, new FeedbackCallback(this, context,view));
		}
	}

	private void bindListeners() {
		findViewById(R.id.top_back_img).setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void initView() {
		alertView = AlertViewHelper.notice(this, "");
		closeAlertView = AlertViewHelper.notice(this, "",new FeedbackCloseListener(this));
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText("意见反馈");
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		phoneEdit = (EditText) findViewById(R.id.feedback_phone);
		submitButton = (TextView) findViewById(R.id.text_right);
		submitButton.setText("提交");
		// submitFeedback reads user, so it must be set here before any submit tap.
		user = UserInfoUtil.getCurrentUser(this);
		phoneEdit.setText(user.getPhone());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back_img:
			finish();
			break;
		case R.id.text_right:
			submitFeedback(submitButton, this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.initTtileBar(this);
		setContentView(R.layout.user_feedback);
		initView();
		bindListeners();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count 0) closes the loading dialog. The event
		// still goes to the superclass for normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			//关闭加载框
			LoadingDialog.dismissInstance();
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
}
