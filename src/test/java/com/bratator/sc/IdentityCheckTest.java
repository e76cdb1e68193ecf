/*
 * Walks the two identity steps against the server: the student card, then the show and live
 * photos. The first test shoots, picks and crops each picture. It checks that the URL the server
 * stored reaches the current user, then feeds the live screen's result back to the card screen,
 * which must finish. The second test checks that check messages set on the user are shown, and
 * that each step refuses to go on while its picture is missing.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

public class IdentityCheckTest extends PictureTestBase {
	@Test
	public void studentCardThenLivePhotosAreUploaded() throws Exception {
		signUp();
		login(PHONE, PWD);
		CheckStuCardActivity card = open(CheckStuCardActivity.class);
		click(card, R.id.photo_card_btn);
		shoot(card);
		crop(card);
		// The user's card field is polled until it is no longer empty; comparing it with the
		// server's record shows that the app kept what the server saved.
		waitFor(() -> !user().getCard().isEmpty());
		assertEquals(serverUser().getString("card"), user().getCard());

		click(card, R.id.card_btn_next);
		Intent next = nextStarted(card);
		CheckLivePhotoActivity live = open(CheckLivePhotoActivity.class, next);
		click(live, R.id.stu_photo_show);
		press(live, "从相册中选择");
		pick(live);
		crop(live);
		waitFor(() -> !user().getPhotoShow().isEmpty());
		click(live, R.id.stu_live_photo);
		shoot(live);
		crop(live);
		waitFor(() -> !user().getLivePhoto().isEmpty());
		JSONObject stu = serverUser();
		assertEquals(stu.getString("photoShow"), user().getPhotoShow());
		assertEquals(stu.getString("livePhoto"), user().getLivePhoto());

		click(live, R.id.text_right);
		assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
		// The two screens were built separately, so the card screen sees the live screen's
		// RESULT_OK only when answer hands it over.
		answer(card, next, shadowOf(live).getResultIntent());
		assertTrue(card.isFinishing());
	}

	@Test
	public void eachStepAsksForItsMissingPicture() throws Exception {
		signUp();
		// The returned URL is later expected as the first entry of the image viewer's imgList.
		String url = seed("photoShow");
		login(PHONE, PWD);
		user().setCheckCMsg("学生证照片不清晰，请重新上传");
		user().setCheckPSMsg("个性照不清晰，请重拍");
		CheckStuCardActivity card = open(CheckStuCardActivity.class);
		assertNotNull(withText(card, "学生证照片不清晰，请重新上传"));
		click(card, R.id.card_btn_next);
		assertNotNull(withText(card, "请上传学生证"));
		// The refusal must also start no next screen.
		assertNull(shadowOf(card).getNextStartedActivity());

		CheckLivePhotoActivity live = open(CheckLivePhotoActivity.class);
		assertNotNull(withText(live, "个性照不清晰，请重拍"));
		click(live, R.id.text_right);
		assertNotNull(withText(live, "请上传个性照作为身份验证"));
		assertFalse(live.isFinishing());
		press(live, "确定");
		// an uploaded show photo opens its sheet instead of the gallery
		click(live, R.id.stu_photo_show);
		press(live, "查看大图");
		assertEquals(url, nextStarted(live).getStringArrayListExtra("imgList").get(0));
	}
}
