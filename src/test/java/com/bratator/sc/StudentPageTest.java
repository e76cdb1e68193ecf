/*
 * Exercises another student's page, StuShowDetailActivity, which is opened by tapping her in the
 * home grid after logging in. seed puts two accounts on the server and can verify mine. The
 * helpers read the page's views, tap its photo banner and count her pending friend requests by
 * calling the server directly. The tests cover details refreshed from the server, following, the
 * verification gate, paid friend requests, too little money, deleting a friend with its one-time
 * tread, and the photo wall.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.rong.app.RongCloudContext;

public class StudentPageTest extends ScreenTestBase {
	static final String ME = "13800000001", HER = "13900000002";
	/**
	 * Server ids of the two accounts, set by seed.
	 */
	String me, her;
	/**
	 * The page under test, set by openHerPageAfter.
	 */
	StuShowDetailActivity page;

	/** Me (verified when asked) and her on the server. */
	void seed(boolean verified) {
		me = server.addAccount(ME, PWD, "我", 1, "北大");
		her = server.addAccount(HER, PWD, "小红", 0, "清华");
		if (verified)
			server.verify(me);
	}

	void openHerPage(boolean friends) throws Exception {
		openHerPageAfter(friends, () -> {});
	}

	/**
	 * Like Runnable but allowed to throw, so a step can call the server.
	 */
	interface Step {
		void run() throws Exception;
	}

	/** Logs me in and opens her page by tapping her in the home grid, after the step. */
	void openHerPageAfter(boolean friends, Step step) throws Exception {
		MainActivity main = login(ME, PWD);
		GridView grid = (GridView) main.findViewById(R.id.stu_gridview);
		// Waits until the grid lists her, the only other account. When friends is true it also
		// waits until the IM context knows her as a friend, so the page opens in the matching
		// state.
		waitFor(() -> names(grid).size() == 1
				&& (!friends || RongCloudContext.getInstance().isFriend(her)));
		// The step runs after the grid has loaded, so anything it changes on the server can only
		// reach the page through the page's own request.
		step.run();
		grid.performItemClick(null, 0, 0);
		page = open(StuShowDetailActivity.class, nextStarted(main));
	}

	void tapFirstPhoto() {
		// The banner's first child is its pager, and the pager's first child is the first photo's
		// view.
		ViewGroup pager = (ViewGroup) ((ViewGroup) page.findViewById(R.id.convenientBanner_show)).getChildAt(0);
		pager.getChildAt(0).performClick();
	}

	TextView text(int id) {
		return (TextView) page.findViewById(id);
	}

	int herRequests() throws Exception {
		// Counts the friend requests to her that are still waiting.
		return ask(HER, "client_getNewFriends.htm").getJSONArray("data").length();
	}

	@Test
	public void friendsPageShowsDetailsFromTheServer() throws Exception {
		seed(true);
		befriend(ME, me, HER, her);
		// The name and signature change after the grid has loaded, so seeing them on the page
		// proves the page fetched her details itself.
		openHerPageAfter(true, () -> ask(HER, "client_modifyMyInfo.htm", "name", "小红红", "signature", "新签名"));
		waitFor(() -> "新签名".equals(text(R.id.stu_signature).getText().toString()));
		assertEquals("小红红", text(R.id.stu_name).getText().toString());
		assertEquals("小红红", text(R.id.top_title).getText().toString());
		// The follow button reads 删除好友, which shows the page treats her as a friend.
		assertEquals("删除好友", text(R.id.follow_stu).getText().toString());
	}

	@Test
	public void followThenUnfollowChangesServersFollows() throws Exception {
		seed(true);
		openHerPage(false);
		click(page, R.id.follow_stu);
		waitFor(() -> "取消关注".equals(text(R.id.follow_stu).getText().toString()));
		JSONArray follows = ask(ME, "client_getFollows.htm", "isFans", "0").getJSONArray("data");
		assertEquals(her, follows.getJSONObject(0).getString("id"));
		click(page, R.id.follow_stu);
		waitFor(() -> "关注".equals(text(R.id.follow_stu).getText().toString()));
		assertEquals(0, ask(ME, "client_getFollows.htm", "isFans", "0").getJSONArray("data").length());
	}

	@Test
	public void unverifiedUserIsSentToVerifyInsteadOfFollowingOrAsking() throws Exception {
		seed(false);
		openHerPage(false);
		click(page, R.id.follow_stu);
		// An unverified account gets this dialog instead of a follow call; confirming it closes
		// the page, and the server shows no follow.
		assertNotNull(withText(page, "请先去完成学生证和二连拍身份验证"));
		press(page, "确定");
		assertTrue(page.isFinishing());
		assertEquals(0, ask(ME, "client_getFollows.htm", "isFans", "0").getJSONArray("data").length());
	}

	@Test
	public void askingToBeFriendsPaysHerPriceFromTheBalance() throws Exception {
		seed(true);
		server.setMoney(me, 5);
		openHerPage(false);
		click(page, R.id.chat_stu);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("打赏1元请求加好友", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.confirm).performClick();
		// The confirm dialog is replaced by a result dialog once the request returns.
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
		assertEquals("发送好友请求成功",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		assertEquals(1, herRequests());
		// Her price is the 1 yuan (100 fen) each new account starts with, so 500 fen minus 100
		// leaves 400.
		assertEquals(400, ask(ME, "client_login.htm").getJSONObject("stu").getInt("money"));
	}

	@Test
	public void askingWithTooLittleMoneyIsRefusedWithMessage() throws Exception {
		seed(true);
		openHerPage(false);
		click(page, R.id.chat_stu);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitFor(() -> withText(page, "您的余额不足，请进行充值") != null);
		assertNotNull(withText(page, "您的余额不足，请进行充值"));
		assertEquals(0, herRequests());
	}

	@Test
	public void deletingAFriendThenTreadingHer() throws Exception {
		seed(true);
		befriend(ME, me, HER, her);
		openHerPage(true);
		click(page, R.id.follow_stu);
		assertNotNull(withText(page, "确定删除对方为好友？"));
		press(page, "确定");
		waitFor(() -> withText(page, "踩Ta一下") != null);
		assertEquals(0, ask(ME, "client_getFriends.htm").getJSONArray("friends").length());
		// Deleting her also drops her cached info from the IM context.
		assertNull(RongCloudContext.getInstance().getUserInfosById(her));
		press(page, "踩Ta一下");
		waitFor(() -> page.isFinishing());
		assertTrue(page.isFinishing());
		// The list leaves me out, so its only row is hers, and it shows the one tread.
		JSONObject row = ask(ME, "client_stuShowList.htm").getJSONArray("data").getJSONObject(0);
		assertEquals(1, row.getInt("hates"));
	}

	@Test
	public void deletingSomeoneTreadedBeforeOffersNoTread() throws Exception {
		seed(true);
		befriend(ME, me, HER, her);
		ask(ME, "client_delFriend.htm", "fid", her);
		// Treading her after this first deletion uses up my one tread, so the second deletion
		// below offers none.
		ask(ME, "client_hateWhenDelFri.htm", "tid", her);
		befriend(ME, me, HER, her);
		openHerPage(true);
		click(page, R.id.follow_stu);
		press(page, "确定");
		waitFor(() -> withText(page, "已经删除好友") != null);
		assertNull(withText(page, "踩Ta一下"));
		press(page, "确定");
		assertTrue(page.isFinishing());
	}

	@Test
	public void tappingThePhotoWallOpensTheImagePager() throws Exception {
		seed(true);
		for (int i = 0; i < 2; i++)
			ask(HER, "client_modifyMyInfo.htm", "photoWall", java.util.Base64.getEncoder().encodeToString(new byte[] { 1, 2, 3 }));
		openHerPage(false);
		tapFirstPhoto();
		Intent next = nextStarted(page);
		assertEquals(ImagePagerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getStringArrayListExtra("imgList").size());
		assertEquals(0, next.getIntExtra("position", -1));
	}

	@Test
	public void tappingAnEmptyPhotoWallOpensNothing() throws Exception {
		seed(true);
		openHerPage(false);
		tapFirstPhoto();
		// With an empty photo wall, the tap starts nothing.
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
