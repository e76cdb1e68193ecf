/*
 * Shows the current user's follows or fans, chosen by the isFans intent extra (0 follows, 1 fans),
 * as a list with pull-to-refresh and load-more. FansListLoader and the adapter share one
 * ListPageInfo that holds 9 items per page. Each query posts the user's login params plus start,
 * length and isFans to client_getFollows.htm, and hands the loader to FansListCallback for the
 * reply. The refresh handler, the load-more listener and a delayed auto-refresh runnable are each
 * given this activity to drive the loader.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.bratator.sc.adapter.ContactItemHolder;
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

public class FansListActivity extends Activity implements OnClickListener {

	private UserInfo2 userInfo;

	Context context;
	LoadMoreListViewContainer loadMoreContainer;
	PagedListViewDataAdapter adapter;
	/**
	 * Any value above 0 selects the fans title, while the raw value is what gets sent as isFans.
	 */
	private int fansFlag;// 0是关注，1是粉丝列表

	PtrFrameLayout ptrFrame;
	ListView listView;

	FansListLoader listLoader;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemBarTintManager.initTtileBar(this);

		setContentView(R.layout.fans_list);

		readFansFlag(getIntent());
		initView();
		bindClickListeners();
	}
	
	private void readFansFlag(Intent intent) {
		
		// A missing extra defaults to 0, the follows list.
		fansFlag = intent.getIntExtra("isFans", 0);
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText((fansFlag>0)?("我的粉丝"):("我的关注"));
		
	}

	private void bindClickListeners() {
		findViewById(R.id.top_back_img).setOnClickListener(this);
		findViewById(R.id.text_right).setOnClickListener(this);
		// Must run after initView, because listView is assigned there.
		listView.setOnItemClickListener(new FansItemClickListener(this));
	}

	private void initView() {
		context = this;
		userInfo = UserInfoUtil.getCurrentUser(this);
		
		listView =(ListView) findViewById(R.id.fans_list_view);
		
		// Page size 9. setRequestResult and the adapter both work from this ListPageInfo, which
		// setListPageInfo shares below.
		listLoader = new FansListLoader(9);
		adapter = new PagedListViewDataAdapter();
		ptrFrame = (PtrFrameLayout)findViewById(R.id.load_more_list_view_ptr_frame);

		adapter.setViewHolderClass(this, ContactItemHolder.class);
		listView.setAdapter(adapter);
		
		adapter.setListPageInfo(listLoader.getListPageInfo());
		// The refresh header stays visible for at least 1000 ms, even when the reply comes back
		// sooner.
		ptrFrame.setLoadingMinTime(1000);
		ptrFrame.setPtrHandler(new FansRefreshHandler(this));
		// header
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);
		
		loadMoreContainer = (LoadMoreListViewContainer)findViewById(R.id.load_more_list_view_container);
		// Auto load-more requests the next page when the list is scrolled to its end, with no tap
		// needed.
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.useDefaultHeader();
		
		loadMoreContainer.setLoadMoreHandler(new FansLoadMoreListener(this));
		// The first refresh is posted 150 ms after setup instead of running inside onCreate.
		ptrFrame.postDelayed(new FansAutoRefreshRunnable(this), 150L);
	}
	
	class FansListLoader extends PagedListDataModel {

		/**
		 * Same instance as FansListActivity.this.
		 */
		final FansListActivity activity = FansListActivity.this;
		
		public FansListLoader(int pageSize) {
			mListPageInfo = new ListPageInfo(pageSize);
		}

		@Override
		protected void doQueryData() {
			// Starts from the user's login params, then adds the paging fields from ListPageInfo
			// and the list type.
			Map<String, String> params = UserInfoUtil.toLoginParams(userInfo);
			params.put("start", mListPageInfo.getStart()+"");
			params.put("length", mListPageInfo.getNumPerPage()+"");
			params.put("isFans", fansFlag+"");//0：是我的关注,1是我的粉丝
			
			HttpUtils.post(context, "client_getFollows.htm",
					params, new FansListCallback(this));
		}

		@Override
		protected void setRequestResult(List list, boolean hasMore) {
			// Passes the page and its has-more flag to the base model unchanged.
			super.setRequestResult(list, hasMore);
		}

		@Override
		protected void setRequestFail() {
			// Failure handling is left entirely to the base model.
			super.setRequestFail();
		}

	}


	@Override
	public void onClick(View v) {
		// text_right is also routed here, but only the back button has a case; every other id does
		// nothing.
		switch (v.getId()) {
		case R.id.top_back_img:
			finish();
			break;

		default:
			break;
		}
	}

}
