/*
 * Row view holder for pending friend requests. bind shows a FanItem's portrait, name and a price
 * line, and wires the agree button to an AgreeClickListener. A click reaches agreeFriend, which
 * checks the stored balance and posts client_agreeFriend.htm with an AgreeRequestCallback.
 * context, agreeButton and user are package-visible so that the listener and the callback can read
 * them.
 */
package com.bratator.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratator.sc.FengdadascApplication;
import com.bratator.sc.R;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.vo.FanItem;
import com.bratator.sc.vo.UserInfo2;

import in.srain.cube.views.list.ViewHolderBase;
import io.rong.app.ui.widget.WinToast;

import java.util.Map;

public class NewFriendItemHolder extends ViewHolderBase {
	private ImageView portraitImg;
	private TextView nameText;
	private TextView payText;
	Context context;
	Button agreeButton;
	/**
	 * Set by agreeFriend before each request. AgreeRequestCallback updates and saves it on
	 * success.
	 */
	UserInfo2 user;
	
	
	/**
	 * 同意加好友
	 */
	final void agreeFriend(Button agreeButton, Context context, String friendId,
			int price, int position) {
		
		user = UserInfoUtil.getCurrentUser(context);
		// 校验余额
		if (price < 0 && user.getMoney() + price * 100 < 0) {

			WinToast.toast(context, "您的余额不足，请参加摸钱游戏获取现金或者充值");
		} else {
			// The button is disabled and relabelled before posting, and
			// AgreeRequestCallback.finnaly restores it.
			agreeButton.setEnabled(false);
			agreeButton.setText("请求...");
			Map map = UserInfoUtil.getLoginParams(context);
			map.put("fid", friendId);
			HttpUtils.post(context, "client_agreeFriend.htm", map,
					new AgreeRequestCallback(this, context, position, agreeButton));
		}
	}

	public void bind(int position, final FanItem friend) {
		// 如果为非默认头像，则从服务器拉取
		if (friend.getPortrait() != null && !friend.getPortrait().equals("")) {
			if (portraitImg.getTag() == null
					|| (portraitImg.getTag() != null && (!portraitImg.getTag()
							.toString().equals(friend.getPortrait())))) {
				FengdadascApplication.getImageLoader().displayImage(
						friend.getPortrait(), portraitImg);
				portraitImg.setTag(friend.getPortrait());
			}
		} else {
			portraitImg.setImageResource(R.drawable.default_portrait);
			portraitImg.setTag(null);
		}
		nameText.setText(friend.getName());
		// Integer division truncates toward zero: 250 becomes 2 and -250 becomes -2. That
		// truncated value is also what agreeFriend checks.
		int price = friend.getPrice() / 100;
		String payTextString = "";
		if (price > 0) {
			payTextString = "Ta支付" + price + "元，请求加好友";
		} else {
			// Zero and negative prices take this branch, and the number keeps its sign, for
			// example -2.
			payTextString = "Ta请求加好友，您将倒贴" + price + "元";
		}
		payText.setText(payTextString);
		// A new listener is attached on every bind, so a recycled row acts on its current friend
		// and position.
		agreeButton.setOnClickListener(new AgreeClickListener(this, friend, price,
				position));
	}

	@Override
	public void showData(int position, Object itemData) {
		bind(position, (FanItem) itemData);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.new_friend_item, null);
		portraitImg = (ImageView) view.findViewById(R.id.newFri_portrait);
		nameText = (TextView) view.findViewById(R.id.newFri_name);
		payText = (TextView) view.findViewById(R.id.newFri_pay);
		agreeButton = (Button) view.findViewById(R.id.newFri_btn_agree);
		this.context = inflater.getContext();
		return view;
	}

}
