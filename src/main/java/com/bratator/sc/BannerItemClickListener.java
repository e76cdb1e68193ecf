/*
 * Opens the full-screen image pager when a banner page is tapped. It passes the activity's whole
 * photo wall list, and the tapped position as the starting index.
 */
package com.bratator.sc;

import android.content.Intent;
import android.text.TextUtils;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;

class BannerItemClickListener implements OnItemClickListener {
    BannerItemClickListener(StuShowDetailActivity activity) {
        this.activity = activity;
    }

    final StuShowDetailActivity activity;

    @Override
    public void onItemClick(int position) {
        // An empty first entry means there are no real photos, so the tap does nothing. get(0)
        // also requires photoWall to hold at least one element.
        if (TextUtils.isEmpty(activity.photoWall.get(0)))
            return;
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_LIST,
                activity.photoWall);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX_POSITION, position);
        activity.startActivity(intent);
    }
}
