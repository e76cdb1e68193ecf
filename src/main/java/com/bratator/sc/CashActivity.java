/*
 * Lets the user request a cash withdrawal. The right-hand text of the title bar acts as the submit
 * button. The amount and the account are checked here, and a valid request is posted with the
 * login parameters to client_cashBill.htm. initView must run before bindClickListeners, because
 * the submit listener is attached to submitView, which initView looks up.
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
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;

import java.util.Map;

/**
 * 申请提现
 * */
public class CashActivity extends Activity implements View.OnClickListener{
	private TextView titleView;
	private EditText moneyInput;
	private EditText accountInput;
	private TextView submitView;
	private AlertView alertView;

	private void bindClickListeners() {
		findViewById(R.id.top_back_img).setOnClickListener(this);
		submitView.setOnClickListener(this);
	}

	private void initView() {
		alertView = com.bigkoo.alertview.AlertViewHelper.notice(this, "");
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText("提现");
		moneyInput = (EditText) findViewById(R.id.cash_money);
		accountInput = (EditText) findViewById(R.id.cash_account);
		submitView = (TextView) findViewById(R.id.text_right);
		submitView.setText("提交");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_img:
			finish();
			break;
		case R.id.text_right:
			submitCash(submitView,this);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.initTtileBar(this);
		setContentView(R.layout.cash);
		initView();
		bindClickListeners();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			LoadingDialog.dismissInstance();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 提交提现请求
	 * **/
	private void submitCash(View view,Context context){
		// Both inputs are trimmed, so surrounding spaces neither fail the checks nor reach the
		// server.
		String money=moneyInput.getText().toString().trim();
		String acount=accountInput.getText().toString().trim();
		// The button is disabled before validation so a second tap cannot send a second request.
		// Each failed check re-enables it, while the success path leaves it disabled and hands the
		// view to CashCallback. In the check below, the nine-digit limit keeps parseInt within int
		// range, and the MAX_VALUE/100 bound keeps the conversion to fen from overflowing: the
		// largest accepted amount, 21474800, becomes 2147480000.
		view.setEnabled(false);
		//金额必须为整百的正整数
		if(money.equals("")||!TextUtils.isDigitsOnly(money)||money.length()>9||Integer.parseInt(money)<=0||Integer.parseInt(money)%100!=0
				||Integer.parseInt(money)>Integer.MAX_VALUE/100){
			com.bigkoo.alertview.AlertViewHelper.show(alertView, "请输入100的整数金额！");
			view.setEnabled(true);
			return;
		}
		// The account only needs at least two characters after trimming; its format is not
		// checked.
		if(TextUtils.isEmpty(acount)||acount.length()<2){
			com.bigkoo.alertview.AlertViewHelper.show(alertView, "请输入正确的支付宝账户");
			view.setEnabled(true);
			return;
		}
		//输入的金额转化成分
		int m=Integer.parseInt(money)*100;
		// The amount has already been multiplied by 100, so an input of 300 is sent as
		// money=30000, with the account under alipay.
		Map<String, String> layParams = UserInfoUtil.getLoginParams(context);
		layParams.put("money", m+"");
		layParams.put("alipay", acount);
		LoadingDialog.show(context,"提交中...",false);
		HttpUtils.post(context, "client_cashBill.htm", layParams, new CashCallback(this,context,view));
	}
}
