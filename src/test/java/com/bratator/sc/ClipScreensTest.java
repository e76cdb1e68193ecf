/*
 * Checks three picture-cropping screens. Each gets a 720 by 1280 picture as its intent data.
 * Pressing confirm must store a red clip in UserManager and return RESULT_OK. Pressing back must
 * store nothing and return RESULT_CANCELED. clipEach runs every screen in turn for one button.
 * storedClip reads UserManager's private clipImage field by reflection so the stored bytes can be
 * decoded and checked.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bratator.sc.vo.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

public class ClipScreensTest extends PictureTestBase {
	private static final Class<?>[] SCREENS = { ClipPictureActivity.class, ClipPictureFullActivity.class,
			ClipScreenActivity.class };

	private static byte[] storedClip() throws Exception {
		Field clip = UserManager.class.getDeclaredField("clipImage");
		clip.setAccessible(true);
		return (byte[]) clip.get(UserManager.getInstance());
	}

	/** Opens each screen with a screen-sized picture, as a file Uri or a gallery content Uri, and presses the button. */
	private void clipEach(int button, int result) throws Exception {
		File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg"), 720, 1280);
		Uri content = Uri.parse("content://com.android.gallery3d.provider/picked/big.jpg");
		// Registering a supplier lets the content Uri resolve under Robolectric; each open returns
		// a fresh stream over the same cached file.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(content, () -> {
			try {
				return new FileInputStream(file);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// Indexed together with SCREENS: the first screen gets a file Uri and the other two get
		// the content Uri, so both arrays must keep the same length and order.
		Uri[] uris = { Uri.fromFile(file), content, content };
		for (int i = 0; i < SCREENS.length; i++) {
			// Clearing the clip on every pass makes the assertNull after back mean something,
			// because otherwise a pass could still see the previous screen's clip.
			UserManager.getInstance().setClipImage(null);
			Activity screen = open((Class<? extends Activity>) SCREENS[i], new Intent().setData(uris[i]));
			ImageView picture = screen.findViewById(R.id.clip_pic);
			// the loader shows photo_empty until the picture is decoded
			waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
					&& isRed(((BitmapDrawable) picture.getDrawable()).getBitmap()));
			assertTrue(isRed(((BitmapDrawable) picture.getDrawable()).getBitmap()));
			click(screen, button);
			assertTrue(screen.isFinishing());
			assertEquals(result, shadowOf(screen).getResultCode());
			byte[] clip = storedClip();
			if (result == Activity.RESULT_OK)
				assertTrue(SCREENS[i].getSimpleName(), isRed(BitmapFactory.decodeByteArray(clip, 0, clip.length)));
			else
				assertNull(clip);
		}
	}

	@Test
	public void confirmStoresTheClipAndReturns() throws Exception {
		clipEach(R.id.btn_confirm, Activity.RESULT_OK);
	}

	@Test
	public void backStoresNothing() throws Exception {
		clipEach(R.id.top_back_img, Activity.RESULT_CANCELED);
	}
}
