package com.bratator.sc;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class FansRefreshHandler implements PtrHandler {

	final FansListActivity activity;

	FansRefreshHandler(FansListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.listLoader.queryFirstPage();
	}

}
