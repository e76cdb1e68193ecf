/*
 * Shows the picture from a given file for the user to crop, then writes the crop back over that
 * same file and returns its path. Callers start it through startActivity with a request code.
 * onCreate reads the path, finds the EXIF rotation, decodes a sampled-down bitmap and hands it to
 * the clip layout, turned upright. The OK button returns the path under RESULT_PATH with
 * RESULT_OK. Any other click, or a file that cannot be decoded, closes the screen with no result
 * set.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.view.ClipImageLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图像截取页面
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {
	public static final String RESULT_PATH = "crop_image";
	private ClipImageLayout clipLayout = null;
	private String sourcePath = "";

	/**
	 * 读入图片
	 */
	private Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		if (path != null) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// Large camera images are sampled down while their shorter side still covers the
			// screen's width (the clip square), so they fit in bitmap memory.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// For a 3000 by 4000 photo on a 1080-pixel-wide screen, 3000 divided by 1080 gives 2,
			// so the photo decodes at about 1500 by 2000. An image narrower than the screen gives
			// 0, which is raised to 1.
			options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight)
					/ getResources().getDisplayMetrics().widthPixels);
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inDither = false;
			options.inPurgeable = true;
			FileInputStream is = null;
			try {
				is = new FileInputStream(path);
				bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null,
						options);
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * 获得图片旋转的角度
	 */
	private int readRotationDegrees(String path) {
		int angle = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图像的方向
			int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations are mapped. Normal, mirrored or missing orientation,
			// and an unreadable file, all give 0.
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				angle = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				angle = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				angle = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return angle;
	}

	/**
	 * 旋转图片，使图片保持正确的方向。
	 * 
	 * @param rotation
	 *            图片旋转的角度
	 * @param bitmap
	 *            原始图片
	 */
	private Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		// Returns a new bitmap and leaves the source untouched; onCreate recycles the original
		// afterwards.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, false);
	}

	private void saveBitmap(Bitmap bitmap, String path) {
		File cropImageFile = new File(path);
		// The existing file at the path, normally the original photo, is deleted first, so the
		// source image is replaced by the crop saved as PNG.
		if (cropImageFile.exists()) {
			cropImageFile.delete();
		}
		FileOutputStream out = null;
		try {
			cropImageFile.createNewFile();
			out = new FileOutputStream(cropImageFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void startActivity(Activity activity, String path,
			int requestCode) {
		Intent intent = new Intent(activity, ClipImageActivity.class);
		// The path travels under the plain "path" extra, which onCreate reads back.
		intent.putExtra("path", path);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.okBtn) {
			Bitmap bitmap = clipLayout.clip();
			saveBitmap(bitmap, sourcePath);
			Intent intent = new Intent();
			intent.putExtra(RESULT_PATH, sourcePath);
			setResult(RESULT_OK, intent);
		}
		// Cancel and back also reach this point, with no result set, so the caller receives
		// RESULT_CANCELED.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_layout);
		SystemBarTintManager.initTtileBar(this);
		clipLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
		sourcePath = getIntent().getStringExtra("path");
		Log.e("", "@path::: is :" + sourcePath);
		// Rotation is read from the file's EXIF data, since the decoded bitmap does not carry the
		// orientation.
		int rotation = readRotationDegrees(sourcePath);

		Bitmap bitmap = loadBitmap(sourcePath);
		if (bitmap != null) {
			if (rotation == 0) {
				clipLayout.setImageBitmap(bitmap);
			} else {
				clipLayout.setImageBitmap(rotateBitmap(rotation, bitmap));
				bitmap.recycle();
			}
		} else {
			// A file that fails to decode ends the screen at once, and the caller sees
			// RESULT_CANCELED.
			finish();
		}
		findViewById(R.id.okBtn).setOnClickListener(this);
		findViewById(R.id.cancleBtn).setOnClickListener(this);
		findViewById(R.id.top_back_img).setOnClickListener(this);
		((TextView) findViewById(R.id.top_title)).setText("移动和缩放");		
	}
}
