/*
 * Shows the current user's pending friend requests in a left-swipe list with pull-to-refresh.
 * initView wires the adapter, the refresh frame and the load-more container, then posts an
 * automatic refresh after 150 ms. That refresh reaches loadFriendList, which posts
 * client_getNewFriends.htm with NewFriendListCallback. deleteRequest posts
 * client_delFriendRequest.htm with FriendActionCallback. removeFriendAt drops a row and, once the
 * list is empty, clears the RongIM system conversation for new-friend notices.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.adapter.NewFriendItemHolder;
import com.bratator.sc.fragment.ContactFragment;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.FanItem;
import com.bratator.sc.vo.UserInfo2;

import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Map;

public class NewFriendListActivity extends Activity implements Handler.Callback, View.OnClickListener {
	
	/**
	 * Created in onCreate with this activity as its callback; handleMessage returns false, so no
	 * message is consumed here.
	 */
	Handler mHandler;

	private UserInfo2 userInfo;
	PtrFrameLayout ptrFrame;
	LoadMoreListViewContainer loadMoreContainer;
	SwipeMenuListView listView;
	ListViewDataAdapter adapter;
	private AlertView clearAlert;

	/**
	 * Converts density-independent pixels to pixels for this screen, truncating. For example, 90
	 * dp at density 2.0 gives 180 px.
	 */
	final int dpToPx(int dp){
		Resources res=getResources();
		DisplayMetrics metrics=res.getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	
	final void deleteRequest(Context context,int position) {
		// Reloads the current user before each delete, while the login params come from
		// getLoginParams(this).
		userInfo=UserInfoUtil.getCurrentUser(context);
		LoadingDialog.show(context, "提交中...", false);
		Map<String, String> params = UserInfoUtil.getLoginParams(this);
//		指定位置时只删除该条好友请求
		if(position>-1) {
			// The fid comes from the FanItem at that adapter position, and the same position is
			// handed to FriendActionCallback, so the list must not change in between. A negative
			// position sends no fid.
			params.put("fid", ((FanItem) adapter.getDataList().get(position)).getId());
		}
		HttpUtils.post(context,"client_delFriendRequest.htm", params,
				new FriendActionCallback(this,context, position));
		
	}

	private void bindListeners() {
		findViewById(R.id.top_back_img).setOnClickListener(this);
		findViewById(R.id.text_right).setOnClickListener(this);
		listView.setOnMenuItemClickListener(new NewFriendMenuListener(this));
		// Swiping left reveals the menu built by DeleteMenuCreator.
		listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
	}
	
	private void initView() {
		// userInfo must be set here, before the delayed refresh, because loadFriendList builds its
		// params from it.
		userInfo=UserInfoUtil.getCurrentUser(this);
		clearAlert=AlertViewHelper.confirmQuestion(this, "",new ClearRequestsConfirmListener(this));
		listView = (SwipeMenuListView) findViewById(R.id.new_friend_list_view);
		DeleteMenuCreator creator = new DeleteMenuCreator(this);
		listView.setMenuCreator(creator);
		adapter = new ListViewDataAdapter();
		ptrFrame = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
		adapter.setViewHolderClass(this, NewFriendItemHolder.class);
		listView.setAdapter(adapter);

		// Keeps the refresh indicator visible for at least 1000 ms, even when the reply is faster.
		ptrFrame.setLoadingMinTime(1000);
		ptrFrame.setPtrHandler(new FriendListRefreshHandler(this));

		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
		ptrFrame.setHeaderView(header);
		// The header is both the visible view and a UI handler, so it follows the pull and refresh
		// states.
		ptrFrame.addPtrUIHandler(header);
		
		 //上拉加载更多 
		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        // Auto load-more is on, but FriendListLoadMoreHandler ignores the call.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultHeader();
        loadMoreContainer.setLoadMoreHandler(new FriendListLoadMoreHandler(this));
        
		// The 150 ms delay lets the frame finish layout before the automatic refresh starts.
		ptrFrame.postDelayed(new FriendListDelayedRefresh(this), 150);
	}
	
	final void loadFriendList(Context context) {
		// Old rows are dropped before the request, so the reply replaces the list rather than
		// adding to it.
		adapter.getDataList().clear();
		HttpUtils.post(context,"client_getNewFriends.htm", UserInfoUtil.toLoginParams(userInfo),
				new NewFriendListCallback(this,context));
	}
	
	public void removeFriendAt(int position) {
		// Removes by index, so a position outside the current list throws
		// IndexOutOfBoundsException.
		adapter.getDataList().remove(position);
		adapter.notifyDataSetChanged();
		if (adapter.getDataList().isEmpty()) {
			clearSystemMessages();
		}
	}
	
	void clearSystemMessages() {
		// Skips clearing when RongIM or its client has not been set up.
		if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
			return;
		}
		RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.SYSTEM,
				ContactFragment.NEW_FRIEND_ID,
				new ClearFriendRequestsCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.initTtileBar(this);
		setContentView(R.layout.new_friends_list);
		((TextView)findViewById(R.id.top_title)).setText("好友请求");
		((TextView)findViewById(R.id.text_right)).setText("清空");
		initView();
		bindListeners();
		mHandler=new Handler(this);
	}

	/**
	 * 按返回键时停止请求并关闭加载框
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0){
			// Cancels this activity's requests as well as dismissing the loading dialog.
			HttpUtils.stopRequest(this);
				LoadingDialog.dismissInstance();
			}
		return super.onKeyDown(keyCode, event);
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
			// clearAlert was built in initView; the user's answer goes to
			// ClearRequestsConfirmListener.
			AlertViewHelper.show(clearAlert, "确定清空所有好友请求?");
			break;
		}
	}
}
