/*
 * Shows the current user's photo wall in a grid whose first cell is an "add photo" entry, and adds
 * or deletes photos through the server. Adding goes from the action sheet to the camera or album,
 * then to the crop screen via onActivityResult, and the cropped file is JPEG-compressed,
 * Base64-encoded and posted. Deleting uses an edit mode where every Photo gets status 1, taps
 * toggle between 1 and 2 while selectedPhotos records the URLs, and the delete button posts their
 * file names. The adapter's data list and userInfo's photo wall list are kept in step, offset by
 * one for the add entry.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.AlertViewHelper;
import com.bratator.sc.adapter.PhotoWallItemHolder;
import com.bratator.sc.util.HttpUtils;
import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.util.UserInfoUtil;
import com.bratator.sc.view.LoadingDialog;
import com.bratator.sc.vo.Photo;
import com.bratator.sc.vo.UserInfo2;
import com.bratator.sc.vo.UserManager;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.list.ListViewDataAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PhotoWallActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,com.bigkoo.alertview.OnItemClickListener{

	// 本地常量
	private static final int REQUEST_CODE_CAMERA = 2;

	/**
	 * Request codes tell onActivityResult which result arrived: album pick, camera capture (code 2
	 * above) or crop.
	 */
	private static final int REQUEST_CODE_ALBUM = 1;

	private static final int REQUEST_CODE_CLIP = 3;


	UserInfo2 userInfo;

	/**
	 * Index 0 is the add-entry placeholder and the rest are the non-blank photo wall URLs, so grid
	 * position p shows photo p - 1.
	 */
	ListViewDataAdapter photoAdapter;

	private GridViewWithHeaderAndFooter photoGrid;

	private TextView rightText;

	private LinearLayout footLayout;

	/**
	 * While true, grid taps toggle selection instead of opening the pager, and the footer with the
	 * select and delete buttons is visible.
	 */
	private boolean editMode = false;

	/**
	 * Holds the URLs of items whose status is 2; it is emptied when leaving edit mode through the
	 * title button or by the select button.
	 */
	private Set selectedPhotos = new HashSet<String>();

	private AlertView actionSheet;

	AlertView alertView;// 提示弹窗


	/**
	 * Action sheet choice: 0 has the camera write the full image to photowall.jpg in external
	 * storage, and 1 opens the image picker; other positions are ignored.
	 */
	@Override
	public void onItemClick(Object o, int position) {
		// 用户点击了从照相机获取
		if (position == 0) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "photowall.jpg")));
			startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
		} else if (position == 1) { // 用户点击了从图库获取
			Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
			albumIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(albumIntent, REQUEST_CODE_ALBUM);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position 0 is the add entry in every mode, even during editing.
		if (position == 0) {

			actionSheet = new AlertView("上传照片", null, "取消", null, new String[] {
					"拍照", "从相册中选择" }, this, AlertView.Style.ActionSheet, this);
			actionSheet.show();

		} else {

			// 如果在编辑状态，则切换选中状态
			if (editMode) {
				Photo p = (Photo) photoAdapter.getDataList().get(position);

				// Status 1 means unselected and 2 means selected in edit mode; the URL set is
				// updated in the same step so the two never disagree.
				if (p.getStatus() == 1) {
					p.setStatus(2);
					selectedPhotos.add(p.getUrl());
				} else {
					p.setStatus(1);
					selectedPhotos.remove(p.getUrl());
				}

				photoAdapter.notifyDataSetChanged();

			} else { // 普通状态，点击某一张图片的时候，进入图片详情

				// The URL list is rebuilt with empty entries skipped, and position - 1 removes the
				// add-entry offset; tapping position 3 opens the pager at index 2, the third
				// photo.
				ArrayList<String> urlList = new ArrayList<String>();
				for (String item : userInfo.getPhotoWall()) {
					if (!TextUtils.isEmpty(item)) {
						urlList.add(item);
					}
				}

				Intent intent = new Intent(this, ImagePagerActivity.class);
				intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_LIST, urlList);
				intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX_POSITION, position - 1);

				startActivity(intent);

			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press cancels this activity's requests and hides any loading dialog before
		// the normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			HttpUtils.stopRequest(this);
			LoadingDialog.dismissInstance();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 批量删除图片 */
	private void deleteSelectedPhotos(final Context context,
			final Set photos) {
		// An empty selection posts nothing.
		if (photos.size() < 1) {
			return;
		}

		String photoString = "";
		// Only the part after the last "/" is sent, joined by commas with the trailing comma cut
		// off: {"x/a.jpg", "x/b.jpg"} gives "a.jpg,b.jpg" in HashSet order, not selection order.
		for (String p : (Set<String>) photos) {
			photoString += p.substring(p.lastIndexOf("/")+1) + ",";
		}

		photoString = (String) photoString.subSequence(0,
				photoString.length() - 1);

		// The login parameters identify the user, and the file list is added to them.
		Map map = UserInfoUtil.getLoginParams(context);
		map.put("delPhotoWall", photoString);
		// 最后执行后台请求
		LoadingDialog.show(context, "处理中...", false);
		// The callback is given the same set so the matching items can be removed once the server
		// replies.
		HttpUtils.post(context, "client_delPhotoWall.htm", map, new PhotoDeleteCallback(this,context,photos));

	}

	/** 上传新照片（单个） */
	private void uploadPhotoWall(final Context context, final byte[] bytes) {

		// A null or empty image is not uploaded.
		if (bytes == null || bytes.length < 1) {
			return;
		}
		Map map = UserInfoUtil.getLoginParams(context);
		// Base64.DEFAULT wraps the encoded text with line breaks, and the server receives it in
		// that form.
		map.put("photoWall", Base64.encodeToString(bytes, Base64.DEFAULT));

		LoadingDialog.show(context, "处理中...", false);
		HttpUtils.post(context, "client_modifyMyInfo.htm", map,
				new PhotoWallUploadCallback(this,context));

	}

	/** 启动图片裁剪页面 */
	void startClip(String imagePath, int requestCode) {
		ClipImageActivity.startActivity(this, imagePath, requestCode);
	}

	/** 删除之后更新界面 */
	void removeDeletedPhotos(final Set photos) {

		// For each deleted URL, the adapter item is found case-insensitively (the last match wins)
		// and removed, and the exact string is removed from userInfo's list; afterwards edit mode
		// ends and all statuses go back to 0.
		if (photos.size() < 1) {
			return;
		}

		for (String del : (Set<String>) photos) {
			Log.e("fengdadasc", "-----sss del:" + del);

			Photo temp = null;
			for (Photo p : (ArrayList<Photo>) photoAdapter.getDataList()) {
				if (p.getUrl().equalsIgnoreCase(del)) {
					temp = p;
				}
			}

			if (temp != null) {
				photoAdapter.getDataList().remove(temp);
				userInfo.getPhotoWall().remove(del);
			}
		}

		for (Photo p : (ArrayList<Photo>) photoAdapter.getDataList()) {
			Log.e("fengdadasc", "sss del after:" + p.getStatus() + ";"
					+ p.getUrl());
		}

		// Leaves edit mode the same way the title button does, except that selectedPhotos is not
		// cleared here.
		editMode = false;
		rightText.setText("编辑");
		footLayout.setVisibility(View.GONE);

		for (Photo p : (ArrayList<Photo>) photoAdapter.getDataList()) {
			p.setStatus(0);
		}
		photoAdapter.notifyDataSetChanged();

	}

	/** 处理裁剪后的照片 */
	void handleCropResult(final Intent data) {
		// ClipImageActivity returns the path of the cropped file rather than the image data.
		final String croppedPath = data.getStringExtra(ClipImageActivity.RESULT_PATH);

		Bitmap bitmap = BitmapFactory.decodeFile(croppedPath);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The image is re-encoded at quality 100 into memory, and those bytes are what gets
		// uploaded.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		uploadPhotoWall(this, baos.toByteArray());
	}

	/** 从uri获取图片路径并返回 */
	String getPathFromUri(Uri uri) {
		// Reads the media DATA column of the first row; if the resolver returns no cursor, such as
		// for a plain file URI, the URI's own path is used.
		final Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String picturePath;
		if (cursor == null) {
			picturePath = uri.getPath();
		} else {
			cursor.moveToFirst();
			picturePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return picturePath;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// 判断剪切或者拍照以及图库选择是否成功
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// 相册选择
			case REQUEST_CODE_ALBUM:
				if (data != null) {

					String p = getPathFromUri(data.getData());
					startClip(p, REQUEST_CODE_CLIP);

				}
				break;
			// 拍摄图片
			case REQUEST_CODE_CAMERA:
				// This path must match the EXTRA_OUTPUT file set when the camera was started.
				startClip(Environment.getExternalStorageDirectory()
						+ "/photowall.jpg", REQUEST_CODE_CLIP);
				break;
			case REQUEST_CODE_CLIP:
				handleCropResult(data);
				break;
		}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemBarTintManager.initTtileBar(this);

		setContentView(R.layout.photo_wall);

		// Order matters: initView assigns photoGrid, which initData needs for setAdapter and
		// bindClickListeners needs for the item listener.
		initView();
		initData();
		bindClickListeners();

	}

	void bindClickListeners() {
		findViewById(R.id.top_back_img).setOnClickListener(this);
		findViewById(R.id.text_right).setOnClickListener(this);
		findViewById(R.id.btn_all_check_clear).setOnClickListener(this);
		findViewById(R.id.btn_del).setOnClickListener(this);

		photoGrid.setOnItemClickListener(this);
	}

	void initData() {
		userInfo = UserInfoUtil.getCurrentUser(this);

		photoAdapter = new ListViewDataAdapter();
		photoAdapter.getDataList().clear();

		// 第一项为添加照片的入口
		Photo p = new Photo();
		// This placeholder has an empty URL, so a data list larger than 1 means there is at least
		// one real photo.
		p.setStatus(0);
		p.setUrl("");
		photoAdapter.getDataList().add(p);

		for (String url : userInfo.getPhotoWall()) {
			// Blank or whitespace-only URLs get no cell, which keeps positions in step with the
			// filtered list used by the pager.
			if (url != null && !url.trim().equals("")) {
				Photo photo = new Photo();
				photo.setStatus(0);
				photo.setUrl(url);
				photoAdapter.getDataList().add(photo);
			}
		}

		photoAdapter.setViewHolderClass(this, PhotoWallItemHolder.class);
		photoGrid.setAdapter(photoAdapter);
	}

	void initView() {

		((TextView) findViewById(R.id.top_title)).setText("相册");

		rightText = ((TextView) findViewById(R.id.text_right));
		footLayout = ((LinearLayout) findViewById(R.id.photowall_foot));
		alertView = AlertViewHelper.notice(this, "");
		rightText.setText("编辑");

		photoGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.photo_gridview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_img:
			finish();
			break;

		// Edit mode can be toggled only when there is at least one photo besides the add entry.
		case R.id.text_right:
			// 只有相片数量大于1的时候，才允许编辑状态
			if (photoAdapter.getDataList().size() > 1) {
				// 切换为普通状态
				if (editMode) {
					editMode = false;
					rightText.setText("编辑");
					footLayout.setVisibility(View.GONE);
					selectedPhotos.clear();

					for (Photo p : (ArrayList<Photo>) photoAdapter
							.getDataList()) {
						p.setStatus(0);
					}
					photoAdapter.notifyDataSetChanged();

				} else { // 切换为编辑状态
					// Every item, including the add entry, is set to status 1 (unselected).
					editMode = true;
					rightText.setText("完成");
					footLayout.setVisibility(View.VISIBLE);

					for (Photo p : (ArrayList<Photo>) photoAdapter
							.getDataList()) {
						p.setStatus(1);
					}
					photoAdapter.notifyDataSetChanged();

				}

			}

			break;
		// Only acts in edit mode and sets every item to unselected with an empty set, so it clears
		// the selection rather than selecting all.
		case R.id.btn_all_check_clear:
			if (editMode) {
				for (Photo p : (ArrayList<Photo>) photoAdapter
						.getDataList()) {
					p.setStatus(1);
				}
				photoAdapter.notifyDataSetChanged();
				selectedPhotos.clear();

			}

			break;

		case R.id.btn_del:
			deleteSelectedPhotos(this,selectedPhotos);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		HttpUtils.stopRequest(this);
		// Stops this activity's HTTP work and detaches the shared UserManager listener as the
		// activity goes away.
		UserManager.getInstance().setListener(null);
		super.onDestroy();
	}

}
