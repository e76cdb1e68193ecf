/*
 * Hosts RongIM's PhotoFragment in photo_container and hands it the photo and thumbnail Uris from
 * the intent, together with a PhotoDownloadCallback bound to this activity.
 */
package com.bratator.sc;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import io.rong.imkit.tools.PhotoFragment;

/**
 * 查看聊天中的一张图片：intent的"photo"为图片的Uri，"thumbnail"为缩略图的Uri。
 */
public class PhotoActivity extends FragmentActivity {
	Uri imageUri;
	private PhotoFragment photoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_activity);
		photoFragment = new PhotoFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.photo_container, photoFragment).commit();
		Uri uri = getIntent().getParcelableExtra("photo");
		Uri thumbUri = getIntent().getParcelableExtra("thumbnail");
		// Without a photo Uri, initPhoto is never called and the fragment stays empty; the
		// thumbnail alone may be null.
		if (uri != null) {
			photoFragment.initPhoto(uri, thumbUri, new PhotoDownloadCallback(this));
		}
	}
}
