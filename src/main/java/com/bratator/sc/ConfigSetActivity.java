/*
 * Settings screen. It shows the current user's phone number and sends each row to its own
 * sub-screen. Only the phone-change screen is started for a result, so the shown number can be
 * reloaded when it returns. Logout clears the stored user, posts a MainActivetyEvent with logout
 * set to 1 on the app event bus, and closes the screen.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bratator.sc.event.AppEventBus;
import com.bratator.sc.event.MainActivetyEvent;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.UserInfo2;

public class ConfigSetActivity extends Activity implements OnClickListener{
	private TextView phoneText;
	private UserInfo2 userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemBarTintManager.initTtileBar(this);
		
		setContentView(R.layout.config_set);
		TextView titleTv = (TextView)findViewById(R.id.top_title);
		titleTv.setText("设置");
		
		// initView must run before initData, because initData writes into phoneText, which
		// initView looks up.
		initView();
		bindClickListeners();
		initData();
	}
	
	private void bindClickListeners() {
		findViewById(R.id.top_back_img).setOnClickListener(this);
		findViewById(R.id.lay_mes_set).setOnClickListener(this);
		findViewById(R.id.lay_phone_set).setOnClickListener(this);
		findViewById(R.id.lay_pwd_set).setOnClickListener(this);
		findViewById(R.id.lay_aboutus).setOnClickListener(this);
		findViewById(R.id.lay_suggest).setOnClickListener(this);
		findViewById(R.id.logout_btn).setOnClickListener(this);
	}

	/**
	 * The user is read again on every call. Calling this after a child screen returns therefore
	 * shows the updated phone number.
	 */
	private void initData() {
		userInfo = UserInfoUtil.getCurrentUser(this);
		phoneText.setText(userInfo.getPhone());
	}

	private void initView() {
		phoneText = (TextView)findViewById(R.id.my_phone);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful child result reloads the user, so a changed phone number shows.
		if(RESULT_OK == resultCode){
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_phone_set:
			// Request code 1 is not checked on return; any RESULT_OK child result triggers a
			// reload.
			startActivityForResult(new Intent(ConfigSetActivity.this, PhoneResetActivity.class), 1);
			break;
		case R.id.top_back_img:
			finish();
			break;
		case R.id.lay_mes_set:
			startActivity(new Intent(ConfigSetActivity.this, MessageSetActivity.class));
			break;
		case R.id.lay_pwd_set:
			startActivity(new Intent(ConfigSetActivity.this, PwdUpdateActivity.class));
			break;
		case R.id.lay_aboutus:
			startActivity(new Intent(ConfigSetActivity.this, AboutFddActivity.class));
			break;
		case R.id.lay_suggest:
			startActivity(new Intent(ConfigSetActivity.this, FeedbackActivity.class));
			break;
		case R.id.logout_btn:
			// The stored user is cleared before the event is posted, then this screen finishes.
			UserInfoUtil.clearUser(this);
			
			MainActivetyEvent mainActivetyEvent = new MainActivetyEvent();
			// logout = 1 is the flag on the event that marks it as a logout for whatever handles
			// MainActivetyEvent.
			mainActivetyEvent.logout = 1;
			AppEventBus.getDefault().post(mainActivetyEvent);
			
			
			finish();
			break;

		default:
			break;
		}
	}
	
}
