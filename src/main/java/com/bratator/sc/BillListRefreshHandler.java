/*
 * Lets a pull-to-refresh frame control BillListActivity's list. A pull is allowed only while the
 * activity's content view can be pulled down, and starting a refresh asks the activity's list
 * loader for the first page.
 */
package com.bratator.sc;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class BillListRefreshHandler implements PtrHandler {
    final BillListActivity activity;

    BillListRefreshHandler(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The test uses activity.contentView, not the content view passed in, so it follows
        // whatever view the activity holds in that field.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.contentView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.listLoader.queryFirstPage();
    }

}
