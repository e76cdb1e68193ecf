package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.bratator.sc.vo.UserInfo2;
import com.bratator.sc.vo.UserManager;

import org.json.JSONObject;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** For the screens that take pictures: one user, pictures as camera and gallery hand them over. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class PictureTestBase extends AppTestBase {
	/**
	 * All tests on a picture screen share this one account, which signUp creates on the server.
	 */
	static final String PHONE = "13800000009", PWD = "secret9";

	void signUp() {
		server.addAccount(PHONE, PWD, "小红", 0, "北大");
	}

	/** A red JPEG of w x h written to the file. */
	static File picture(File file, int w, int h) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		// Makes sure the folder exists, so the camera's output path or DCIM can be written on a
		// fresh storage.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	static boolean isRed(Bitmap b) {
		// Only the centre pixel is checked. JPEG at quality 90 shifts colours a little, so the
		// test uses bounds (red over 200, green under 60) instead of exact 255 and 0.
		int pixel = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Color.red(pixel) > 200 && Color.green(pixel) < 60;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static UserInfo2 user() {
		return UserManager.getInstance().getCurrentUser();
	}

	/** Answers the camera the screen started with a picture in its output file. */
	static void shoot(Activity screen) throws Exception {
		Intent camera = nextStarted(screen);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The picture goes to the file the screen named in EXTRA_OUTPUT. The result intent is null
		// because, with EXTRA_OUTPUT set, the camera hands back no data.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 200);
		answer(screen, camera, null);
	}

	/** Answers the gallery the screen started with a picked picture: a content Uri whose row holds its path under _data, not in column 1. */
	static void pick(Activity screen) throws Exception {
		Intent gallery = nextStarted(screen);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File file = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/p.jpg"), 200, 300);
		Uri uri = Uri.parse("content://com.android.gallery3d.provider/picked/p.jpg");
		List<String> columns = Arrays.asList("_id", "_display_name", MediaStore.Images.Media.DATA);
		// Positions match columns: _data is index 2. Code that reads column 1 gets "p.jpg", the
		// display name, not the path.
		String[] row = { "1", "p.jpg", file.getPath() };
		shadowOf(screen.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndexOrThrow(String column) {
				// An unknown column gives -1, and getString(-1) then throws.
				return columns.indexOf(column);
			}

			@Override
			public String getString(int column) {
				return row[column];
			}

			@Override
			public void close() {
			}
		});
		answer(screen, gallery, new Intent().setData(uri));
	}

	/** Confirms the ClipImageActivity the screen started and hands its result back. */
	static void crop(Activity screen) throws Exception {
		Intent clip = nextStarted(screen);
		ClipImageActivity activity = open(ClipImageActivity.class, clip);
		pump();
		// If the activity is finishing this early, it could not load the picture it was handed.
		assertFalse("the picture did not open", activity.isFinishing());
		click(activity, R.id.okBtn);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		answer(screen, clip, shadowOf(activity).getResultIntent());
	}

	static void answer(Activity caller, Intent started, Intent result) {
		shadowOf(caller).receiveResult(started, Activity.RESULT_OK, result);
	}

	/** Uploads a picture of this kind (photoWall, photoShow...) before the app runs; its imgUrl. */
	String seed(String kind) throws Exception {
		// The same seed.jpg is overwritten on each call. At 60x60 the upload stays small.
		File file = picture(new File(Environment.getExternalStorageDirectory(), "seed.jpg"), 60, 60);
		// The picture is sent as Base64 JPEG bytes under the field named by kind.
		return call(PHONE, PWD, "client_modifyMyInfo.htm", kind, Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())))
				.getString("imgUrl");
	}

	/** The user as the server keeps it. */
	JSONObject serverUser() throws Exception {
		return call(PHONE, PWD, "client_login.htm").getJSONObject("stu");
	}

	static Bitmap served(String url) throws Exception {
		byte[] bytes = new URL(url).openStream().readAllBytes();
		// The result is null if the server's bytes are not an image, so isRed would then throw.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
