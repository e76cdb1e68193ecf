/*
 * Draws the crop frame over the picture being clipped. It darkens everything outside a square
 * centred in the view, whose sides keep the horizontal padding from the left and right edges. It
 * then outlines that square with a thin line in the app's background colour.
 */
package com.bratator.sc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bratator.sc.R;

/** 区域选择的裁剪框
 *
 */
public class ClipImageBorderView extends View {

	// 水平方向与view间的padding，与ClipZoomImageView的相同
	private int horizontalPadding;

	// 边框宽度
	private int borderWidth = 1;

	private Paint paint = new Paint();

	public ClipImageBorderView(Context context) {
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = this.getWidth();
		int h = this.getHeight();
		// The square is the width minus both paddings, centred vertically, as ClipZoomImageView
		// clips it.
		int side = w - horizontalPadding * 2;
		int top = (h - side) / 2;

		// 阴影区域
		paint.setColor(0xaa000000);
		canvas.drawRect(0, 0, w, top, paint);
		canvas.drawRect(0, top + side, w, h, paint);
		canvas.drawRect(0, top, horizontalPadding, top + side, paint);
		canvas.drawRect(w - horizontalPadding, top, w, top + side, paint);

		// The border lies on the outermost pixels inside the square.
		paint.setColor(this.getResources().getColor(R.color.app_bg)); // 边框颜色
		int left = horizontalPadding;
		int right = w - horizontalPadding;
		canvas.drawRect(left, top, right, top + borderWidth, paint);
		canvas.drawRect(left, top + side - borderWidth, right, top + side, paint);
		// The side bars stop short of the top and bottom bars, so no corner pixel is painted
		// twice.
		canvas.drawRect(left, top + borderWidth, left + borderWidth, top + side - borderWidth, paint);
		canvas.drawRect(right - borderWidth, top + borderWidth, right, top + side - borderWidth, paint);
	}

	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}
}
