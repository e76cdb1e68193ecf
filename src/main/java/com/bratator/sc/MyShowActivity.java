/*
 * Lets the current user change their lobby display photo and their price. Tapping the photo opens
 * the camera when no photo exists, or an action sheet otherwise. A camera result (request 2) opens
 * the crop screen (request 4), and the cropped file is re-encoded as JPEG, Base64-encoded and
 * posted to client_modifyMyInfo.htm. submitPrice posts an amount from priceValues to the same
 * endpoint. userInfo, loaded by initData, must be set before either request is sent, and the
 * replies go to PriceUpdateCallback and ShowPhotoUploadCallback, which both receive this activity.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.UserInfo2;
import com.bratator.sc.vo.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

/**
 * @Description 更新大厅展示照，价格
 */
public class MyShowActivity extends Activity implements View.OnClickListener {

	private TextView titleView, rightTextView, psInfoText;// psInfoText 大厅照片
	private ImageView psImageView;
	AlertView alertView;
	boolean uploading = false;
	/**
	 * priceLabels and priceValues are parallel arrays: the label at index i names the value at
	 * index i, e.g. "倒贴2元" at index 6 pairs with -200. Each value is its label's amount times 100,
	 * negative for the 倒贴 entries.
	 */
	String[] priceLabels = new String[] { "1元", "2元", "3元", "4元", "5元", "倒贴1元",
			"倒贴2元", "倒贴3元", "倒贴4元", "倒贴5元" };
	private int[] priceValues = new int[] { 100, 200, 300, 400, 500,
			-100, -200, -300, -400, -500 };

	private AlertView photoSheet;
	UserInfo2 userInfo;
	TextView priceSetView;

	@Override
	protected void onDestroy() {
		// Cancels the requests tied to this activity and detaches the UserManager callback before
		// the activity is torn down.
		HttpUtils.stopRequest(this);
		UserManager.getInstance().setCallback(null);
		super.onDestroy();
	}

	/**
	 * 按返回键时关闭加载框
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back event, not on auto-repeats, and still passes the key to
		// super so normal back handling goes on.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0){
				LoadingDialog.dismissInstance();
			}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The priceIndex argument is an index into priceValues chosen from the dialog, not the amount
	 * itself.
	 */
	void submitPrice(Context context, int priceIndex) {
		// Nothing is sent until initData has loaded the user.
		if (userInfo == null) {
			return;
		}
		// Example: priceIndex 7 gives -300. An index outside 0..9 throws
		// ArrayIndexOutOfBoundsException here, before any request or dialog.
		int newPrice = priceValues[priceIndex];
		Map<String, String> params = UserInfoUtil.getLoginParams(context);
		params.put("price", "" + newPrice);
		LoadingDialog.show(context, "提交中...", false);
		// 提交价格
		HttpUtils.post(context, "client_modifyMyInfo.htm", params,
				new PriceUpdateCallback(this, context, newPrice, priceIndex));
	}

	/**
	 * Does nothing for an empty image or before the user is loaded; photoType is used as the
	 * request parameter name.
	 */
	private void uploadImage(Context context, byte[] buffer, ImageView imageView,
			String photoType) {
		if (buffer == null || buffer.length < 1) {
			return;
		}
		if (userInfo == null) {
			return;
		}
		Map<String, String> params = UserInfoUtil.getLoginParams(context);

		// photoType is the parameter key, "photoShow" from onActivityResult. Base64.DEFAULT
		// inserts line breaks into the encoded image.
		params.put(photoType, Base64.encodeToString(buffer, Base64.DEFAULT));
		LoadingDialog.show(context, "处理中...", false);
		// 上传大厅照片
		HttpUtils.post(context, "client_modifyMyInfo.htm", params,
				new ShowPhotoUploadCallback(this, context, photoType, buffer, imageView));
	}

	private void bindClickListeners() {
		findViewById(R.id.top_back_img).setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		priceSetView.setOnClickListener(this);
		psInfoText.setOnClickListener(this);
		psImageView.setOnClickListener(this);
	}

