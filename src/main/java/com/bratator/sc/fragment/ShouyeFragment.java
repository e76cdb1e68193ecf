/*
 * Shows a paged grid of student show entries, fetched from client_stuShowList.htm with the current
 * user's login parameters and an optional sex filter. initView wires the grid and an adapter that
 * shares the loader's ListPageInfo. It also sets up pull-to-refresh (PullRefreshHandler, which
 * calls queryFirstPage) and auto load-more (LoadMoreListener, which calls queryNextPage).
 * StuShowLoader posts each request, and StuShowListCallback feeds the result back through the
 * package-private fields. Choosing a filter option sets sexFilter and reloads from page one. The
 * root view is cached, so initView runs once per fragment instance.
 */
package com.bratator.sc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratator.sc.MyShowActivity;
import com.bratator.sc.R;
import com.bratator.sc.adapter.StudentShowItemHolder;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.UserInfo2;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.PagedListDataModel;
import in.srain.cube.views.list.PagedListViewDataAdapter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;

public class ShouyeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Kept across onCreateView calls so the views, listeners and loaded pages survive view
	 * recreation.
	 */
	private View rootView = null;

	// views
	PagedListViewDataAdapter adapter;
	/**
	 * Package-private like the other views below, because the helper listener and callback classes
	 * in this package read them directly.
	 */
	GridViewWithHeaderAndFooter gridView;
	private LinearLayout chooseLayout;
	LoadMoreGridViewContainer loadMoreContainer;
	PtrFrameLayout refreshLayout;

	Context context;
	StuShowLoader dataLoader;
	/**
	 * Sent as the sex request parameter: 1 from the boy option, 0 from the girl option, -1 from
	 * the all option.
	 */
	private int sexFilter = -1;
	/**
	 * Set in initView; doQueryData builds its login parameters from it, so no query may run before
	 * initView.
	 */
	private UserInfo2 user = null;
	/**
	 * Page-based model over ListPageInfo. The base class's queryFirstPage and queryNextPage lead
	 * to doQueryData, and StuShowListCallback reports back through setRequestResult or
	 * setRequestFail.
	 */
	class StuShowLoader extends PagedListDataModel {
		public StuShowLoader(int limit) {
			// limit is the number of items per page; initView passes 12.
			mListPageInfo = new ListPageInfo(limit);
		}
		@Override
		protected void doQueryData() {
			Map<String, String> params = UserInfoUtil.toLoginParams(user);
			// start and length follow ListPageInfo's current paging, so page one and later pages
			// differ only in these values.
			params.put("start", "" + mListPageInfo.getStart());
			params.put("length", "" + mListPageInfo.getNumPerPage());
			// sexFilter is read when the request is built, so a filter change takes effect on the
			// next query.
			params.put("sex", sexFilter + "");
			// Passes this loader and the fragment so the response can update the loader, footer,
			// adapter and refresh header.
			HttpUtils.post(context, "client_stuShowList.htm", params,
					new StuShowListCallback(this, ShouyeFragment.this));
		}
		/**
		 * These overrides declare the protected methods in this package, which is what lets
		 * StuShowListCallback call them.
		 */
		@Override
		protected void setRequestResult(List list, boolean hasMore) {
			super.setRequestResult(list, hasMore);
		}
		@Override
		protected void setRequestFail() {
			super.setRequestFail();
		}
	}

	/**
	 * 初始化View
	 */
	void initView(View v) {
		// context must be set first, since the header view, loader requests and click handlers all
		// use it.
		context = getActivity();
		user = UserInfoUtil.getCurrentUser(context);
		// 校花校草按钮
		v.findViewById(R.id.img_screen_stu).setOnClickListener(this);
		v.findViewById(R.id.text_only_boy).setOnClickListener(this);
		v.findViewById(R.id.text_only_girl).setOnClickListener(this);
		v.findViewById(R.id.text_only_all).setOnClickListener(this);

		// 半透明view
		v.findViewById(R.id.black_half_view).setOnClickListener(this);

		// 我秀我自己
		v.findViewById(R.id.top_show_me).setOnClickListener(this);

		chooseLayout = (LinearLayout) v.findViewById(R.id.lay_choose);
		// gridView
		gridView = (GridViewWithHeaderAndFooter) v
				.findViewById(R.id.stu_gridview);
		// data
		dataLoader = new StuShowLoader(12);
		// adapter
		adapter = new PagedListViewDataAdapter();
		// refreshView header
		refreshLayout = (PtrFrameLayout) v
				.findViewById(R.id.load_more_grid_view_ptr_frame);
		// init view
		adapter.setViewHolderClass(this, StudentShowItemHolder.class);

		// data
		adapter.setListPageInfo(dataLoader.getListPageInfo());
		// Keeps the refresh header visible for at least 500 ms, even when the response comes back
		// sooner.
		refreshLayout.setLoadingMinTime(500);
		// refresh handler
		refreshLayout.setPtrHandler(new PullRefreshHandler(
				ShouyeFragment.this));
		gridView.setOnItemClickListener(new StuItemClickListener(
				ShouyeFragment.this));
		// The header is installed both as the visible header and as a UI handler, so it receives
		// the pull-state changes it draws.
		PtrClassicDefaultHeader headerView = new PtrClassicDefaultHeader(context);
		refreshLayout.setHeaderView(headerView);
		refreshLayout.addPtrUIHandler(headerView);
		loadMoreContainer = (LoadMoreGridViewContainer) v
				.findViewById(R.id.load_more_grid_view_container);
		loadMoreContainer.useDefaultHeader();
		// With auto load-more on, LoadMoreListener fires when scrolling reaches the end of the
		// grid.
		loadMoreContainer.setAutoLoadMore(true);
		gridView.setAdapter(adapter);
		// After this, a task posted 150 ms later starts the first load via autoRefresh, giving the
		// view time to be laid out.
		loadMoreContainer.setLoadMoreHandler(new LoadMoreListener(ShouyeFragment.this));
		// after viewcreate
		refreshLayout.postDelayed(new AutoRefreshTask(ShouyeFragment.this), 150);
	}

	/**
	 * Closes the filter menu and restarts from page one, so every loaded item matches the new
	 * sexFilter.
	 */
	void hideChooseAndRefresh() {
		chooseLayout.setVisibility(View.GONE);
		dataLoader.queryFirstPage();
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 case R.id.top_show_me:
		 startActivity(new Intent(context, MyShowActivity.class));
		 break;
		 case R.id.img_screen_stu:
		 // Toggles the menu: a visible menu becomes GONE, and a GONE or INVISIBLE menu becomes
		 // VISIBLE.
		 if (chooseLayout.getVisibility() != View.GONE && chooseLayout.getVisibility() !=
		 View.INVISIBLE) {
		 chooseLayout.setVisibility(View.GONE);
		 } else {
		 chooseLayout.setVisibility(View.VISIBLE);
		 }
		 break;
		
		 // Tapping the semi-transparent view closes the menu without changing the filter.
		 case R.id.black_half_view:
		 chooseLayout.setVisibility(View.GONE);
		 break;
		 case R.id.text_only_boy:
		 // The filter is assigned before the refresh because doQueryData reads it when it builds
		 // the request.
		 sexFilter = 1;
		 hideChooseAndRefresh();
		 break;
		 case R.id.text_only_girl:
		 sexFilter = 0;
		 hideChooseAndRefresh();
		 break;
		 case R.id.text_only_all:
		 sexFilter = -1;
		 hideChooseAndRefresh();
		 break;
		 default:
		 break;
		 }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a later call the cached view is detached from its previous parent, since a view can
		// have only one parent. Any refresh header still showing is also stopped.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			if (refreshLayout != null) {
				refreshLayout.refreshComplete();
			}
		} else {
			// First call only: inflate the layout and wire everything once.
			rootView = inflater.inflate(R.layout.shouye_fm, container, false);
			initView(rootView);
		}
		return rootView;
	}

}
