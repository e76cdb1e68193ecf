/*
 * Listens for a PhotoFragment image download and stores the resulting Uri on PhotoActivity. A
 * failed download leaves activity.imageUri unchanged.
 */
package com.bratator.sc;

import android.net.Uri;

import io.rong.imkit.tools.PhotoFragment;

class PhotoDownloadCallback implements PhotoFragment.PhotoDownloadListener {
    final PhotoActivity activity;

    PhotoDownloadCallback(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadError() {
    }

    @Override
    public void onDownloaded(Uri imageUri) {
        activity.imageUri = imageUri;
    }
}
