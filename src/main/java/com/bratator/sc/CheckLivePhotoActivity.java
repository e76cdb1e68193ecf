/*
 * Collects two pictures for the current user, a hall display photo and a personal photo, and
 * uploads each one as soon as it is cropped. A picture comes from the camera, written to a fixed
 * file on external storage, or from the gallery. Either way it passes through ClipImageActivity
 * and returns through onActivityResult, which routes crop results 4 and 5 to handleCropResult. The
 * finish button returns RESULT_OK only once the user record holds both photo URLs.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.ContentResolver;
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
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.UserInfo2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

/*
 * 大厅展示照与个性照上传
 */
public class CheckLivePhotoActivity extends Activity implements View.OnClickListener{
	/**
	 * Loaded once in initData; the upload guard and the finish button's checks both read this
	 * object.
	 */
	UserInfo2 studentInfo;
	private ImageView livePhotoView;
	private ImageView photoView;
	private TextView checkMsgView;
	TextView livePhotoText,photoText;
	AlertView alertView;
	
	/**
	 * The photoType argument is both the request key and the photo kind ("photoShow" or
	 * "livePhoto").
	 * It is passed to the callback with the raw bytes.
	 */
	private void uploadPhoto(Context context, final byte[] data,final ImageView view, final String photoType) {
		// Empty data or a missing user record ends the call silently, with no dialog and no
		// request.
		if (data == null || data.length < 1 || studentInfo == null)
			return;
		final Map<String, String> layParams = UserInfoUtil.getLoginParams(context);
		layParams.put(photoType, Base64.encodeToString(data, Base64.DEFAULT));
		LoadingDialog.show(context, "处理中...", false);
		HttpUtils.post(context, "client_modifyMyInfo.htm", layParams,new LivePhotoUploadCallback(this, context, photoType, data, view));
	}
	
	
	void handleCropResult(ImageView view,String photoType,Intent data){
		String filepath=data.getStringExtra(ClipImageActivity.RESULT_PATH);
		// ClipImageActivity saves the crop as PNG at the source path; here it is decoded and
		// re-encoded as JPEG at quality 100 before upload.
		Bitmap bitmap = BitmapFactory.decodeFile(filepath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		uploadPhoto(this, baos.toByteArray(), view, photoType);
	}
	
	/**
	 * 拍照后裁剪
	 * */
	void cropCameraPhoto(String name,int requestCode){
		// Built the same way as the capture intent's EXTRA_OUTPUT (external storage root plus file
		// name), so livePhoto.jpg here is the file the camera wrote for request 3.
		String path = Environment.getExternalStorageDirectory() + "/"+name;
		cropImage(path, requestCode);
	}
	
	
	void cropImage(String path, int code) {
		ClipImageActivity.startActivity(this, path, code);
	}

	String getPathFromUri(Uri uri){
		String path;
		ContentResolver cr = getContentResolver();
		// Asks the media provider for the file path column of a gallery URI; when the query
		// returns no cursor, the URI's own path is used instead.
		Cursor cursor = cr.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null,
				null);
		if (cursor == null) {
			path = uri.getPath();
		} else {
			cursor.moveToFirst();
			path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return path;
	}

	
	void bindClickListeners(){
		findViewById(R.id.top_back_img).setOnClickListener(this);
		findViewById(R.id.text_right).setOnClickListener(this);
		photoView.setOnClickListener(this);
		livePhotoView.setOnClickListener(this);
	}
	
	void initData(){
		studentInfo = UserInfoUtil.getCurrentUser(this);
		if (studentInfo != null
				&& studentInfo.getCheckPSMsg() != null&& !studentInfo.getCheckPSMsg().trim().equals("")) {
			checkMsgView.setText(studentInfo.getCheckPSMsg());
			checkMsgView.setVisibility(View.VISIBLE);
		}
		// A non-blank URL means a photo was already uploaded: it is loaded into the view, the
		// placeholder text is hidden and the image is stretched to fill the frame.
		if(studentInfo.getPhotoShow()!= null&&!studentInfo.getPhotoShow().trim().equals("")){
			FengdadascApplication.getImageLoader().displayImage(studentInfo.getPhotoShow(), photoView);
			photoText.setVisibility(View.GONE);
			photoView.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		if(studentInfo.getLivePhoto() != null&&!studentInfo.getLivePhoto().trim().equals("")){
			FengdadascApplication.getImageLoader().displayImage(studentInfo.getLivePhoto(), livePhotoView);
			livePhotoText.setVisibility(View.GONE);
			livePhotoView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
	
	void initView(){
		alertView = com.bigkoo.alertview.AlertViewHelper.notice(this, "");
		photoView = (ImageView) findViewById(R.id.stu_photo_show);
		livePhotoView = (ImageView) findViewById(R.id.stu_live_photo);
		checkMsgView=(TextView) findViewById(R.id.stu_checkPSMsg);
		livePhotoText=(TextView) findViewById(R.id.stu_lp_text);
		photoText=(TextView) findViewById(R.id.stu_ps_text);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Cancelled or failed results are ignored.
		if(RESULT_OK==resultCode)
		switch (requestCode) {
		// Camera results move on to cropping under a new code (2 becomes 4, 3 becomes 5), so the
		// crop result still tells which photo it belongs to.
		case 2://拍照
			cropCameraPhoto("photoShow.jpg", 4);
			break;
		case 3://拍照
			cropCameraPhoto("livePhoto.jpg", 5);
			break;
		case 4://换照片裁剪
			handleCropResult(photoView, "photoShow", data);
			break;
		case 5://换合影裁剪
			handleCropResult(livePhotoView,"livePhoto", data);
			break;
		// Gallery picks are only routed to code 4, so they replace the display photo and never the
		// personal photo.
		case 21://从相册选取
			if (data != null) {
				String path = getPathFromUri(data.getData());
				cropImage(path, 4);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_img:
			finish();
			break;
		// Each missing photo shows its own notice and keeps the screen open. With both present the
		// caller gets RESULT_OK, which CheckStuCardActivity waits for on code 4.
		case R.id.text_right:
			//检查图片
			if(studentInfo.getPhotoShow()==null ||studentInfo.getPhotoShow().trim().equals("")){
				com.bigkoo.alertview.AlertViewHelper.show(alertView, "请上传展厅照作为大厅展示");
				break;
			}else if(studentInfo.getLivePhoto()==null ||studentInfo.getLivePhoto().trim().equals("")){
				com.bigkoo.alertview.AlertViewHelper.show(alertView, "请上传个性照作为身份验证");
				break;
			}
			Intent resultIntent = new Intent();
			setResult(RESULT_OK, resultIntent);
			finish();
			break;
		//上传大厅活动现场照
		case R.id.stu_photo_show:
			//列表选择条
			if( TextUtils.isEmpty(studentInfo.getPhotoShow()) ){
				// With no display photo yet, the sheet offers gallery and camera. Once one exists,
				// a view-large option is added first, so item positions differ between the two
				// listeners.
				new AlertView("个性照", null,"取消", null, new String[] { "从相册中选择","拍照"},this, AlertView.Style.ActionSheet,
						new PhotoSourceListener(this)).show();
			}else {
				new AlertView("大厅展示照", null,"取消", null, new String[] { "查看大图","从相册中选择","重新拍摄"},this, AlertView.Style.ActionSheet,
						new PhotoOptionListener(this)).show();
			}
			break;
		//上传个性照
		case R.id.stu_live_photo:
			if( TextUtils.isEmpty(studentInfo.getLivePhoto()) ){
				// The personal photo has no gallery option: with none yet, the camera opens
				// directly and writes livePhoto.jpg for request 3.
				Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"livePhoto.jpg")));
				startActivityForResult(captureIntent, 3);
			}else{
				new AlertView("个性照", null,"取消", null, new String[] { "查看大图","重新拍摄"},this, AlertView.Style.ActionSheet,
						new LivePhotoOptionListener(this)).show();
			}
			break;
		default:
			break;
		}
		
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.initTtileBar(this);
		setContentView(R.layout.stu_live_photo_check);
		((TextView) findViewById(R.id.top_title)).setText("二连拍");
		((TextView) findViewById(R.id.text_right)).setText("完成");
		
		initView();
		bindClickListeners();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels HTTP requests started with this activity as their context before it goes away.
		HttpUtils.stopRequest(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first back event dismisses the loading dialog; the event is still passed on
			// to the default handling.
			LoadingDialog.dismissInstance();
		}
		return super.onKeyDown(keyCode, event);
	}
}
