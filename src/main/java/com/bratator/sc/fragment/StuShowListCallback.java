/*
 * Handles the HTTP response for a StuShowLoader query. On JSON that passes checkJson, it parses
 * the users and works out whether another page exists. It then updates the loader, the load-more
 * footer and the adapter, in that order. Failures mark the request failed, keep load-more open and
 * show a toast. finnaly stops the pull-to-refresh header.
 */
package com.bratator.sc.fragment;

import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.FanItem;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import java.util.List;

import org.json.JSONObject;

class StuShowListCallback extends HttpCallback {
	final ShouyeFragment.StuShowLoader loaderRef;
	final ShouyeFragment fragment;

	StuShowListCallback(ShouyeFragment.StuShowLoader loader, ShouyeFragment shouyeFragment) {
		super();
		loaderRef = loader;
		fragment = shouyeFragment;		
	}

	@Override
	public void success(JSONObject json) {
		if (HttpUtils.checkJson(fragment.context, null, json)) {
			// A missing start field yields -1.
			int start = json.optInt("start", -1);
			List<FanItem> userList = UserInfoUtil.parseUsers(json);
			long totalCount = json.optLong("recordsTotal", 0);
			// more requires records to exist, this page not to reach the total, and the page to be
			// non-empty. Example: start 12, 12 per page, total 30 gives 24 < 30, so more is true
			// if users came back. With total 24, more is false.
			boolean more = totalCount == 0 ? false
			// 还有下一页（查询起）
					: start + loaderRef.getListPageInfo().getNumPerPage() < totalCount
					// 查询出的记录不为空
							&& userList.size() != 0;
			// dataLoader is the loader that created this callback in doQueryData, the same object
			// as loaderRef.
			fragment.dataLoader.setRequestResult(userList, more);
			// Footer state is read back from ListPageInfo after the update, so empty and hasMore
			// reflect all merged pages.
			fragment.loadMoreContainer.loadMoreFinish(
					fragment.dataLoader.getListPageInfo().isEmpty(),
					fragment.dataLoader.getListPageInfo().hasMore());
			fragment.adapter.notifyDataSetChanged();
		} else {
			fragment.dataLoader.setRequestFail();
			// hasMore is passed as true so the footer still allows another load-more attempt after
			// the failure.
			fragment.loadMoreContainer.loadMoreFinish(fragment.dataLoader.getListPageInfo().isEmpty(), true);
			WinToast.toast(fragment.context, "查询失败，请刷新再试");
		}
	}

	@Override
	public void finnaly() {
		fragment.refreshLayout.refreshComplete();
	}

	@Override
	public void failure(int code, String msg) {
		// Network-level failure: same handling as a rejected response, but the toast shows the
		// message that was passed in.
		fragment.dataLoader.setRequestFail();
		fragment.loadMoreContainer.loadMoreFinish(fragment.dataLoader.getListPageInfo().isEmpty(), true);
		WinToast.toast(fragment.context, msg);
	}
}
