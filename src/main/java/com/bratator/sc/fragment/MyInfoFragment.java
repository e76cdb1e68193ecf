/*
 * Shows the saved current user on the "my" tab: portrait, name, school, signature, balance, follow
 * and fan counts and a photo-wall banner, with rows that open the details, follows, fans, bills,
 * recharge, cash, verification and settings screens. The view is inflated once; initView then
 * binds the views, registers MyInfoEventSubscriber on AppEventBus and calls initData, which fills
 * every view from UserInfoUtil.getCurrentUser and can be called again to reload. The banner turns
 * only while the fragment is resumed and has more than one picture.
 */
package com.bratator.sc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bratator.sc.BillListActivity;
import com.bratator.sc.CashActivity;
import com.bratator.sc.CheckStuCardActivity;
import com.bratator.sc.ConfigSetActivity;
import com.bratator.sc.FansListActivity;
import com.bratator.sc.FengdadascApplication;
import com.bratator.sc.MyDetailsActivity;
import com.bratator.sc.OrderCreateActivity;
import com.bratator.sc.R;
import com.bratator.sc.event.AppEventBus;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.UserInfo2;

import java.util.ArrayList;

/**
 * 我的：当前用户的资料、照片墙，以及账单、充值、提现、身份验证、设置等入口
 */
public class MyInfoFragment extends Fragment implements View.OnClickListener {

	/**
	 * Kept across onCreateView calls, so initView, the click listeners and the event subscription
	 * are set up only once.
	 */
	private View rootView = null;

	/**
	 * Set from getActivity in initView; every screen launch and user load uses it.
	 */
	Context context;
	/**
	 * The photo wall as the banner shows it and the image pager opens it.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();

	private UserInfo2 user = null;

	// views
	private ImageView portraitImage;
	private TextView nameText, schoolText, signatureText;
	private TextView moneyText, followsText, fansText;
	private ConvenientBanner banner;

	void initView(View v) {
		context = getActivity();
		portraitImage = (ImageView) v.findViewById(R.id.myinfo_portrait);
		nameText = (TextView) v.findViewById(R.id.myinfo_name);
		schoolText = (TextView) v.findViewById(R.id.myinfo_school);
		signatureText = (TextView) v.findViewById(R.id.myinfo_signature);
		moneyText = (TextView) v.findViewById(R.id.myinfo_money);
		followsText = (TextView) v.findViewById(R.id.myinfo_follows);
		fansText = (TextView) v.findViewById(R.id.myinfo_fans);
		banner = (ConvenientBanner) v.findViewById(R.id.myinfo_banner);

		v.findViewById(R.id.lay_my_details).setOnClickListener(this);
		v.findViewById(R.id.lay_my_follows).setOnClickListener(this);
		v.findViewById(R.id.lay_my_fans).setOnClickListener(this);
		v.findViewById(R.id.lay_my_bill).setOnClickListener(this);
		v.findViewById(R.id.lay_my_recharge).setOnClickListener(this);
		v.findViewById(R.id.lay_my_cash).setOnClickListener(this);
		v.findViewById(R.id.lay_my_check).setOnClickListener(this);
		v.findViewById(R.id.lay_my_config).setOnClickListener(this);

		// 资料变化时（MyinfoEvent refresh为1）重新加载
		AppEventBus.register(this, new MyInfoEventSubscriber(this)).start();
		initData();
	}

	/**
	 * Shows the saved current user again: profile, balance, counts and photo wall.
	 */
	void initData() {
		// initData needs a saved current user, since every field below is read from it without a
		// null check.
		user = UserInfoUtil.getCurrentUser(context);
		// 如果为非默认头像，则从服务器拉取
		if (!TextUtils.isEmpty(user.getPortrait())) {
			FengdadascApplication.getImageLoader().displayImage(user.getPortrait(), portraitImage);
		} else {
			portraitImage.setImageResource(R.drawable.default_portrait);
		}
		nameText.setText(user.getName());
		schoolText.setText(user.getSchool());
		signatureText.setText(user.getSignature());
		// The balance is kept in hundredths (PayDemoActivity adds yuan times 100), and formatPrice
		// turns it into the shown text.
		moneyText.setText(UserInfoUtil.formatPrice(user.getMoney()));
		// The counts are turned into strings first, since setText with an int would look up a
		// string resource of that id.
		followsText.setText(user.getFollows() + "");
		fansText.setText(user.getFans() + "");

		// 刷新照片墙
		imageUrls.clear();
		// imageUrls is cleared and refilled rather than replaced, so the banner and the pager
		// listener keep using the same list.
		imageUrls.addAll(user.getPhotoWall());
		// An empty wall becomes one empty URL so the banner still has a page: 0 photos give [""],
		// size 1, and startTurning stops; 3 photos give size 3 and turn every 5000 ms.
		if (imageUrls.isEmpty()) {
			imageUrls.add("");
		}
		banner.setPages(new HolderFactory(this), imageUrls);
		// The click listener gets the user of this load, so after a reload it opens the fresh
		// photo wall.
		banner.setOnItemClickListener(new ImagePagerClickListener(this, user));
		// On first creation the fragment is not yet resumed and onResume starts turning; on a
		// reload while visible, turning is restarted here with the new page count.
		if (isResumed()) {
			startTurning();
		}
	}

	// 开始自动翻页
	private void startTurning() {
		// With a single page there is nothing to turn to, so turning is stopped instead of
		// started.
		if (imageUrls.size() > 1)
			banner.startTurning(5000);
		else
			banner.stopTurning();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume can come before the view is built; the banner is null until initView runs.
		if (banner != null) {
			startTurning();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (banner != null) {
			// Turning stops whenever the fragment pauses and restarts only in onResume or a reload
			// while resumed.
			banner.stopTurning();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_my_details:
			startActivity(new Intent(context, MyDetailsActivity.class));
			break;
		case R.id.lay_my_follows:
			// 0是关注，1是粉丝列表
			startActivity(new Intent(context, FansListActivity.class).putExtra("isFans", 0));
			break;
		case R.id.lay_my_fans:
			startActivity(new Intent(context, FansListActivity.class).putExtra("isFans", 1));
			break;
		case R.id.lay_my_bill:
			startActivity(new Intent(context, BillListActivity.class));
			break;
		case R.id.lay_my_recharge:
			startActivity(new Intent(context, OrderCreateActivity.class));
			break;
		case R.id.lay_my_cash:
			startActivity(new Intent(context, CashActivity.class));
			break;
		case R.id.lay_my_check:
			startActivity(new Intent(context, CheckStuCardActivity.class));
			break;
		case R.id.lay_my_config:
			startActivity(new Intent(context, ConfigSetActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On re-creation the kept view is detached from its old parent so it can be returned for
		// the new container; only a first inflation runs initView.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_myinfo, container, false);
			initView(rootView);
		}
		return rootView;
	}

}
