/*
 * Shows the current user's bills as a paged list with pull-to-refresh and automatic load-more,
 * above the user's balance. BillListRequest owns the paging state (10 rows per page), which the
 * adapter shares, and each query posts the login params with start and length to
 * client_getBills.htm. BillListCallback, given the loader, reports the page back through
 * setRequestResult or setRequestFail. BillListRefreshHandler, BillLoadMoreListener and
 * BillAutoRefreshRunnable, each built on this activity, are attached to the frame and the
 * container to trigger the queries.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.bratator.sc.adapter.BillItemHolder;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.UserInfo2;

import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.PagedListDataModel;
import in.srain.cube.views.list.PagedListViewDataAdapter;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;

/**
 * 我的账单
 */
public class BillListActivity extends Activity implements OnClickListener {

	/**
	 * Read once in initView; every page query builds its login params from this same object.
	 */
	UserInfo2 studentInfo;

	Context context;
	LoadMoreListViewContainer loadMoreContainer;
	PagedListViewDataAdapter adapter;

	PtrFrameLayout ptrFrame;
	ListView contentView;
	TextView balanceText;

	BillListRequest listLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemBarTintManager.initTtileBar(this);

		setContentView(R.layout.bill_list);

		initView();
		bindClickListeners();
	}

	private void bindClickListeners() {
		findViewById(R.id.top_back_img).setOnClickListener(this);
	}

	private void initView() {
		context = this;
		studentInfo = UserInfoUtil.getCurrentUser(this);

		// The saved balance shows until the first page brings the server's.
		balanceText = (TextView) findViewById(R.id.bill_balance);
		balanceText.setText(UserInfoUtil.formatPrice(studentInfo.getMoney()));

		contentView = (ListView) findViewById(R.id.bill_list_view);

		// Page size 10: each request asks the server for length 10 rows.
		listLoader = new BillListRequest(10);
		adapter = new PagedListViewDataAdapter();
		ptrFrame = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);

		adapter.setViewHolderClass(this, BillItemHolder.class);
		contentView.setAdapter(adapter);

		// The adapter and the loader hold the same ListPageInfo, so the adapter sees the paging
		// state the loader updates after each page.
		adapter.setListPageInfo(listLoader.getListPageInfo());
		// The refresh header stays visible for at least 1000 ms even when a page arrives sooner.
		ptrFrame.setLoadingMinTime(1000);
		ptrFrame.setPtrHandler(new BillListRefreshHandler(this));
		// header
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
		ptrFrame.setHeaderView(header);
		// The header is both the frame's header view and a UI handler, so it is drawn and also
		// follows the pull and refresh states.
		ptrFrame.addPtrUIHandler(header);

		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		// With auto load-more on, reaching the end of the list asks for the next page without a
		// tap.
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.useDefaultHeader();

		loadMoreContainer.setLoadMoreHandler(new BillLoadMoreListener(this));
		// The first load is not run inside onCreate but posted to the frame's queue 150 ms later.
		ptrFrame.postDelayed(new BillAutoRefreshRunnable(this), 150L);
	}

	class BillListRequest extends PagedListDataModel {

		final BillListActivity activity = BillListActivity.this;

		public BillListRequest(int pageSize) {
			mListPageInfo = new ListPageInfo(pageSize);
		}

		@Override
		protected void doQueryData() {
			Map<String, String> params = UserInfoUtil.toLoginParams(studentInfo);
			// start and length come from the shared page info; length is the page size of 10 given
			// at construction.
			params.put("start", mListPageInfo.getStart() + "");
			params.put("length", mListPageInfo.getNumPerPage() + "");

			// The reply goes to BillListCallback built on this loader, which ends the request with
			// a result or a failure.
			HttpUtils.post(context, "client_getBills.htm", params, new BillListCallback(this));
		}

		// Declared here so that BillListCallback, in this package, may report the page.
		@Override
		protected void setRequestResult(List list, boolean hasMore) {
			super.setRequestResult(list, hasMore);
		}

		@Override
		protected void setRequestFail() {
			super.setRequestFail();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_img:
			finish();
			break;

		default:
			break;
		}
	}

}
