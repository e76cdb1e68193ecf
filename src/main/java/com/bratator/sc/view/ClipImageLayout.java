/*
 * Stacks a zoomable image view under a border view, both filling the layout, and gives both the
 * same horizontal padding after converting it from dp to pixels. Images go in through
 * setImageBitmap and come out through clip, and both calls are passed straight to the zoom view.
 */
package com.bratator.sc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/** 区域选择的裁剪区域
 *
 */
public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView zoomView;
    private ClipImageBorderView borderView;

	// 水平方向与view间的padding
	private int horizontalPadding = 0;


	public ClipImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
		zoomView = new ClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // zoomView is added first, so borderView is drawn on top and its overlay frames the image
        // underneath.
        this.addView(zoomView, lp);
        this.addView(borderView, lp);
        // 计算padding的px
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                horizontalPadding, getResources().getDisplayMetrics());
		// Both children must get the same pixel value, because the zoom view takes its square crop
		// side as width minus twice this padding.
		zoomView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
    }

    /** 裁剪图片
     * @return 返回剪切后的图片
     */
    public Bitmap clip() {
    	// Returns the square cut from the zoom view's current on-screen drawing, so pans and zooms
    	// already applied are part of the result.
    	return zoomView.clip();
    }

	public void setImageBitmap(Bitmap bitmap)
    {
		zoomView.setImageBitmap(bitmap);
	}
}
