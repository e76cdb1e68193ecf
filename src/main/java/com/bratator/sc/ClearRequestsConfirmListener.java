/*
 * Handles a choice in an alert dialog: only the item at position 1 calls deleteRequest on the
 * activity with -1, and every other position is ignored.
 */
package com.bratator.sc;

import com.bigkoo.alertview.OnItemClickListener;

final class ClearRequestsConfirmListener implements OnItemClickListener {
	ClearRequestsConfirmListener(NewFriendListActivity activity) {
		this.friendListActivity = activity;
	}

	@Override
	public void onItemClick(Object o, int position) {
         if(position==1){
		//删除操作
		this.friendListActivity.deleteRequest(
				this.friendListActivity, -1);
      }

	}

	final NewFriendListActivity friendListActivity;
}
