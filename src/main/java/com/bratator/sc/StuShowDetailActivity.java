/*
 * This screen shows another student's profile from intent extras: name, school, signature,
 * portrait and a photo-wall banner. The chat button either opens a private chat with an existing
 * friend or offers a paid friend request. The follow button uses its own label as state to follow,
 * unfollow, or ask to confirm deleting a friend. onCreate's order matters: initView loads the
 * current user and finds views, loadIntentExtras fills them, and bindListeners needs both. Each
 * HTTP action disables its button and passes it to a callback.
 */
package com.bratator.sc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewHelper;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bratator.sc.util.AlertDialogs;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.UserInfo2;

import io.rong.app.RongCloudContext;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Map;

public class StuShowDetailActivity extends Activity implements Handler.Callback,
View.OnClickListener{
	UserInfo2 userInfo ;
	Handler mHandler;
	TextView titleText;
	private TextView chatButton;
	TextView nameText,schoolText,followButton;
	ImageView portraitImage;
	ConvenientBanner banner;
	TextView signatureText;
	AlertView optionAlert,alertView,deleteFriendAlert,hateAlert;
	private AlertView verifyAlert;
	private int price;
	private Dialog chatDialog = null;
	Dialog confirmChatDialog=null;
	ArrayList<String> photoWall=new ArrayList<String>();
	String id="";
	/**
	 * A value of 1 means the other user is a friend. This changes the follow button label, the
	 * chat button behaviour, and whether loadChatInfo runs.
	 */
	int friendStatus=0;
	private int followedStatus=0;
	private int chattingStatus=0;
	private String name="";
	/**
	 * This starts false, and hateStu only shows an "already done" notice until it becomes true.
	 */
	boolean canHate=false;
	/**
	 * The current label picks the operation: the follow label sends opt 1, the unfollow label
	 * sends opt 0. Any other label is restored and nothing is sent. FollowCallback receives the
	 * original label and the disabled button.
	 */
	private void toggleFollow(TextView followButton,Context context) {
		String optText = followButton.getText().toString();
		int opt = -1;
		if (optText.equalsIgnoreCase("关注")) {
			opt = 1;
			followButton.setText("正在关注...");
		} else if (optText.equalsIgnoreCase("取消关注")) {
			opt = 0;
			followButton.setText("取消关注...");
		}
		if (opt == -1) {
			followButton.setText(optText);
			return;
		}
		followButton.setEnabled(false);
		Map<String,String> params=UserInfoUtil.getLoginParams(context);
		params.put("opt", opt + "");
		params.put("tid", id);
		HttpUtils.post(context, "client_follow.htm", params, new FollowCallback(this, context, optText, followButton));
	}

	private void requestFriend(TextView chatButton, Context context) {
		// The balance must be at least the price. Example: money 500 with price 1000 shows the
		// top-up notice. A price of 0 or less passes whenever money is not negative.
		if(this.userInfo.getMoney()<this.price)
			AlertViewHelper.show(this.alertView, "您的余额不足，请进行充值");
		else{
			chatButton.setEnabled(false);
			chatButton.setText("请求中...");
			Map<String,String> params=UserInfoUtil.getLoginParams(context);
			params.put("tid", this.id);
			params.put("price", this.price+"");
			HttpUtils.post(context, "client_requestFriend.htm", params, new ChatSessionCallback(this,context,chatButton));
		}
	}
	/**
	 * The button is disabled and relabelled while the request runs, and FriendDeleteCallback
	 * receives it along with the context.
	 */
	final void deleteFriend(TextView chatButton, Context context) {
		chatButton.setEnabled(false);
		chatButton.setText("请求中...");
		Map<String,String> params=UserInfoUtil.getLoginParams(context);
		params.put("fid", this.id);
		HttpUtils.post(context, "client_delFriend.htm", params, new FriendDeleteCallback(this,context,chatButton));
	}
	private void loadIntentExtras(Intent intent){
		this.id=intent.getStringExtra("id");
		this.name=intent.getStringExtra("name");
		// tests the literal "name", so this branch always runs
		if(!TextUtils.isEmpty("name")){
			String portrait=intent.getStringExtra("portrait");
			String photoWallStr=intent.getStringExtra("photoWall");
			String school=intent.getStringExtra("school");
			String signature=intent.getStringExtra("signature");
			this.chattingStatus=intent.getIntExtra("isChatting", 0);
			this.price=intent.getIntExtra("price", 0);
			this.friendStatus=intent.getIntExtra("isFriend", 0);
			this.followedStatus=intent.getIntExtra("isFollowed", 0);
			this.photoWall.clear();
			// An empty photo-wall string adds one "" entry so the banner still has a page.
			// Otherwise entries are split on commas and blanks are skipped. Example:
			// "a.jpg,,b.jpg" gives two photos.
			if(TextUtils.isEmpty(photoWallStr))
				this.photoWall.add("");
			else{
				String []photos=photoWallStr.split(",");
				for(String photo:photos)
					if(!TextUtils.isEmpty(photo))
						this.photoWall.add(photo);
			}
			this.nameText.setText(name);
			this.titleText.setText(name);
			this.schoolText.setText(school);
			if(!TextUtils.isEmpty(signature))
				this.signatureText.setText(signature);
			// The friend state takes precedence: a friend who is also followed still gets the
			// delete label. With neither flag set, the label is left as the layout has it.
			if(friendStatus==1){
				this.followButton.setBackgroundResource(R.color.text_hint);
				this.followButton.setText("删除好友");
			}else if(followedStatus==1){
				this.followButton.setBackgroundResource(R.color.text_hint);
				this.followButton.setText("取消关注");
			}
			if(!TextUtils.isEmpty(portrait))
				FengdadascApplication.getImageLoader().displayImage(portrait, this.portraitImage);
		}
	}
	private void bindListeners() {
		this.banner.setPages(new BannerHolderFactory(this),photoWall);
		this.findViewById(R.id.top_back_img).setOnClickListener(this);
		// When the profile is the user's own, both action buttons are hidden and never get
		// listeners.
		if(this.userInfo.getId().equalsIgnoreCase(this.id)){
			this.chatButton.setVisibility(View.GONE);
			this.followButton.setVisibility(View.GONE);
		}else{
			this.chatButton.setOnClickListener(this);
			this.followButton.setOnClickListener(this);
		}
		this.banner.setOnItemClickListener(new BannerItemClickListener(this));
	}

	private void initView() {
		this.userInfo=UserInfoUtil.getCurrentUser(this);
		this.alertView = AlertViewHelper.notice(this, "");
		this.optionAlert=AlertViewHelper.notice(this, "", new CloseOnItemClick(this));
		this.verifyAlert=AlertViewHelper.notice(this, "请先去完成学生证和二连拍身份验证", new GoToMyInfoListener(this));
		this.deleteFriendAlert=AlertViewHelper.confirmQuestion(this, "", new ConfirmListener(this));
		this.hateAlert=AlertViewHelper.question(this, "放过Ta","踩Ta一下", "", new StuShowMenuListener(this));
		this.banner=(ConvenientBanner) findViewById(R.id.convenientBanner_show);
		this.signatureText=(TextView) findViewById(R.id.stu_signature);
		this.nameText=(TextView) findViewById(R.id.stu_name);
		this.schoolText=(TextView)findViewById(R.id.stu_school);
		this.portraitImage=(ImageView)findViewById(R.id.stu_portrait);
		this.titleText=(TextView) findViewById(R.id.top_title);
		this.followButton=(TextView) findViewById(R.id.follow_stu);
		this.chatButton=(TextView) findViewById(R.id.chat_stu);
	}
	final void hateStu(Context context){
		if(!canHate)
			AlertViewHelper.show(alertView, "您已经踩过Ta了");
		else{
			LoadingDialog.show(this, "提交...", false);
			Map<String,String> params=UserInfoUtil.getLoginParams(context);
			params.put("tid", this.id);
			HttpUtils.post(context, "client_hateWhenDelFri.htm", params, new TreadCallback(this,context));
		}
	}
	/**
	 * Returning false leaves messages on mHandler unhandled by this callback.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_img:
			finish();
			break;
		// The confirm and cancel ids belong to chatDialog, which AlertDialogs builds with this
		// activity as its click listener.
		case R.id.confirm:
			if (this.chatDialog != null) {
				this.chatDialog.dismiss();
				requestFriend(chatButton, this);
			}
			break;
		case R.id.cancel:
			if (this.chatDialog != null) {
				this.chatDialog.dismiss();
			}
			break;
		case R.id.confirm_chat:
			if (this.confirmChatDialog != null) {
				this.confirmChatDialog.dismiss();
			}
			break;
		case R.id.chat_stu:
			// A status of 0 blocks chatting until verification, through verifyAlert.
			if(this.userInfo.getStatus()==0){
				verifyAlert.show();
				return;
			}		
			// For a friend, if chattingStatus is 1 the screen just closes. Otherwise a private
			// chat starts only when RongIM and RongCloudContext exist and id is non-empty.
			// Non-friends fall through to the request dialog.
			if(this.friendStatus==1){	
				if(this.chattingStatus==1)
					finish();
				else
					if(RongIM.getInstance()!=null&&RongCloudContext.getInstance()!=null&&!TextUtils.isEmpty(id)){
						RongIM.getInstance().startPrivateChat(this,id,name);
						finish();
					}
				return;
			}
			String msg="";
			String buttonName="";
			// A positive price builds a tip-style message with UserInfoUtil.formatYuan. Zero or a
			// negative price uses the other wording and button text, for example price 0 gives the
			// second branch.
			if(price>0){
				msg="打赏"+UserInfoUtil.formatYuan(this.price)+"请求加好友";
				buttonName="打赏"+UserInfoUtil.formatYuan(this.price);
			}else{
				msg="请求加好友，Ta倒贴"+UserInfoUtil.formatYuan(this.price);
				buttonName="获取倒贴";
			}
			chatDialog = AlertDialogs
					.showGenderAlert(this.userInfo.getSex(), this, msg, buttonName,"取消", this);
			break;
		case R.id.follow_stu:
			String status=followButton.getText().toString();
			// Only a new follow needs verification. Unfollow and delete skip the status check.
			if(status.equalsIgnoreCase("关注")){
				if(this.userInfo.getStatus()==0){
					verifyAlert.show();
					return;
				}
				toggleFollow(followButton,this);
			}else if(status.equalsIgnoreCase("取消关注")){
				toggleFollow(followButton,this);
			}else if(status.equalsIgnoreCase("删除好友")){
				AlertViewHelper.show(this.deleteFriendAlert, "确定删除对方为好友？");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.initTtileBar(this);
		setContentView(R.layout.stu_show_detail);
		this.initView();
		this.loadIntentExtras(this.getIntent());
		this.bindListeners();
		this.mHandler=new Handler(this);
		this.loadChatInfo(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			LoadingDialog.dismissInstance();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Auto-turning stops on pause. onResume restarts it every 5000 ms only when there is more
		// than one photo.
		this.banner.stopTurning();
	}
	// 开始自动翻页
	@Override
	public void onResume() {
		super.onResume();
		if(this.photoWall.size()>1)
			this.banner.startTurning(5000);
		else
			this.banner.stopTurning();
	}
	void loadChatInfo(Context context){
		// Both conditions must hold: friendStatus is non-zero and RongCloudContext has user info
		// for id. Only then is client_getStuChatById.htm posted, with login params built from
		// userInfo.
		if(friendStatus!=0)
		if(RongCloudContext.getInstance().getUserInfosById(this.id)!=null){
			Map<String,String> params=UserInfoUtil.toLoginParams(this.userInfo);
			params.put("id", this.id);
			HttpUtils.post(context, "client_getStuChatById.htm", params, new StuShowDetailLoadCallback(this,context));
		}
	}
}
