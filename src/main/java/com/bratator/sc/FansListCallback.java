package com.bratator.sc;

import android.util.Log;

import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import java.util.List;

import org.json.JSONObject;

class FansListCallback extends HttpCallback {

	final FansListActivity.FansListLoader request;

	FansListCallback(FansListActivity.FansListLoader owner) {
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
			List items = UserInfoUtil.parseUsers(json);
			long totalCount = json.optLong("recordsTotal", 0l);
			// 当本地列表达到了全部数据时，提示
			boolean hasMore = totalCount != 0
					&& (start + request.getListPageInfo().getNumPerPage()) < totalCount
					&& items.size() != 0;

			Log.e("", items.size() + " $$$ " + json.toString());

			request.activity.listLoader.setRequestResult(items, hasMore);
			request.activity.loadMoreContainer.loadMoreFinish(
					request.activity.listLoader.getListPageInfo().isEmpty(),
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
