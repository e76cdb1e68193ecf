package com.bratator.sc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratator.sc.NewFriendListActivity;
import com.bratator.sc.R;
import com.bratator.sc.SystemInfoActivity;
import com.bratator.sc.adapter.ContactItemHolder;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.ContactItem;
import com.bratator.sc.vo.UserInfo2;

import in.srain.cube.views.list.ListViewDataAdapter;
import io.rong.app.RongCloudContext;
import io.rong.app.database.UserInfos;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's contacts kept in RongCloudContext: the new friend and system message entries first,
 * then the friends.
 */
public class ContactFragment extends Fragment implements AdapterView.OnItemClickListener {

	// 新好友消息、系统消息
	public static final String NEW_FRIEND_ID = "10000";
	public static final String SYSTEM_ID = "10001";

	private View rootView = null;

	Context context;
	ListView listView;
	ListViewDataAdapter adapter;

	/**
	 * FriendDeleteCallback sends FDD_REFRESH_FRIENDS after a friend is deleted.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Receivers registered without a handler run on the main thread, so the adapter may be
			// changed here directly.
			loadContacts();
		}
	};

	void initView(View v) {
		context = getActivity();
		listView = (ListView) v.findViewById(R.id.contact_list_view);
		adapter = new ListViewDataAdapter();
		adapter.setViewHolderClass(this, ContactItemHolder.class);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// The action must match the one FriendDeleteCallback broadcasts.
		IntentFilter filter = new IntentFilter("FDD_REFRESH_FRIENDS");
		// From Android 13 a receiver of the app's own broadcasts is registered as not exported.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(refreshReceiver, filter);
		}
		loadContacts();
	}

	/**
	 * Rebuilds the list from the contacts stored in RongCloudContext, leaving out the user.
	 */
	void loadContacts() {
		// Nothing to fill before the view is created.
		if (adapter == null) {
			return;
		}
		UserInfo2 user = UserInfoUtil.getCurrentUser(context);
		List<ContactItem> items = new ArrayList<ContactItem>();
		for (UserInfos info : RongCloudContext.getInstance().loadAllUserInfos()) {
			// With no current user, every stored contact is kept.
			if (user != null && user.getId().equals(info.getUserid())) {
				continue;
			}
			ContactItem item = new ContactItem();
			item.setId(info.getUserid());
			item.setName(info.getUsername());
			item.setPortrait(info.getPortrait());
			item.setSignature(info.getSignature());
			item.setSortKey(sortKeyOf(info.getUserid()));
			items.add(item);
		}
		Collections.sort(items, new ContactComparator(this));
		// The list is replaced, not merged, so deleted friends drop out.
		adapter.getDataList().clear();
		adapter.getDataList().addAll(items);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 新好友消息 first, 系统消息 second, then the friends in their stored order (the sort is stable).
	 */
	private long sortKeyOf(String userId) {
		if (NEW_FRIEND_ID.equals(userId)) {
			return 0;
		} else if (SYSTEM_ID.equals(userId)) {
			return 1;
		}
		return 2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only ContactItems are ever added, so the cast holds.
		ContactItem item = (ContactItem) adapter.getItem(position);
		if (NEW_FRIEND_ID.equals(item.getId())) {
			startActivity(new Intent(context, NewFriendListActivity.class));
		} else if (SYSTEM_ID.equals(item.getId())) {
			startActivity(new Intent(context, SystemInfoActivity.class));
		} else {
			// Any other id opens a private chat titled with the stored name.
			RongIM.getInstance().startPrivateChat(context, item.getId(), item.getName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused; on re-creation it is detached from its old parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_contact, container, false);
			// initView runs only on the first inflation, so the receiver is registered once per
			// fragment.
			initView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// context is set only in initView. A fragment whose view was never created has no receiver
		// to unregister.
		if (context != null) {
			context.unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

}
