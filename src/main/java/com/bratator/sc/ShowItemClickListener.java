/*
 * Passes a menu choice to MyShowActivity.submitPrice as the price index; positions of 10 or more
 * are ignored.
 */
package com.bratator.sc;

import com.bigkoo.alertview.OnItemClickListener;

final class ShowItemClickListener implements OnItemClickListener {
	ShowItemClickListener(MyShowActivity activity) {
		this.showActivity = activity;
	}

	@Override
	public void onItemClick(Object o, int position) {
        	if(position < 10){
		       //修改
		       this.showActivity.submitPrice(this.showActivity,position);
	       }

	}

	final MyShowActivity showActivity;
}
