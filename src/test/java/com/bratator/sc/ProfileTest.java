/*
 * Checks the 我的 tab of MainActivity and the details screen behind it: the user data and entries on
 * the tab, reloads on MyinfoEvent, the portrait upload, and name and signature edits through
 * TextSaveActivity. Started screens are caught with nextStarted and answered with answer, so each
 * result reaches its caller as an activity result. Saved values are checked both on the server,
 * through serverUser, and on screen.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bratator.sc.event.AppEventBus;
import com.bratator.sc.event.MyinfoEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileTest extends PictureTestBase {
	private MainActivity myTab() throws Exception {
		signUp();
		MainActivity main = login(PHONE, PWD);
		click(main, R.id.myinfo_menu);
		return main;
	}

	private MyDetailsActivity details(MainActivity main) throws Exception {
		click(main, R.id.lay_my_details);
		return open(MyDetailsActivity.class, nextStarted(main));
	}

	@Test
	public void profileTabShowsUserAndOpensEachEntry() throws Exception {
		MainActivity main = myTab();
		assertEquals("小红", text(main, R.id.myinfo_name));
		assertEquals("北大", text(main, R.id.myinfo_school));
		// Two parallel arrays: entry i must start screens[i].
		int[] entries = { R.id.lay_my_details, R.id.lay_my_follows, R.id.lay_my_fans, R.id.lay_my_bill,
				R.id.lay_my_recharge, R.id.lay_my_cash, R.id.lay_my_check, R.id.lay_my_config };
		Class<?>[] screens = { MyDetailsActivity.class, FansListActivity.class, FansListActivity.class,
				BillListActivity.class, OrderCreateActivity.class, CashActivity.class,
				CheckStuCardActivity.class, ConfigSetActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			Intent next = nextStarted(main);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Follows (i = 1) and fans (i = 2) open the same FansListActivity. isFans is i - 1,
			// which gives 0 and 1, and a result of -1 would mean the extra is missing.
			if (i == 1 || i == 2)
				assertEquals(i - 1, next.getIntExtra("isFans", -1));
		}
	}

	@Test
	public void myinfoEventReloadsTabOnlyForRefreshOne() throws Exception {
		MainActivity main = myTab();
		// The cached user is renamed without telling the server, so only a reload from that cached
		// user changes the tab.
		user().setName("小蓝");
		MyinfoEvent event = new MyinfoEvent();
		// A fresh event keeps its default refresh value and must not reload the tab. The same
		// event with refresh set to 1 must reload it.
		AppEventBus.getDefault().post(event);
		assertEquals("小红", text(main, R.id.myinfo_name));
		event.refresh = 1;
		AppEventBus.getDefault().post(event);
		assertEquals("小蓝", text(main, R.id.myinfo_name));
	}

	@Test
	public void balanceAndSignatureOutliveTheEditScreen() throws Exception {
		// 12 yuan set on the server must show as "12.00元".
		server.setMoney(server.addAccount(PHONE, PWD, "小红", 0, "北大"), 12);
		call(PHONE, PWD, "client_modifyMyInfo.htm", "signature", "爱读书");
		MainActivity main = login(PHONE, PWD);
		click(main, R.id.myinfo_menu);
		click(main, R.id.lay_my_details);
		// The details screen is created and destroyed before the event is posted, so the tab must
		// still reload after that screen is gone.
		Robolectric.buildActivity(MyDetailsActivity.class, nextStarted(main)).setup().destroy();
		MyinfoEvent event = new MyinfoEvent();
		event.refresh = 1;
		AppEventBus.getDefault().post(event);
		assertEquals("12.00元", text(main, R.id.myinfo_money));
		assertEquals("爱读书", text(main, R.id.myinfo_signature));
	}

	@Test
	public void portraitIsCroppedUploadedAndServed() throws Exception {
		MyDetailsActivity details = details(myTab());
		click(details, R.id.lay_portrait_set);
		press(details, "从相册中选择");
		pick(details);
		crop(details);
		waitFor(() -> !user().getPortrait().isEmpty());
		String url = serverUser().getString("portrait");
		assertEquals(url, user().getPortrait());
		assertTrue(isRed(served(url)));
	}

	/**
	 * Edits one field in TextSaveActivity and hands the result back to the details screen. The
	 * caller then checks the server and the screen.
	 */
	private void edit(MyDetailsActivity details, int entry, String value) throws Exception {
		click(details, entry);
		Intent intent = nextStarted(details);
		TextSaveActivity save = open(TextSaveActivity.class, intent);
		type(save, R.id.text_set, value);
		click(save, R.id.text_right);
		waitFor(save::isFinishing);
		answer(details, intent, shadowOf(save).getResultIntent());
	}

	@Test
	public void nameAndSignatureAreSavedOnServerAndShown() throws Exception {
		MainActivity main = myTab();
		MyDetailsActivity details = details(main);
		edit(details, R.id.lay_name_set, "小蓝");
		assertEquals("小蓝", serverUser().getString("name"));
		assertEquals("小蓝", text(details, R.id.stu_name));
		assertEquals("小蓝", text(main, R.id.myinfo_name));
		edit(details, R.id.lay_sign_set, "爱读书");
		assertEquals("爱读书", serverUser().getString("signature"));
		click(details, R.id.lay_sign_set);
		// Reopening the signature editor must show the saved text.
		assertEquals("爱读书", text(open(TextSaveActivity.class, nextStarted(details)), R.id.text_set));
	}

	@Test
	public void badNamesAreRefusedAndBlankTextSavesNothing() throws Exception {
		MyDetailsActivity details = details(myTab());
		click(details, R.id.lay_name_set);
		TextSaveActivity save = open(TextSaveActivity.class, nextStarted(details));
		assertEquals("小红", text(save, R.id.text_set));
		// "xiao123" contains digits, and "一二三四五六七八九" has nine characters, one more than the eight
		// allowed. Each bad name brings up the dialog, which is dismissed before the next try.
		for (String bad : new String[] { "xiao123", "一二三四五六七八九" }) {
			type(save, R.id.text_set, bad);
			click(save, R.id.text_right);
			assertNotNull(withText(save, "昵称只能用汉字或英文字母，汉字不能超过8个或英文字母不能超过16个"));
			assertFalse(save.isFinishing());
			press(save, "确定");
		}
		// Text that is only whitespace finishes the screen with RESULT_CANCELED, and the server
		// still holds 小红.
		type(save, R.id.text_set, "  ");
		click(save, R.id.text_right);
		assertTrue(save.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(save).getResultCode());
		assertEquals("小红", serverUser().getString("name"));
	}
}
