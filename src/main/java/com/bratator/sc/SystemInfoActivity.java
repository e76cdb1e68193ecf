/*
 * This screen lists messages from the IM client's SYSTEM conversation with
 * ContactFragment.SYSTEM_ID in a swipe list inside pull-to-refresh and load-more containers. Each
 * load asks for 9 history messages anchored at lastMessageId, and MessageListCallback receives
 * this activity to handle the result. Swiping left opens a per-item delete menu, and the
 * right-hand title text asks before clearing all messages. initView posts the first refresh 150 ms
 * after setup, so loading starts without user action.
 */
package com.bratator.sc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.adapter.SystemInfoHolder;
import com.bratator.sc.fragment.ContactFragment;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.view.LoadingDialog;

import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class SystemInfoActivity extends Activity implements
		Handler.Callback, View.OnClickListener {

	Handler mHandler;
	SwipeMenuListView messageList;
	PtrFrameLayout refreshLayout;
	LoadMoreListViewContainer loadMoreContainer;
	ListViewDataAdapter adapter;
	private AlertView clearAlert;
	/**
	 * This starts at -1 and is passed as the anchor message id of each history request.
	 */
	int lastMessageId=-1;
	/**
	 * applyDimension multiplies by screen density, and the cast truncates. Example: 90 dp at
	 * density 2.0 gives 180 px, and 1.33 dp at density 1.5 gives 1 px.
	 */
	final int dpToPx(int dp) {
      return (int) TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics());
	}
	final void loadHistoryMessages(){
		// Without an IM client, both loaders are closed with loadMoreFinish(true, false) and
		// refreshComplete. That marks an empty result with no more pages, so neither spinner keeps
		// running.
		if(RongIM.getInstance()==null||RongIM.getInstance().getRongIMClient()==null)
		{
			this.loadMoreContainer.loadMoreFinish(true, false);
			this.adapter.notifyDataSetChanged();
			this.refreshLayout.refreshComplete();
			return;
		}
		RongIM.getInstance().getRongIMClient().getHistoryMessages
		(Conversation.ConversationType.SYSTEM, ContactFragment.SYSTEM_ID, this.lastMessageId, 9, new MessageListCallback(this));
	}

	private void bindListeners() {
		findViewById(R.id.top_back_img).setOnClickListener(this);
		findViewById(R.id.text_right).setOnClickListener(this);
		this.messageList.setOnMenuItemClickListener(new DeleteMessageSwipeListener(this));
		// Only a left swipe reveals the menu that SystemInfoMenuCreator builds.
		this.messageList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
	}

	private void initView() {
		this.clearAlert=AlertViewHelper.confirmQuestion(this, "", new ClearMessagesListener(this));
		this.messageList = (SwipeMenuListView) findViewById(R.id.system_info_list_view);
		SystemInfoMenuCreator creator = new SystemInfoMenuCreator(this);
		this.messageList.setMenuCreator(creator);
		this.adapter = new ListViewDataAdapter();
		this.refreshLayout = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
		adapter.setViewHolderClass(this, SystemInfoHolder.class);
		this.messageList.setAdapter(adapter);
		// A refresh stays visible for at least 1000 ms even if the callback returns sooner.
		this.refreshLayout.setLoadingMinTime(1000);
		this.refreshLayout.setPtrHandler(new PullRefreshListener(this));
		PtrClassicDefaultHeader refreshHeader = new PtrClassicDefaultHeader(this);
		this.refreshLayout.setHeaderView(refreshHeader);
		// The header is both the displayed view and a registered UI handler; without the second
		// call it would not animate with pull state.
		this.refreshLayout.addPtrUIHandler(refreshHeader);
		this.loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		// Auto load-more triggers LoadMoreListener when the list reaches its end, with no tap
		// needed.
		this.loadMoreContainer.setAutoLoadMore(true);
		this.loadMoreContainer.useDefaultHeader();
		this.loadMoreContainer.setLoadMoreHandler(new LoadMoreListener(this));
		// Posting with a 150 ms delay runs AutoRefreshTask after onCreate returns, once the frame
		// layout exists.
		this.refreshLayout.postDelayed(new AutoRefreshTask(this), 150);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_img:
			finish();
			break;
		case R.id.text_right:
			AlertViewHelper.show(this.clearAlert, "确定清空所有系统消息?");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.initTtileBar(this);
		setContentView(R.layout.system_info_list);
		TextView titleText = (TextView) findViewById(R.id.top_title);
		titleText.setText("系统消息");
		TextView rightText = (TextView) findViewById(R.id.text_right);
		rightText.setText("清空");
		this.initView();
		this.bindListeners();
		this.mHandler = new Handler(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press calls HttpUtils.stopRequest for this activity and closes the
		// loading dialog. Default handling then finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			HttpUtils.stopRequest(this);
			LoadingDialog.dismissInstance();
		}
		return super.onKeyDown(keyCode, event);
	}

}
