/*
 * Lets the current user photograph a student card, crop it and upload it, then moves on to the
 * photo step. The camera writes card.jpg on external storage for request 2, ClipImageActivity
 * crops it under request 3, and the result is uploaded as JPEG. The next buttons require a card
 * URL on the user record before starting CheckLivePhotoActivity for request 4. When that step
 * returns RESULT_OK this screen finishes too.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.UserManager;
import com.bratator.sc.vo.UserInfo2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/*
 * 学生证界面照上传
 */
public class CheckStuCardActivity extends Activity implements View.OnClickListener{
	ImageView cardView;
	private TextView cardMsgView;
	UserInfo2 studentInfo;
	AlertView alertView;
	
	private void uploadCard(Context context, final byte[] data) {

		// Nothing is sent for empty data or when no user record was loaded.
		if (data == null || data.length < 1 || studentInfo == null)
			return;
		final Map<String, String> layParams = UserInfoUtil.getLoginParams(context);
		// The card picture goes out Base64-encoded under the card key, to the same endpoint the
		// photo screen uses.
		layParams.put("card", Base64.encodeToString(data, Base64.DEFAULT));
		LoadingDialog.show(context, "处理中...", false);
		HttpUtils.post(context, "client_modifyMyInfo.htm", layParams,new StuCardUploadCallback(this, context, data));
	}
	
	
	private void bindClickListeners() {
		findViewById(R.id.top_back_img).setOnClickListener(this);
		findViewById(R.id.photo_card_btn).setOnClickListener(this);
		findViewById(R.id.text_right).setOnClickListener(this);
		findViewById(R.id.card_btn_next).setOnClickListener(this);
		cardView.setOnClickListener(this);

	}

	private void initView() {
		alertView = com.bigkoo.alertview.AlertViewHelper.notice(this, "");
		cardView = (ImageView) findViewById(R.id.stu_card);
		cardMsgView=(TextView) findViewById(R.id.stu_checkCMsg);
	}
	
	void initData(){
		studentInfo = UserInfoUtil.getCurrentUser(this);
		// The review message is shown when non-blank and hidden otherwise.
		if (studentInfo != null
				&& studentInfo.getCheckCMsg() != null&& !studentInfo.getCheckCMsg().trim().equals("")) {
			cardMsgView.setText(studentInfo.getCheckCMsg());
		}else{
			cardMsgView.setVisibility(View.GONE);
		}
		// An existing card URL is shown at once, and the next check only needs that URL, so a user
		// who uploaded before can continue without shooting again.
		if(studentInfo.getCard()!= null&&!studentInfo.getCard().trim().equals("")){
			FengdadascApplication.getImageLoader().displayImage(studentInfo.getCard(), cardView);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// The unbraced condition governs the whole switch. A cancelled camera, crop or photo step
		// is ignored, so leaving the photo screen without finishing keeps this screen open.
		if(RESULT_OK==resultCode)
		switch (requestCode) {
		case 2://拍照
			// Must match the capture intent's EXTRA_OUTPUT file: the external storage root plus
			// card.jpg.
			String path = Environment.getExternalStorageDirectory() + "/card.jpg";
			ClipImageActivity.startActivity(this, path, 3);
			break;
		case 3://学生证裁剪
			if(RESULT_OK==resultCode){
				Bitmap cardBitmap = BitmapFactory.decodeFile(data
						.getStringExtra(ClipImageActivity.RESULT_PATH));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				cardBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				uploadCard(this, baos.toByteArray());
			}
			break;
			//学生认证通过后隐藏
		case 4:this.finish();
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
		// The title-bar text and the in-page next button share this check.
		case R.id.text_right:
		case R.id.card_btn_next:
			//检查用户信息
			if(studentInfo.getCard() ==null ||studentInfo.getCard().trim().equals("")){
				com.bigkoo.alertview.AlertViewHelper.show(alertView, "请上传学生证");
				break;
			}
			Intent intent = new Intent();
			intent.setClass(this, CheckLivePhotoActivity.class);
			startActivityForResult(intent, 4);
			
			break;
		//点击学生证查看大图
		case R.id.stu_card:
			// The viewer gets a one-item list starting at index 0; with no card URL the tap does
			// nothing.
			if(!TextUtils.isEmpty(studentInfo.getCard())){
				ArrayList<String> urls=new ArrayList<String>();
				urls.add(studentInfo.getCard());
				Intent viewerIntent = new Intent(this, ImagePagerActivity.class);
				viewerIntent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_LIST,urls);
				viewerIntent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX_POSITION, 0);
				startActivity(viewerIntent);
			}
			break;
		case R.id.photo_card_btn:
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"card.jpg")));
			startActivityForResult(captureIntent, 2);
			break;
		default:
			break;
		}
		
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarTintManager.initTtileBar(this);
		setContentView(R.layout.stu_card_check);
		((TextView) findViewById(R.id.top_title)).setText("学生证验证");
		((TextView) findViewById(R.id.text_right)).setText("下一步");
		initView();
		bindClickListeners();
		initData();
		
	}
	
	@Override
	protected void onDestroy() {
		HttpUtils.stopRequest(this);
		// Clears the user kept by the UserManager singleton, after this activity's requests are
		// cancelled.
		UserManager.getInstance().setCurrentUser(null);
		super.onDestroy();
	}
}
