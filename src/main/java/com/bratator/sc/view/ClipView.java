/*
 * Paints a translucent black mask over the whole view except a centered square hole whose side is
 * half the view height. It then outlines the hole with a one-pixel frame in the app background
 * color.
 */
package com.bratator.sc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bratator.sc.R;

/** 区域选择的剪切区
 *
 */
public class ClipView extends View {
	

	public ClipView(Context context) {
		super(context);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas)
    {
		super.onDraw(canvas);
		int w = this.getWidth();
		int h = this.getHeight();
		Paint xPaint = new Paint();
		xPaint.setColor(0xaa000000);
		// Four mask bands: the full-width top and bottom quarters, plus strips left and right of
		// the hole; with w=600 and h=800 the hole spans x 100..500 and y 200..600.
		canvas.drawRect(0, 0, w, h / 4, xPaint);
		canvas.drawRect(0, h / 4, (w - h / 2) / 2, h * 3 / 4, xPaint);
		canvas.drawRect((h / 2 + w) / 2, h / 4, w, h * 3 / 4, xPaint);
		canvas.drawRect(0, h * 3 / 4, w, h, xPaint);

		// 边框宽度
		int strokeWidth = 1;
		xPaint.setColor(this.getResources().getColor(R.color.app_bg)); // 边框颜色
		// Each frame strip lies just outside the hole, from strokeWidth before its top or left
		// edge to just past its right or bottom edge, so the frame never covers the hole itself.
		canvas.drawRect((w - h / 2) / 2 - strokeWidth, h / 4 - strokeWidth, (h / 2 + w) / 2 + strokeWidth, h / 4, xPaint);
		canvas.drawRect((w - h / 2) / 2 - strokeWidth, h / 4, (w - h / 2) / 2, h * 3 / 4, xPaint);
		canvas.drawRect((h / 2 + w) / 2, h / 4, (h / 2 + w) / 2 + strokeWidth, h * 3 / 4, xPaint);
		canvas.drawRect((w - h / 2) / 2 - strokeWidth, h * 3 / 4, (h / 2 + w) / 2 + strokeWidth, h * 3 / 4
				+ strokeWidth, xPaint);
	}
}
