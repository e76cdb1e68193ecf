package com.bratator.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratator.sc.R;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.Bill;

import in.srain.cube.views.a.g;
import io.rong.imkit.util.TimeUtils;

public class BillItemHolder extends g {
	private TextView typeText;
	private TextView timeText;
	private TextView moneyText;
	private Context context;

	public void bind(int position, Bill bill) {
		typeText.setText(bill.getType());
		timeText.setText(TimeUtils.formatData(bill.getTime()));
		// A negative amount is a spend and gets red; zero and positive amounts get green.
		moneyText.setText(UserInfoUtil.formatSignedPrice(bill
				.getAmount()));
		if (bill.getAmount() < 0) {
			moneyText.setTextColor(context
					.getResources().getColorStateList(R.color.spend_red));
		} else {
			moneyText.setTextColor(context
					.getResources().getColorStateList(R.color.pay_green));
		}
	}

	@Override
	public void a(int position, Object itemData) {
		bind(position, (Bill) itemData);
	}

	@Override
	public View c(LayoutInflater paramLayoutInflater) {
		View view = paramLayoutInflater.inflate(R.layout.bill_item, null);
		typeText = (TextView) view.findViewById(R.id.bill_type);
		timeText = (TextView) view.findViewById(R.id.bill_time);
		moneyText = (TextView) view.findViewById(R.id.bill_money);
		// The context is captured here so bind can resolve colours; bind must not run before c has
		// inflated the view.
		context = paramLayoutInflater.getContext();
		return view;
	}

}
