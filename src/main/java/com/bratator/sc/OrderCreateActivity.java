/*
 * Creates a top-up order. The amount typed in whole units is validated, converted to hundredths
 * and posted to client_createOrder.htm. The submit button stays disabled while this runs and is
 * re-enabled at once on invalid input. Otherwise OrderCreateCallback receives the button and the
 * original input text.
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

import java.util.Map;

/**
 * @Description 创建订单
 */
public class OrderCreateActivity extends Activity implements View.OnClickListener {

	private TextView titleView, rightTextView;
	private EditText moneyInput;

	private AlertView alertView;

	private void submitOrder(final View finishButton, Context context) {
		String inputMoney = moneyInput.getText().toString().trim();
		// Disabling first stops a second tap from sending a duplicate order.
		finishButton.setEnabled(false);
		// Empty, non-digit or zero input is rejected, and so is an amount whose hundredths would
		// not fit an int.
		if (inputMoney.equals("") || !TextUtils.isDigitsOnly(inputMoney) || inputMoney.length() > 9
				|| Integer.parseInt(inputMoney) <= 0 || Integer.parseInt(inputMoney) > Integer.MAX_VALUE / 100) {
			// Examples of rejected input: "", "0", "12a" and "21474837", since Integer.MAX_VALUE /
			// 100 is 21474836. The nine-digit check runs before parseInt, so an over-long digit
			// string is rejected without throwing NumberFormatException.
			AlertViewHelper.show(alertView, "请输入有效金额！");
			finishButton.setEnabled(true);
			return;
		}
		// Converts whole units to hundredths, e.g. "25" becomes 2500.
		int money = Integer.parseInt(inputMoney) * 100;
		Map<String, String> params = UserInfoUtil.getLoginParams(context);
		params.put("money", "" + money);
		LoadingDialog.show(context, "提交中...", false);
		// 提交充值订单
		HttpUtils.post(context, "client_createOrder.htm", params, new OrderCreateCallback(this,
				context, inputMoney, finishButton));
	}

	private void bindListeners() {
		findViewById(R.id.top_back_img).setOnClickListener(this);
		rightTextView.setOnClickListener(this);
	}

	private void initView() {
		alertView = AlertViewHelper.notice(this, "");
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText("支付宝充值");
		moneyInput = (EditText) findViewById(R.id.order_money);
		rightTextView = (TextView) findViewById(R.id.text_right);
		rightTextView.setText("提交");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.initTtileBar(this);
		setContentView(R.layout.order_create);
		initView();
		bindListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back_img:
				finish();
				break;
			case R.id.text_right:
				// The text button acts as the submit button that submitOrder disables.
				submitOrder(rightTextView, this);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first back event closes the loading dialog, and the key still goes to
			// super.
			LoadingDialog.dismissInstance();
		}
		return super.onKeyDown(keyCode, event);
	}
}
