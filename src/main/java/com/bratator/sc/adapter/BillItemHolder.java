/*
 * Row view holder for a bill list. createView inflates bill_item, finds its three text views and
 * keeps the inflater's context. showData passes each Bill to bind, which shows its type, formatted
 * time and signed amount.
 */
package com.bratator.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratator.sc.R;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.Bill;

import in.srain.cube.views.list.ViewHolderBase;
import io.rong.imkit.util.TimeUtils;

public class BillItemHolder extends ViewHolderBase {
	private TextView typeText;
	private TextView timeText;
	private TextView moneyText;
	private Context context;

	public void bind(int position, Bill bill) {
		typeText.setText(bill.getType());
		timeText.setText(TimeUtils.formatData(bill.getTime()));
		moneyText.setText(UserInfoUtil.formatSignedPrice(bill
				.getMoney()));
		// Negative amounts are coloured spend_red, while zero and positive ones are coloured
		// pay_green.
		if (bill.getMoney() < 0) {
			moneyText.setTextColor(context
					.getResources().getColorStateList(R.color.spend_red));
		} else {
			moneyText.setTextColor(context
					.getResources().getColorStateList(R.color.pay_green));
		}
	}

	@Override
	public void showData(int position, Object itemData) {
		bind(position, (Bill) itemData);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.bill_item, null);
		typeText = (TextView) view.findViewById(R.id.bill_type);
		timeText = (TextView) view.findViewById(R.id.bill_time);
		moneyText = (TextView) view.findViewById(R.id.bill_money);
		// The context is captured here so bind can resolve colours; bind must not run before createView has
		// inflated the view.
		context = inflater.getContext();
		return view;
	}

}
