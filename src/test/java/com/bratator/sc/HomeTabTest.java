/*
 * Tests the student grid on the main screen against the server: paging twelve at a time, the sex
 * filter, pull-to-refresh and tapping a student. loginWith seeds the accounts and appends their
 * ids in creation order, so ids.get(i) belongs to student si. shows waits until the grid count
 * matches and the refresh has settled before it asserts.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class HomeTabTest extends ScreenTestBase {
	MainActivity main;
	GridView grid;
	List<String> ids = new java.util.ArrayList<String>();

	/** Me plus n students on the server (names s0, s1, ...; even ones girls); then logs me in. */
	void loginWith(int n) throws Exception {
		server.verify(server.addAccount("13800000001", PWD, "我", 1, "北大"));
		for (int i = 0; i < n; i++)
			ids.add(server.addAccount("1390000" + String.format("%04d", i), PWD, "s" + i, i % 2 == 0 ? 0 : 1, "清华"));
		main = login("13800000001", PWD);
		grid = (GridView) main.findViewById(R.id.stu_gridview);
	}

	/** Waits until the grid shows n students and the refresh header is back out of sight. */
	void shows(int n) throws InterruptedException {
		PtrFrameLayout frame = (PtrFrameLayout) main.findViewById(R.id.load_more_grid_view_ptr_frame);
		View content = main.findViewById(R.id.load_more_grid_view_container);
		// Also checking isRefreshing and the content's top keeps the assertion from running while
		// the refresh header still pushes the grid down.
		waitFor(() -> names(grid).size() == n && !frame.isRefreshing() && content.getTop() == 0);
		assertEquals(n, names(grid).size());
	}

	@Test
	public void gridPagesTwelveAtATimeUntilNoMore() throws Exception {
		loginWith(15);
		// Fifteen students: the first page shows 12, and scrolling to the end loads the remaining
		// 3, with s14 last.
		shows(12);
		assertEquals("s0", names(grid).get(0));
		scrollToEnd(grid);
		shows(15);
		assertEquals("s14", names(grid).get(14));
		scrollToEnd(grid);
		// The no-more text comes from the load-more library's own resources, so the check follows
		// that library's wording.
		String noMore = main.getString(in.srain.cube.R.string.cube_views_load_more_loaded_no_more);
		waitFor(() -> withText(main, noMore) != null);
		assertNotNull(withText(main, noMore));
		assertEquals(15, names(grid).size());
	}

	@Test
	public void sexFilterShowsOnlyThatSexThenEveryoneAgain() throws Exception {
		loginWith(5);
		shows(5);
		click(main, R.id.img_screen_stu);
		click(main, R.id.text_only_girl);
		shows(3);
		assertEquals(Arrays.asList("s0", "s2", "s4"), names(grid));
		// Picking a filter hides the lay_choose panel, which is why each later filter first clicks
		// img_screen_stu again.
		assertEquals(View.GONE, main.findViewById(R.id.lay_choose).getVisibility());
		click(main, R.id.img_screen_stu);
		click(main, R.id.text_only_boy);
		shows(2);
		assertEquals(Arrays.asList("s1", "s3"), names(grid));
		click(main, R.id.img_screen_stu);
		click(main, R.id.text_only_all);
		shows(5);
	}

	@Test
	public void pullingDownReloadsFromTheServer() throws Exception {
		loginWith(2);
		shows(2);
		server.addAccount("13900009999", PWD, "新来的", 0, "复旦");
		View frame = main.findViewById(R.id.load_more_grid_view_ptr_frame);
		long t = SystemClock.uptimeMillis();
		// A finger drag from y 50 down to y 800 in 30-pixel steps, released at t + 900 ms, is the
		// gesture expected to start a reload.
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 80; y <= 800; y += 30)
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
		shows(3);
		// The account added after the first load is expected at index 2, after s0 and s1.
		assertEquals("新来的", names(grid).get(2));
	}

	@Test
	public void tapOpensThatStudentsPage() throws Exception {
		loginWith(3);
		shows(3);
		// Position 1 is the second student, so the started intent must carry ids.get(1) and the
		// name s1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent next = nextStarted(main);
		assertEquals(StuShowDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ids.get(1), next.getStringExtra("id"));
		assertEquals("s1", next.getStringExtra("name"));
	}
}
