/*
 * Masks the areas above and below a centered square whose side equals the view width, using a
 * default Paint, which is opaque black. It then draws a one-pixel frame on the square's outermost
 * pixels in the app background color.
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
public class FullClipView extends View {

	public FullClipView(Context context) {
		super(context);
	}

	public FullClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas)
    {
		super.onDraw(canvas);
		int w = this.getWidth();
		int h = this.getHeight();
		Paint xPaint = new Paint();

		// The top band ends at (h - w)/2 and the bottom band starts w pixels later; a 1080x1920
		// view leaves the square at y 420..1500.
		canvas.drawRect(0, 0, w, (h - w)/2, xPaint);
		canvas.drawRect(0, (h - w)/2+w, w, h, xPaint);

		 xPaint.setColor(this.getResources().getColor(R.color.app_bg)); // 边框颜色
		 // These frame lines lie on the square's own edge pixels, inside it, unlike ClipView,
		 // which draws its frame outside the hole.
		 canvas.drawRect(0, (h - w)/2, w, (h - w)/2+1, xPaint);

		 canvas.drawRect(0, (h - w)/2+1, 1, (h - w)/2+w-1, xPaint);
		 canvas.drawRect(w-1, (h - w)/2+1,  w, (h - w)/2+w-1, xPaint);

		 canvas.drawRect(0, (h - w)/2+w-1, w, (h - w)/2+w, xPaint);

	}
}
