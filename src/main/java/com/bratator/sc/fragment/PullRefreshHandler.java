/*
 * Connects the pull-to-refresh frame to ShouyeFragment: a pull reloads from page one. A pull may
 * start only when the grid itself can no longer scroll up.
 */
package com.bratator.sc.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PullRefreshHandler implements PtrHandler {
	final ShouyeFragment shouyeFragment;

	PullRefreshHandler(ShouyeFragment fragment) {
		super();
		shouyeFragment = fragment;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		shouyeFragment.dataLoader.queryFirstPage();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// Tests gridView instead of the content argument, so the grid's own scroll position
		// decides whether pulling is allowed.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, shouyeFragment.gridView, header);
	}
}
