package com.bratator.sc.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bratator.sc.R;
import com.bratator.sc.event.AppEventBus;
import com.bratator.sc.event.MyinfoEvent;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.UserInfo2;

import billing.PayService;

/**
 * 支付宝充值：支付已创建的订单
 */
public class PayDemoActivity extends Activity implements OnClickListener {

	/**
	 * The amount in whole yuan as the user typed it, and the server's order id, both from
	 * OrderCreateCallback.
	 */
	private String money;
	private String orderid;

	private TextView payButton;
	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemBarTintManager.initTtileBar(this);

		setContentView(R.layout.pay_demo);
		money = getIntent().getStringExtra("money");
		orderid = getIntent().getStringExtra("orderid");
		initView();
		bindClickListeners();
	}

	private void initView() {
		TextView moneyText = (TextView) findViewById(R.id.pay_money);
		moneyText.setText("充值金额：" + money + "元");
		TextView orderText = (TextView) findViewById(R.id.pay_orderid);
		orderText.setText("订单号：" + orderid);
		payButton = (TextView) findViewById(R.id.pay_btn);
		resultText = (TextView) findViewById(R.id.pay_result);
	}

	private void bindClickListeners() {
		findViewById(R.id.top_back_img).setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	/**
	 * Pays the order; only a paid order adds its amount to the balance.
	 */
	private void payOrder() {
		// Stays disabled after a successful payment, so the paid order cannot be paid again from
		// this screen.
		payButton.setEnabled(false);
		// OrderCreateActivity accepts digits only, so the amount parses; it is sent in hundredths.
		int amount = Integer.parseInt(money) * 100;
		if (PayService.pay(orderid, amount)) {
			UserInfo2 user = UserInfoUtil.getCurrentUser(this);
			// Both are in fen: a 50-yuan top-up on a balance of 1200 gives 1200 + 5000 = 6200.
			user.setMoney(user.getMoney() + amount);
			// Saved before the event is posted, because MyInfoFragment rereads the saved user when
			// it refreshes.
			UserInfoUtil.saveUser(this, user);
			// 更新到个人信息页面
			MyinfoEvent myInfoEvent = new MyinfoEvent();
			myInfoEvent.refresh = 1;
			AppEventBus.getDefault().post(myInfoEvent);
			resultText.setText("支付成功，当前余额" + UserInfoUtil.formatPrice(user.getMoney()));
			// Tells the calling activity that the order was paid.
			setResult(RESULT_OK);
		} else {
			resultText.setText("支付未完成，余额未变");
			// The order stays open, so the user can pay again.
			payButton.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_img:
			finish();
			break;
		case R.id.pay_btn:
			payOrder();
			break;

		default:
			break;
		}
	}

}
