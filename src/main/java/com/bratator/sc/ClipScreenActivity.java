/*
 * Shows the image from the intent's URI without any pan or zoom. On confirm it cuts the region
 * below the header out of a window screenshot, compresses it to JPEG and stores the bytes in
 * UserManager. It then finishes with RESULT_OK and an empty intent. measureOffsets has to run
 * first so the crop starts below the status bar and header.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.vo.UserManager;

import java.io.ByteArrayOutputStream;

/**
 * 截取当前显示的图片区域
 */
public class ClipScreenActivity extends Activity implements OnClickListener{
	
	ImageView picView;
	Button confirmButton;
	LinearLayout topHead;
	LinearLayout clipBottom;

    int statusBarHeight = 0;
	int topHeadHeight = 0;
	

	/**
	 * The visible frame's top gives the status bar height, and the header's measured height is
	 * added on top of it in getBitmap.
	 */
	private void measureOffsets() {
		Rect frame = new Rect(); 
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
		statusBarHeight = frame.top;// 状态栏高度

		topHeadHeight = topHead.getHeight();
	}
	
	private Bitmap captureDecorView() {
		// Captures the whole window as a drawing-cache bitmap.
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	
	private Bitmap getBitmap() {
		
		measureOffsets();
		Bitmap bitmap = captureDecorView();
		int width = picView.getWidth();
		int height = picView.getHeight();
		int clipHeight = clipBottom.getHeight();
		// The crop starts at the left edge just below the header, is picView's width wide, and is
		// picView's height minus the bottom bar's height tall. For picView at 1080x1500 with a
		// 200px bottom bar, a 50px status bar and a 120px header, the crop is 1080x1300 at y =
		// 170.
		return Bitmap.createBitmap(bitmap, 0, topHeadHeight+statusBarHeight, width, height-clipHeight);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.top_back_img){
			finish();
		}else{
			Bitmap bitmap = getBitmap();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			// Full-quality JPEG. The result travels through UserManager rather than the intent.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			
			Intent intent = new Intent();
			UserManager.getInstance().setClipImage(baos.toByteArray());
			
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_pic_screen);
        SystemBarTintManager.initTtileBar(this);
        findViewById(R.id.top_back_img).setOnClickListener(this);
        TextView titleTv = (TextView)findViewById(R.id.top_title);
        titleTv.setText("处理图片");
        
        picView = (ImageView)findViewById(R.id.clip_pic);
    
        Intent intent = getIntent();
        if(null != intent){
        	// The image is set straight from the URI. What picView shows at confirm time is
        	// exactly what gets cut.
        	picView.setImageURI(intent.getData());
        }else{
        	finish();
        }
        
        topHead = (LinearLayout) findViewById(R.id.top_head);
        clipBottom = (LinearLayout) findViewById(R.id.clip_bottom);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
	}
}
