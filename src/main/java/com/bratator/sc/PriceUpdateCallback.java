/*
 * Handles the server reply to a price change from MyShowActivity. When checkJson accepts the
 * reply, it records the new price in the activity's user info, saves it, sets the activity's
 * uploading flag and shows the matching label. A failure shows the server message, and finnaly
 * dismisses the loading dialog.
 */
package com.bratator.sc;

import android.content.Context;

import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.HttpCallback;

import io.rong.app.ui.widget.WinToast;

import org.json.JSONObject;

/**
 * @ClassName: PriceUpdateCallback
 * @Description: 更改会话金额
 */
class PriceUpdateCallback extends HttpCallback {

	private final Context context;
	private final int price;
	private final int priceIndex;

	PriceUpdateCallback(MyShowActivity activity,Context context,int price,int priceIndex) {
		this.showActivity = activity;
		this.context = context;
		this.price = price;
		this.priceIndex = priceIndex;
	}

	final MyShowActivity showActivity;

	@Override
	public void success(JSONObject json) {
		if (HttpUtils.checkJson(this.context, this.showActivity.alertView, json)) {
			WinToast.toastWithCat(this.context,"更改会话金额成功", true);
			this.showActivity.userInfo.setPrice(this.price);
			UserInfoUtil.saveUser(this.context, this.showActivity.userInfo);
			this.showActivity.uploading = true;
			// priceIndex must be a valid index into priceLabels. The label is looked up by index,
			// while price holds the amount that was saved.
			this.showActivity.priceSetView.setText(
					this.showActivity.priceLabels[this.priceIndex]);
		
		}
	}

	@Override
	public void failure(int errcode, String msg) {
		AlertViewHelper.show(this.showActivity.alertView, msg);
	}

	@Override
	public void finnaly() {
		LoadingDialog.dismissInstance();
	}
}
