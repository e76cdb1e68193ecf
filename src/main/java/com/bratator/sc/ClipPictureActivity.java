/*
 * Lets the user pan and pinch-zoom a picture loaded from the file path in the intent, then crops a
 * square out of a screenshot of the whole window. onTouch rebuilds imageMatrix from savedMatrix,
 * the snapshot taken when the gesture started, so each move applies the gesture's total offset or
 * scale rather than adding up per-event steps. On confirm, getBitmap measures the status bar and
 * header heights, captures the decor view and cuts a square placed by the clip view's size. The
 * JPEG bytes go into UserManager, and the result intent carries no data.
 */
package com.bratator.sc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratator.sc.util.SystemBarTintManager;
import com.bratator.sc.view.ClipView;
import com.bratator.sc.vo.UserManager;

import java.io.ByteArrayOutputStream;

/**
 * 整体的移动和缩放操作
 */
@SuppressLint("NewApi")
public class ClipPictureActivity extends Activity implements OnClickListener,OnTouchListener{
	
	ImageView picView;
	Button confirmButton;
	ClipView clipView;
	LinearLayout topHead;
	LinearLayout clipBottom;
    /**
     * imageMatrix is the live transform shown on picView. savedMatrix holds its value at
     * ACTION_DOWN or at zoom start, and is the base that every ACTION_MOVE starts from.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    // 模式标识
    int mode = 0;// 初始状态、拖拽、缩放
    PointF lastPoint = new PointF();// 第一个按点下的点
    PointF midPoint = new PointF();// 两个按点的中点
    /**
     * Finger spacing at zoom start, used as the divisor for the scale. Spacing that grows from
     * 100px to 150px gives a scale of 1.5 about midPoint.
     */
    float oldDist = 1f;// 两个按点的距离
    
    /**
     * Both offsets stay 0 until measureOffsets runs at confirm time, when the views have been laid
     * out and have real heights.
     */
    int statusBarHeight = 0;
	int topHeadHeight = 0;

    // 计算两个按点的中点
    private void computeMidPoint(PointF point, MotionEvent event) {
        // Averages pointers 0 and 1. This is only called from ACTION_POINTER_DOWN, where a second
        // pointer exists.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    
    // 两个按点之间的距离
	@SuppressLint("NewApi")
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Plain Euclidean distance: pointers at (0,0) and (30,40) give 50.
		return FloatMath.sqrt(x * x + y * y);
	}
	
	private void measureOffsets() {

		Rect frame = new Rect(); 
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
		// The top of the visible display frame is the first row below the status bar, so its y
		// value serves as the status bar height.
		statusBarHeight = frame.top;// 状态栏高度

		topHeadHeight = topHead.getHeight();
	}
	
	private Bitmap captureDecorView() {
		View view = getWindow().getDecorView();
		// Returns the window's drawing cache as a bitmap. getBitmap offsets into it by the header
		// and status bar heights, so crop coordinates are window coordinates.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	
	private Bitmap getBitmap() {
		
		measureOffsets();
		Bitmap bitmap = captureDecorView();
		clipView = (ClipView)findViewById(R.id.clipview);
		int vw = clipView.getWidth();
		int vh = clipView.getHeight();
		// The square's side is half the clip view's height, and it is centred both ways in that
		// view. For a 1080x1600 view with a 50px status bar and a 120px header: side = 800, x =
		// (1080-800)/2 = 140, y = 400+120+50 = 570.
		int x = (vw-vh/2)/2;
		int y = vh/4 + topHeadHeight+statusBarHeight;
		return Bitmap.createBitmap(bitmap, x, y, vh/2, vh/2);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.top_back_img){
			finish();
		}else{
			Bitmap bitmap = getBitmap();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			// Quality 100 keeps the most detail. The bytes pass through UserManager because the
			// result intent is empty.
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
        setContentView(R.layout.clip_pic);
        SystemBarTintManager.initTtileBar(this);
        findViewById(R.id.top_back_img).setOnClickListener(this);
        TextView titleTv = (TextView)findViewById(R.id.top_title);
        titleTv.setText("移动和缩放");
        
        picView = (ImageView)findViewById(R.id.clip_pic);
    
        Intent intent = getIntent();
        
        if(null != intent){
        	Log.e("", "%%11111111:"+intent.getData().getPath());
        	FengdadascApplication.getImageLoader().displayImage("file://"+intent.getData().getPath(), picView);
        }else{
        	finish();
        }
        
        // setImageMatrix in onTouch only changes the display when picView's scale type is MATRIX,
        // which the layout decides.
        picView.setOnTouchListener(this);
        topHead = (LinearLayout) findViewById(R.id.top_head);
        clipBottom = (LinearLayout) findViewById(R.id.clip_bottom);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
        // Masking removes the pointer index from the action, so a second finger's down and up
        // events match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            savedMatrix.set(imageMatrix);
            lastPoint.set(event.getX(), event.getY());
            Log.d("11", "mode=DRAG");
            mode = 1;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            oldDist = spacing(event);
            Log.d("11", "oldDist=" + oldDist);
            // If the second finger lands within 10px of the first, the mode stays drag. This keeps
            // a near-zero divisor out of the scale.
            if (oldDist > 10f) {
                savedMatrix.set(imageMatrix);
                computeMidPoint(midPoint, event);
                mode = 2;
                Log.d("11", "mode=ZOOM");
            }
            break;
        case MotionEvent.ACTION_UP:
        // Lifting any finger ends the gesture. A finger still down then moves nothing until a
        // fresh ACTION_DOWN.
        case MotionEvent.ACTION_POINTER_UP:
            mode = 0;
            Log.d("11", "mode=NONE");
            break;
        case MotionEvent.ACTION_MOVE:
            if (mode == 1) {// 单点拖拽
                // Starting again from savedMatrix makes the translation the total offset from the
                // down point. Dragging from (100,100) to (130,90) moves the image by (30,-10).
                imageMatrix.set(savedMatrix);
                imageMatrix.postTranslate(event.getX() - lastPoint.x, event.getY()
                        - lastPoint.y);
            } else if (mode == 2) {
                float newDist = spacing(event);
                Log.d("11", "newDist=" + newDist);
                // Zoom moves with fingers 10px or less apart are skipped, so the last valid matrix
                // stays.
                if (newDist > 10f) {
                    imageMatrix.set(savedMatrix);
                    float scale = (newDist / oldDist);
                    imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
            }
            break;
        }

        view.setImageMatrix(imageMatrix);
        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
	}

}
