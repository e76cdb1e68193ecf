/*
 * Drives the cash-out and top-up screens against the test server and checks the results through
 * the server's bill list. Amounts are typed in whole yuan, server.setMoney takes yuan, and the
 * bills report hundredths, so a balance of 500 shows as 50000. Each test creates account
 * 13800000001 and logs in before it opens a screen.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bratator.sc.pay.PayDemoActivity;
import com.bratator.sc.vo.UserManager;

import org.json.JSONObject;
import org.junit.Test;

public class MoneyTest extends AppTestBase {
	private static final String PHONE = "13800000001";

	/**
	 * Asks the server directly, as the same account, for the balance ("money") and the bill rows
	 * ("data"), without going through the app.
	 */
	private JSONObject bills() throws Exception {
		return call(PHONE, "secret1", "client_getBills.htm");
	}

	/**
	 * Opens a fresh CashActivity, fills in the amount and a payee account, and presses the title
	 * bar's right button. The caller checks the outcome.
	 */
	private CashActivity cashOut(String yuan) {
		CashActivity cash = open(CashActivity.class);
		type(cash, R.id.cash_money, yuan);
		type(cash, R.id.cash_account, "me@alipay.cn");
		click(cash, R.id.text_right);
		return cash;
	}

	@Test
	public void cashOutOfWholeHundredsIsBilledOnServer() throws Exception {
		server.setMoney(server.addAccount(PHONE, "secret1", "小明", 1, "北大"), 500);
		login(PHONE, "secret1");
		CashActivity cash = cashOut("200");
		waitFor(() -> withText(cash, "提现申请已提交，请等待处理") != null);
		JSONObject bills = bills();
		// Worked: 500 yuan is 50000. The 200 cashed out is billed as -20000, which leaves 30000.
		assertEquals(30000, bills.getInt("money"));
		JSONObject bill = bills.getJSONArray("data").getJSONObject(0);
		assertEquals("提现", bill.getString("type"));
		assertEquals(-20000, bill.getInt("money"));
		press(cash, "确定");
		assertTrue(cash.isFinishing());
	}

	@Test
	public void cashOutRefusesOddAmountsAndMoreThanTheBalance() throws Exception {
		server.setMoney(server.addAccount(PHONE, "secret1", "小明", 1, "北大"), 500);
		login(PHONE, "secret1");
		for (String odd : new String[] { "150", "0", "abc" }) {
			CashActivity cash = cashOut(odd);
			assertNotNull(odd, withText(cash, "请输入100的整数金额！"));
			// A refused amount leaves the submit button enabled. 150 is not a multiple of 100, and
			// 0 and "abc" get the same message.
			assertTrue(cash.findViewById(R.id.text_right).isEnabled());
		}
		CashActivity cash = cashOut("600");
		// 600 is more than the 500 balance. The button coming back enabled marks the end of this
		// attempt.
		waitFor(() -> cash.findViewById(R.id.text_right).isEnabled());
		assertFalse(cash.isFinishing());
		// Each bills() call is a separate server query. Neither the balance nor the bill list may
		// have changed.
		assertEquals(50000, bills().getInt("money"));
		assertEquals(0, bills().getJSONArray("data").length());
	}

	@Test
	public void topUpOrderGoesToPaymentWhichStaysUnpaid() throws Exception {
		server.setMoney(server.addAccount(PHONE, "secret1", "小明", 1, "北大"), 5);
		login(PHONE, "secret1");
		OrderCreateActivity order = open(OrderCreateActivity.class);
		type(order, R.id.order_money, "50");
		click(order, R.id.text_right);
		Intent payIntent = nextStarted(order);
		assertEquals(PayDemoActivity.class.getName(), payIntent.getComponent().getClassName());
		assertEquals("50", payIntent.getStringExtra("money"));
		assertFalse(payIntent.getStringExtra("orderid").isEmpty());

		PayDemoActivity pay = open(PayDemoActivity.class, payIntent);
		click(pay, R.id.pay_btn);
		assertEquals("支付未完成，余额未变",
				((TextView) pay.findViewById(R.id.pay_result)).getText().toString());
		// After the unfinished payment, both the app's cached user and the server still hold 500
		// hundredths, the 5 yuan set before the test.
		assertEquals(500, UserManager.getInstance().getCurrentUser().getMoney());
		assertEquals(500, bills().getInt("money"));
	}

	@Test
	public void topUpRefusesAmountsBeyondTheBalanceRange() throws Exception {
		server.addAccount(PHONE, "secret1", "小明", 1, "北大");
		login(PHONE, "secret1");
		// Both amounts must be refused. In hundredths, 30000000 yuan would be 3,000,000,000, which
		// is above int's maximum of 2,147,483,647, and 12345678901 is larger still.
		for (String yuan : new String[] { "12345678901", "30000000" }) {
			OrderCreateActivity order = open(OrderCreateActivity.class);
			type(order, R.id.order_money, yuan);
			click(order, R.id.text_right);
			assertNotNull(yuan, withText(order, "请输入有效金额！"));
			assertTrue(order.findViewById(R.id.text_right).isEnabled());
		}
	}
}
