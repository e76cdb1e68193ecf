/*
 * Checks the show screen. Its photo goes through the camera and crop helpers to an upload whose
 * URL the server and the cached user agree on and which serves a red picture. Its price choice is
 * saved in hundredths, so "倒贴2元" is stored as -200.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MyShowTest extends PictureTestBase {
	@Test
	public void showPhotoIsTakenCroppedAndUploaded() throws Exception {
		signUp();
		login(PHONE, PWD);
		MyShowActivity show = open(MyShowActivity.class);
		click(show, R.id.ps_img);
		shoot(show);
		crop(show);
		waitFor(() -> !user().getPhotoShow().isEmpty());
		String url = serverUser().getString("photoShow");
		assertEquals(url, user().getPhotoShow());
		assertTrue(isRed(served(url)));
	}

	@Test
	public void priceIsChosenAndSaved() throws Exception {
		signUp();
		login(PHONE, PWD);
		MyShowActivity show = open(MyShowActivity.class);
		assertEquals("1元", text(show, R.id.price_set));
		click(show, R.id.price_set);
		press(show, "倒贴2元");
		waitFor(() -> "倒贴2元".equals(text(show, R.id.price_set)));
		assertEquals("倒贴2元", text(show, R.id.price_set));
		assertEquals(-200, serverUser().getInt("price"));
		assertEquals(-200, user().getPrice());
	}
}