	private void initView() {
		alertView = AlertViewHelper.notice(this, "");
		titleView = (TextView) findViewById(R.id.top_title);
		rightTextView = (TextView) findViewById(R.id.text_right);
		psInfoText = (TextView) findViewById(R.id.text_info_ps);// 大厅展示照
		priceSetView = (TextView) findViewById(R.id.price_set);
		psImageView = (ImageView) findViewById(R.id.ps_img);
		rightTextView.setText("完成");
		titleView.setText("展示资料");
	}

	void handleCropResult(ImageView imageView, String photoType, Intent data) {
		// The crop screen returns only a file path, so the file is decoded and then re-encoded as
		// JPEG at quality 100 in memory before upload.
		String photoFile = data.getStringExtra(ClipImageActivity.RESULT_PATH);
		Bitmap bitmap = BitmapFactory.decodeFile(photoFile);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		uploadImage(this,output.toByteArray(), imageView, photoType);

	}

	void startCrop(String photoFile, int requestCode) {
		// Prefixes the external storage root, so "photoShow.jpg" becomes the same file that
		// capturePhoto told the camera to write.
		photoFile = Environment.getExternalStorageDirectory() + "/" + photoFile;
		ClipImageActivity.startActivity(this, photoFile, requestCode);
	}

	void showPhotoSheet() {
		// Only builds the sheet, with item 0 "查看大图" and item 1 "重新拍摄". The caller must still call
		// photoSheet.show(), as onClick does.
		photoSheet = new AlertView("大厅展示照", null, "取消", null, new String[] {
				"查看大图", "重新拍摄" }, this, AlertView.Style.ActionSheet, new ShowPhotoMenuListener(
				this));
	}

	void showPriceDialog() {
		// Lists priceLabels in order, so a position in this sheet lines up with the same index in
		// priceValues.
		AlertViewHelper.showActionSheet(this, "", new ShowItemClickListener(this),
				priceLabels);
	}

	void capturePhoto() {
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String captureFileName = "photoShow.jpg";
		File photoFile = new File(Environment.getExternalStorageDirectory(),
				captureFileName);
		// The camera writes the full image to this file rather than into the result intent.
		// Request code 2 is matched in onActivityResult.
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intentCamera, 2);
	}

	void initData() {
		// userInfo is dereferenced right away, so the current user must exist when this runs.
		userInfo = UserInfoUtil.getCurrentUser(this);
		if (!TextUtils.isEmpty(userInfo.getPhotoShow())) {
			FengdadascApplication.getImageLoader().displayImage(
					userInfo.getPhotoShow(), psImageView);
			// FIT_XY stretches the photo to fill the view, ignoring its aspect ratio.
			psImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// Finds the label for the stored price. For example, a price of -300 matches index 7 and
		// shows "倒贴3元". With no match the index stays -1 and the layout's own text is kept.
		int priceIndex = -1;
		for (int i = 0, l = priceValues.length; i < l; ++i) {
			if (priceValues[i] == userInfo.getPrice()) {
				priceIndex = i;
			}
		}
		if (priceIndex > -1) {
			priceSetView.setText(priceLabels[priceIndex]);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled camera or crop results are ignored. Capture (2) leads to crop (4), and crop
		// leads to upload under the "photoShow" key.
		if (Activity.RESULT_OK == resultCode) {
			// 处理拍照完成
			switch (requestCode) {
				case 2:
					startCrop("photoShow.jpg", 4);
					break;
				// 处理裁切完成
				case 4:
					handleCropResult(psImageView, "photoShow", data);
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.initTtileBar(this);
		setContentView(R.layout.my_show);
		// Order matters: bindClickListeners uses the views found by initView, and initData writes
		// into psImageView and priceSetView.
		initView();
		bindClickListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		// Back and "完成" both just close the screen, because uploads and price changes are sent as
		// soon as they are chosen.
		switch (v.getId()) {
			case R.id.top_back_img:
				finish();
				break;
			case R.id.text_right:
				finish();
				break;
			case R.id.ps_img:
			case R.id.text_info_ps:
				// 展示照：没有照片的情况下，点击直接开启相机进行拍摄，否则弹出操作菜单
				if (TextUtils.isEmpty(userInfo.getPhotoShow())) {
					capturePhoto();
				} else {
					showPhotoSheet();
					photoSheet.show();
				}
				break;
			case R.id.price_set:
				showPriceDialog();
				break;
		}
	}
}
