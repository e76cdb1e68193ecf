/* Stand-in for the RongCloud IM SDK's photo viewer fragment (IMKit), which no registry serves:
 * shows one chat photo in a zoomable PhotoView (the served PhotoView library). A photo on the
 * network is downloaded into the cache directory first; the listener is told the local Uri, or
 * of the error. */
package io.rong.imkit.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.LocalCloud;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows one photo in a PhotoView. A file or content Uri is decoded at once; any other Uri is
 * downloaded on a new thread into a cache file named from its hash, with a local thumbnail shown
 * meanwhile. initPhoto may run before or after onCreateView, because whichever runs second calls
 * load.
 */
public class PhotoFragment extends Fragment {

	public interface PhotoDownloadListener {
		void onDownloaded(Uri uri);

		void onDownloadError();
	}

	private PhotoView photoView;
	private Uri uri;
	private Uri thumbUri;
	private PhotoDownloadListener listener;
	private Context appContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		photoView = new PhotoView(inflater.getContext());
		appContext = inflater.getContext().getApplicationContext();
		if (uri != null) {
			load();
		}
		return photoView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		photoView = null;
	}

	/** Shows the photo at uri (the thumbnail meanwhile) and tells the listener where it is kept. */
	public void initPhoto(Uri uri, Uri thumbUri, PhotoDownloadListener listener) {
		this.uri = uri;
		this.thumbUri = thumbUri;
		this.listener = listener;
		if (photoView != null) {
			load();
		}
	}

	private void load() {
		if (isLocal(uri)) {
			show(uri);
			if (listener != null) {
				listener.onDownloaded(uri);
			}
			return;
		}
		if (thumbUri != null && isLocal(thumbUri)) {
			show(thumbUri);
		}
		final Uri remote = uri;
		final File file = new File(appContext.getCacheDir(), "photo_" + Integer.toHexString(remote.toString().hashCode()));
		new Thread() {
			@Override
			public void run() {
				final boolean ok = download(remote, file);
				LocalCloud.post(new Runnable() {
					@Override
					public void run() {
						// A later initPhoto call replaced uri, so this older download's result is
						// dropped.
						if (remote != uri) {
							return;
						}
						if (ok) {
							Uri local = Uri.fromFile(file);
							show(local);
							if (listener != null) {
								listener.onDownloaded(local);
							}
						} else if (listener != null) {
							listener.onDownloadError();
						}
					}
				});
			}
		}.start();
	}

	private static boolean isLocal(Uri uri) {
		return "file".equals(uri.getScheme()) || "content".equals(uri.getScheme());
	}

	private static boolean download(Uri remote, File file) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(remote.toString()).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			file.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void show(Uri local) {
		if (photoView == null) {
			return;
		}
		Bitmap bitmap = null;
		if ("file".equals(local.getScheme())) {
			bitmap = BitmapFactory.decodeFile(local.getPath());
		} else {
			try {
				InputStream in = appContext.getContentResolver().openInputStream(local);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				bitmap = null;
			}
		}
		if (bitmap != null) {
			photoView.setImageBitmap(bitmap);
		}
	}
}
