/*
 * Shows the current user's profile (name, school, the getYx value and portrait) and lets the user
 * change it. A new portrait goes through a chain of onActivityResult request codes. 1 (gallery
 * pick) and 2 (camera shot) both lead to ClipImageActivity with code 3. Code 3 turns the cropped
 * file into JPEG bytes, encodes them as Base64 and posts them with the login parameters. Signature
 * and name edits open TextSaveActivity with code 4, and its result re-runs initData. Leaving the
 * screen clears UserManager's current user and stops this activity's requests.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import java.util.Map;

public class MyDetailsActivity extends Activity implements View.OnClickListener {

	AlertView alertView;
	private AlertView portraitPickerAlert;
	private TextView nameText;
	private TextView schoolText;
	private TextView departmentText;
	ImageView portraitImage;
	/**
	 * Read in initData and read again when an edit returns with request code 4.
	 */
	UserInfo2 userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.initTtileBar(this);
		setContentView(R.layout.my_details);

		((TextView) findViewById(R.id.top_title)).setText("个人资料");

		initView();
		bindClickListeners();
		initData();
	}

	private void uploadPortrait(Context context, byte imgBytes[]) {
		// Null or empty image bytes end the call without a dialog or a request.
		if (imgBytes == null || imgBytes.length < 1)
			return;
		Map<String, String> map = UserInfoUtil.getLoginParams(context);// 获取登录检验参数
		// Base64.DEFAULT breaks the output into lines of 76 characters; the server receives this
		// form as the "portrait" parameter.
		String portrait = Base64.encodeToString(imgBytes, Base64.DEFAULT);
		map.put("portrait", portrait);
		// The dialog is not cancelable, so it stays until code closes it, such as the back-key
		// handling in onKeyDown.
		LoadingDialog.show(context, "处理中...", false);
		HttpUtils.post(context, "client_modifyMyInfo.htm", map, new PortraitUploadCallback(this, context, imgBytes));
	}

	private void bindClickListeners() {
		findViewById(R.id.top_back_img).setOnClickListener(this);
		findViewById(R.id.lay_portrait_set).setOnClickListener(this);
		findViewById(R.id.lay_pw_set).setOnClickListener(this);
		findViewById(R.id.lay_sign_set).setOnClickListener(this);
		findViewById(R.id.lay_name_set).setOnClickListener(this);
	}

	private void initData() {
		// Must return a non-null user, since its fields are read at once.
		userInfo = UserInfoUtil.getCurrentUser(this);
		nameText.setText(userInfo.getName());
		schoolText.setText(userInfo.getSchool());
		departmentText.setText(userInfo.getYx());
		// The image loader runs only for a non-empty portrait URL; otherwise the layout's default
		// image stays.
		if (!TextUtils.isEmpty(userInfo.getPortrait()))
			FengdadascApplication.getImageLoader().displayImage(userInfo.getPortrait(), portraitImage);
	}

	private void initView() {
		alertView = AlertViewHelper.notice(this, "");
		nameText = (TextView) findViewById(R.id.stu_name);
		schoolText = (TextView) findViewById(R.id.stu_school);
		departmentText = (TextView) findViewById(R.id.stu_yx);
		portraitImage = (ImageView) findViewById(R.id.stu_portrait);
	}

	void startClipImage(String imgPath, int requestCode) {
		ClipImageActivity.startActivity(this, imgPath, requestCode);
	}

	String getImagePath(Uri uri) {
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
			return uri.getPath();
		cursor.moveToFirst();
		String imgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		cursor.close();
		return imgPath;
	}

	void handleCroppedImage(Intent data) {
		String croppedImgPath = data.getStringExtra(ClipImageActivity.RESULT_PATH);
		Bitmap bm = BitmapFactory.decodeFile(croppedImgPath);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting, so the upload keeps as much of the crop as
		// possible.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		uploadPortrait(this, stream.toByteArray());
	}

	/**
	 * 拍照或者选择好照片后，裁剪图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result skips every case, while super is still called for every
		// result.
		if (RESULT_OK == resultCode) {
			String imgPath = null;
			switch (requestCode) {
			case 1: // 照片被选择后
				if (data != null) {
					Uri uri = data.getData();
					imgPath = getImagePath(uri);
					startClipImage(imgPath, 3);
				}
				break;

			case 2: // 拍照结束
				// The camera is expected to write to portrait.jpg in the external storage root,
				// and cropping reads it from there.
				imgPath = Environment.getExternalStorageDirectory() + "/portrait.jpg";
				startClipImage(imgPath, 3);
				break;
			case 3: {// 裁剪结束
				handleCroppedImage(data);
			}
				break;
			case 4:
				if (RESULT_OK == resultCode) {
					// 从编辑界面返回只需刷新界面
					initData();
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.top_back_img:
			finish();
			break;
		case R.id.lay_portrait_set:
			// 修改头像
			portraitPickerAlert = new AlertView("上传头像", null, "取消", null, new String[] { "拍照", "从相册中选择", "查看大图" }, this,
					AlertView.Style.ActionSheet, new AvatarPickListener(this));
			portraitPickerAlert.show();
			break;
		case R.id.lay_pw_set:
			startActivity(new Intent(this, PhotoWallActivity.class));
			break;
		case R.id.lay_sign_set:
			intent = new Intent(this, TextSaveActivity.class);
			intent.putExtra("title", "修改个性签名");
			intent.putExtra("text", userInfo.getSignature());
			// Signature and name editing share request code 4, so returning from either refreshes
			// the screen through initData.
			startActivityForResult(intent, 4);
			break;
		case R.id.lay_name_set:
			intent = new Intent(this, TextSaveActivity.class);
			intent.putExtra("title", "修改昵称");
			intent.putExtra("text", userInfo.getName());
			startActivityForResult(intent, 4);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) cancels pending requests and closes the
		// loading dialog. Default handling still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			HttpUtils.stopRequest(this);
			LoadingDialog.dismissInstance();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		//退出当前界面，清空用户信息
		UserManager.getInstance().setCurrentUser(null);
		HttpUtils.stopRequest(this);
		super.onDestroy();
	}
}
