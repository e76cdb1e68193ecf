/*
 * Hosts the app's main screen: a four-page ViewPager with a bottom bar of four tabs (icon plus
 * label). A tap on a tab only moves the pager, and the pager's onPageSelected callback calls
 * selectTab to restyle the bar, so every page change, by tap or by swipe, restyles through one
 * path. onCreate builds the views, creates the two alerts, shows one if the launching intent asks
 * for it, registers with AppEventBus and then handles push extras and "rong" push URIs. The
 * adapter creates each page fragment once and keeps it in the activity's fields. A second back
 * press while the first is still flagged exits the process.
 */
package com.bratator.sc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.event.AppEventBus;
import com.bratator.sc.fragment.FindFragment;
import com.bratator.sc.fragment.MesFragment;
import com.bratator.sc.fragment.MyInfoFragment;
import com.bratator.sc.fragment.ShouyeFragment;
import com.bratator.sc.util.SystemBarTintManager;

import in.srain.cube.app.lifecycle.IComponentContainer;
import in.srain.cube.app.lifecycle.LifeCycleComponent;
import io.rong.app.RongCloudContext;
import io.rong.app.ui.widget.WinToast;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Timer;

public class MainActivity extends FragmentActivity
		implements ViewPager.OnPageChangeListener, View.OnClickListener, IComponentContainer {

	public static final String ACTION_DMEO_RECEIVE_MESSAGE = "action_demo_receive_message";

	public static final String ACTION_DMEO_AGREE_REQUEST = "action_demo_agree_request";

	// 首页、发现、我的Fragment
	private Fragment shouyeFragment = null, findFragment = null, myInfoFragment = null;

	/**
	 * Kept as MesFragment rather than Fragment because selectTab calls onTabSelected on it
	 * directly.
	 */
	private MesFragment mesFragment = null; // 消息Fragment

	private LinearLayout shouyeMenuLayout, mesMenuLayout, findMenuLayout, myInfoMenuLayout;
	private ImageView shouyeImg, mesImg, findImg, myInfoImg;
	private TextView shouyeText, mesText, findText, myInfoText;

	ViewPager framePager;

	TextView unreadNumText;// 未读消息条数

	/**
	 * Static, so it is shared by every instance of this activity. It is set by the first back
	 * press, and a press while it is true ends the app.
	 */
	static Boolean backPressedOnce = false;// 返回按钮不止一次被用户按下的标志

	/**
	 * Both alerts are created with an empty message in onCreate; showAlertFromIntent supplies the
	 * text when it shows one.
	 */
	private AlertView primaryAlert;
	private AlertView secondaryAlert;

	/**
	 * getItem creates a page's fragment only while its field is null and then returns the cached
	 * instance, so the pager and this activity's code always work on the same objects.
	 */
	private class MainPagerAdapter extends FragmentPagerAdapter {

		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Must match the cases 0 to 3 in getItem and the four tab layouts; any other position
			// makes getItem return null.
			return 4;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (shouyeFragment == null) {
					shouyeFragment = new ShouyeFragment();
				}
				fragment = shouyeFragment;
				break;
			case 1:
				if (mesFragment == null) {
					mesFragment = new MesFragment();
				}
				fragment = mesFragment;
				break;
			case 2:
				if (findFragment == null) {
					findFragment = new FindFragment();
				}
				fragment = findFragment;
				break;
			case 3:
				if (myInfoFragment == null) {
					myInfoFragment = new MyInfoFragment();
				}
				fragment = myInfoFragment;
				break;
			}
			return fragment;
		}

		// A recreated activity gets its restored fragments here, without getItem.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object fragment = super.instantiateItem(container, position);
			// Only position 1 is written back, because mesFragment is the only page fragment this
			// activity calls directly (selectTab case 1).
			if (position == 1) {
				mesFragment = (MesFragment) fragment;
			}
			return fragment;
		}
	}

	private MainPagerAdapter pagerAdapter = null;

	// 选中哪个底部标签
	private void selectTab(int idx) {
		// Every tab is reset first and then one is highlighted, so exactly one tab looks pressed
		// after each call.
		resetTabIcons();
		switch (idx) {
		case 0:
			framePager.setCurrentItem(0);
			shouyeImg.setImageResource(R.drawable.shouye_menu_press);
			shouyeText.setTextColor(getResources().getColor(R.color.app));
			break;
		case 1:
			framePager.setCurrentItem(1);
			mesImg.setImageResource(R.drawable.mes_menu_press);
			mesText.setTextColor(getResources().getColor(R.color.app));
			// Needs mesFragment to be non-null. getItem or instantiateItem sets it, and
			// setOffscreenPageLimit(3) in initView keeps all four pages created.
			mesFragment.onTabSelected();
			break;
		case 2:
			framePager.setCurrentItem(2);
			findImg.setImageResource(R.drawable.find_menu_press);
			findText.setTextColor(getResources().getColor(R.color.app));
			break;
		case 3:
			framePager.setCurrentItem(3);
			myInfoImg.setImageResource(R.drawable.myinfo_menu_press);
			myInfoText.setTextColor(getResources().getColor(R.color.app));
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	// 页面切换事件
	@Override
	public void onPageSelected(int position) {
		// Maps page positions one to one onto tabs. Any position outside 0 to 3 leaves the bar
		// unchanged.
		switch (position) {
		case 0:
			selectTab(0);
			break;
		case 1:
			selectTab(1);
			break;
		case 2:
			selectTab(2);
			break;
		case 3:
			selectTab(3);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each case only moves the pager. Styling follows from onPageSelected.
		int id = v.getId();
		switch (id) {
		case R.id.shouye_menu:
			framePager.setCurrentItem(0);
			break;
		case R.id.mes_menu:
			framePager.setCurrentItem(1);
			break;
		case R.id.find_menu:
			framePager.setCurrentItem(2);
			break;
		case R.id.myinfo_menu:
			framePager.setCurrentItem(3);
			break;
		}
	}

	// 将底部标签恢复为未选中状态
	private void resetTabIcons() {
		shouyeImg.setImageResource(R.drawable.shouye_menu);
		mesImg.setImageResource(R.drawable.mes_menu);
		findImg.setImageResource(R.drawable.find_menu);
		myInfoImg.setImageResource(R.drawable.myinfo_menu);
		shouyeText.setTextColor(getResources().getColor(R.color.text_hint));
		mesText.setTextColor(getResources().getColor(R.color.text_hint));
		findText.setTextColor(getResources().getColor(R.color.text_hint));
		myInfoText.setTextColor(getResources().getColor(R.color.text_hint));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		SystemBarTintManager.initTtileBar(this);
		initView();

		// The alerts must exist before showAlertFromIntent, which may show one straight away.
		primaryAlert = AlertViewHelper.notice(this, "");
		secondaryAlert = AlertViewHelper.settingsQuestion(this, "", new NetworkCheckListener(this));

		showAlertFromIntent(getIntent());

		registerEvents();

		handlePushConversation();
		handleRongPushIntent();
	}

	/**
	 * Created when the activity object is constructed, before onCreate, and bound to this
	 * activity.
	 */
	public RongIM.OnReceiveUnreadCountChangedListener mCountListener = new UnreadCountListener(this);

	private void initView() {
		RongIM.getInstance().enableNewComingMessageIcon(true);// 显示新消息提醒
		RongIM.getInstance().enableUnreadMessageIcon(true);// 显示未读消息数目
		framePager = (ViewPager) findViewById(R.id.FramePager);
		shouyeMenuLayout = (LinearLayout) findViewById(R.id.shouye_menu);
		mesMenuLayout = (LinearLayout) findViewById(R.id.mes_menu);
		findMenuLayout = (LinearLayout) findViewById(R.id.find_menu);
		myInfoMenuLayout = (LinearLayout) findViewById(R.id.myinfo_menu);

		shouyeImg = (ImageView) findViewById(R.id.shouye_img);
		mesImg = (ImageView) findViewById(R.id.mes_img);
		findImg = (ImageView) findViewById(R.id.find_img);
		myInfoImg = (ImageView) findViewById(R.id.myinfo_img);

		shouyeText = (TextView) findViewById(R.id.shouye_text);
		mesText = (TextView) findViewById(R.id.mes_text);
		findText = (TextView) findViewById(R.id.find_text);
		myInfoText = (TextView) findViewById(R.id.myinfo_text);

		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		framePager.setAdapter(pagerAdapter);

		shouyeMenuLayout.setOnClickListener(this);
		mesMenuLayout.setOnClickListener(this);
		findMenuLayout.setOnClickListener(this);
		myInfoMenuLayout.setOnClickListener(this);
		framePager.setOnPageChangeListener(this);

		// With 4 pages, a limit of 3 keeps every page alive beside the current one, so swiping
		// never destroys a page fragment.
		framePager.setOffscreenPageLimit(3);

		unreadNumText = (TextView) findViewById(R.id.de_num);

		// 设置监听融云未读消息数量
		Conversation.ConversationType[] types = new Conversation.ConversationType[] { Conversation.ConversationType.PRIVATE,
				Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM };
		// The unread-count listener is registered 500 ms later on the main thread, for private,
		// group and system conversations.
		new Handler().postDelayed(new RegisterUnreadListenerTask(this, types), 500);

	}

	void registerEvents() {
		// The registration returned for this activity and its handler takes effect only once
		// start() is called.
		AppEventBus.register(this, new MainActivityEventHandler(this)).start();
	}

	/** 后退操作 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
		}
		// Returns false for every key, including back, so exiting is decided only by
		// handleBackPress.
		return false;
	}

	void showAlertFromIntent(Intent intent) {
		int type = intent.getIntExtra("code", 0);
		String mes = intent.getStringExtra("mes");
		// Nothing is shown when "code" is missing (default 0), zero or negative, or when "mes" is
		// null or empty. For example, code=1002 with mes="x" shows "x" in secondaryAlert, and any
		// other positive code is ignored.
		if (type <= 0 || mes == null || mes.equals(""))
			return;
		if (type == 1001) {
			AlertViewHelper.show(primaryAlert, mes);
		} else if (type == 1002) {
			AlertViewHelper.show(secondaryAlert, mes);
		}
	}

	private void handleBackPress() {
		if (!backPressedOnce) {
			backPressedOnce = true;
			WinToast.toast(this, "再按一次退出程序");
			// Schedules ExitTimerTask on a Timer thread 2000 ms after the first press, which
			// bounds the window for the second press.
			new Timer().schedule(new ExitTimerTask(this), 2000);
		} else {
			// 多次按则直接退出
			finish();
			// finish() closes this activity and System.exit(0) then ends the whole process.
			System.exit(0);
		}
	}

	private void handlePushConversation() {
		// 判断融云消息推送
		if (getIntent() != null && getIntent().hasExtra("PUSH_CONVERSATIONTYPE") && getIntent().hasExtra("PUSH_TARGETID")) {
			String conversationType = getIntent().getStringExtra("PUSH_CONVERSATIONTYPE");
			String targetId = getIntent().getStringExtra("PUSH_TARGETID");
			if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null)
				RongIM.getInstance().getRongIMClient()
						.getConversation(Conversation.ConversationType.valueOf(conversationType), targetId, new ConversationFetchCallback(this));
		}
	}

	/**
	 * 判断是否从通知栏打开，若是则记录推送事件、清除通知并打开启动页
	 */
	private void handleRongPushIntent() {
		Intent intent = getIntent();
		// Only intents whose data URI has the scheme "rong" are handled here; the push fields are
		// read from its query parameters.
		if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
			String content = intent.getData().getQueryParameter("pushContent");
			String data = intent.getData().getQueryParameter("pushData");
			String id = intent.getData().getQueryParameter("pushId");
			// The notification event is recorded with pushId before notifications are cleared.
			RongIMClient.recordNotificationEvent(id);
			Log.e("RongPushActivity", "--content--" + content + "--data--" + data + "--id--" + id);

			if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
				RongIMClientWrapper.clearNotifications();
			}

			if (RongCloudContext.getInstance() != null) {
				// When a RongCloudContext instance exists, StartActivity is opened and this
				// activity finishes, even though onCreate has already set everything up.
				startActivity(new Intent(this, StartActivity.class));
				finish();
			}

		}
	}

	@Override
	public void addComponent(LifeCycleComponent component) {
		// Lifecycle components are handed to the application-wide component manager, not kept by
		// this activity.
		FengdadascApplication.getComponentManager().addComponent(component);
	}
}
