/*
 * Checks the welcome screen: its guide banner's pager holds three pages, its two entries start
 * registration and login, and the screen is finishing after both taps.
 */
package com.bratator.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Test;

public class WelcomeTest extends AppTestBase {
	@Test
	public void bannerShowsThreeGuidePagesAndEntriesOpenLoginAndRegister() throws Exception {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		ViewGroup banner = (ViewGroup) welcome.findViewById(R.id.convenientBanner_guide);
		assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

		click(welcome, R.id.welcome_reg);
		assertEquals(RegActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		click(welcome, R.id.welcome_login);
		assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
