package com.bratator.sc.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh reloads from the first page.
 */
class PullRefreshHandler implements in.srain.cube.views.ptr.e {
	final ShouyeFragment shouyeFragment;

	PullRefreshHandler(ShouyeFragment fragment) {
		super();
		shouyeFragment = fragment;
	}

	@Override
	public void a(PtrFrameLayout paramPtrFrameLayout) {
		shouyeFragment.dataLoader.jK();
	}

	@Override
	public boolean a(PtrFrameLayout frame, View content,
			View header) {
		// Pulling is allowed only when the grid itself can take the gesture, judged on the grid
		// instead of the given content view.
		return in.srain.cube.views.ptr.b.b(frame, shouyeFragment.gridView, header);
	}
}
