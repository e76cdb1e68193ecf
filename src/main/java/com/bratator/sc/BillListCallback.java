package com.bratator.sc;

import android.util.Log;

import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import java.util.List;

import org.json.JSONObject;

class BillListCallback extends HttpCallback {

	final BillListActivity.BillListRequest request;

	BillListCallback(BillListActivity.BillListRequest owner) {
		this.request = owner;
	}

	@Override
	public void failure(int errorCode, String msg) {
		request.activity.listLoader.setRequestFail();
		request.activity.loadMoreContainer.loadMoreFinish(request.activity.listLoader.getListPageInfo().isEmpty(), true);
		WinToast.toast(request.activity.context, msg);
	}

	@Override
	public void success(JSONObject json) {
		if (HttpUtils.checkJson(request.activity.context, null, json)) {
			int start = json.optInt("start", -1);

			// 刷新才修改余额
			if (start == 0) {
				int balance = json.optInt("money", -1);
				if (balance > -1) {
					request.activity.studentInfo.setMoney(balance);
					UserInfoUtil.saveUser(request.activity.context,
							request.activity.studentInfo);
					request.activity.balanceText.setText(UserInfoUtil
							.formatPrice(request.activity.studentInfo.getMoney()));
				}
			}

			List transactions = UserInfoUtil.parseTransactions(json);
			long totalCount = json.optLong("recordsTotal", 0l);

			// 当本地列表达到了全部数据时，提示
			boolean hasMore = totalCount != 0
					&& (start + request.getListPageInfo().getNumPerPage()) < totalCount
					&& transactions.size() != 0;

			Log.e("", transactions.size() + " $$$ " + json.toString());
			// 数据成功则改变列表

			request.activity.listLoader.setRequestResult(transactions, hasMore);
			request.activity.loadMoreContainer.loadMoreFinish(request.activity.listLoader.getListPageInfo().isEmpty(),
					request.activity.listLoader.getListPageInfo().hasMore());
			request.activity.adapter.notifyDataSetChanged();
		} else {
			request.activity.listLoader.setRequestFail();
			request.activity.loadMoreContainer.loadMoreFinish(request.activity.listLoader.getListPageInfo().isEmpty(), true);
			WinToast.toast(request.activity.context, "查询失败，请刷新再试");
		}
	}

	@Override
	public void finnaly() {
		request.activity.ptrFrame.refreshComplete();
	}

}
