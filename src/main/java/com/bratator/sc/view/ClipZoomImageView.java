/*
 * Shows an image through a matrix that the user pans with any number of fingers, pinch-zooms and
 * double-tap-zooms, pulling the image edges back to a centered square crop region whose side is
 * the view width minus twice the horizontal padding. The first global layout that finds a drawable
 * sets the starting scale, which becomes the minimum, and doubles and quadruples it for the static
 * double-tap and maximum scales shared by all instances. Touch events go first to the gesture
 * detector for double taps, then to the scale detector and the drag code. Each pinch, drag and
 * animation step ends with translateIntoBounds and setImageMatrix, and clip renders the view and
 * cuts out the square.
 */
package com.bratator.sc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/** 区域选择的缩放图片
 *
 */
public class ClipZoomImageView extends ImageView implements
		ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Static, so every instance shares it; onGlobalLayout resets it to four times the initial
	 * scale, and onScale clamps to it.
	 */
	public static float SCALE_MAX = 4f;
	/**
	 * Static as well; set to twice the initial scale, and ZoomDoubleTapListener compares the
	 * current scale against it to choose between zooming in and zooming back to minScale.
	 */
	static float doubleTapScale = 2f;

	private int mTouchSlop;

	/**
	 * Set when ZoomDoubleTapListener posts a ZoomAnimator and cleared when the animator lands on
	 * its target; while it is set, further double taps start nothing.
	 */
	boolean animating;
	/**
	 * Average pointer position of the previous touch event; drag deltas are measured from it.
	 */
	private float lastFocusX;
	private float lastFocusY;

	/**
	 * Becomes true once the movement since the last pointer-count change reaches the touch slop,
	 * and is reset whenever the pointer count changes.
	 */
	private boolean dragging;

	/**
	 * Pointer count of the previous event; when it changes, the focus baseline is reset so that
	 * adding or lifting a finger does not produce a large drag delta. It is zeroed on up or
	 * cancel.
	 */
	private int lastPointerCount;

	// 缩放区域可见水平padding
	private int horizontalPadding;

	public ClipZoomImageView(Context context) {
		this(context, null);
	}

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScaleType(ScaleType.MATRIX);
		mGestureDetector = new GestureDetector(context,
				new ZoomDoubleTapListener(this));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		scaleDetector = new ScaleGestureDetector(context, this);
		this.setOnTouchListener(this);
	}

	/**
	 * Euclidean length of the move compared with the system touch slop; a move of (3, 4) has
	 * length 5.
	 */
	private boolean isBeyondSlop(float x, float y) {
		return Math.sqrt(x * x + y * y) >= this.mTouchSlop;
	}

	/**
	 * Scratch buffer for Matrix.getValues, where index 0 holds the x scale.
	 */
	private final float[] matrixValues = new float[9];

	private ScaleGestureDetector scaleDetector = null;
	private final Matrix matrix = new Matrix();
	private GestureDetector mGestureDetector;
	/**
	 * Initial fit scale from onGlobalLayout; pinching is clamped to it and a double tap zooms out
	 * to it.
	 */
	float minScale = 1;

	/**
	 * Stays true until a layout finds a drawable, so the matrix is set up only once and later
	 * layouts leave the user's zoom alone.
	 */
	private boolean initialLayout = true;

	/**
	 * Maps the drawable's intrinsic bounds through the current matrix into view coordinates; with
	 * no drawable it returns an empty rect at the origin.
	 */
	private RectF getImageBounds() {
		Matrix matrix = this.matrix;
		RectF imageRect = new RectF();
		Drawable d = this.getDrawable();
		if (d != null) {
			imageRect.set(0.0F, 0.0F, (float) d.getIntrinsicWidth(),
					(float) d.getIntrinsicHeight());
			matrix.mapRect(imageRect);
		}
		return imageRect;
	}

	/**
	 * Snaps image edges back to the crop region: x between horizontalPadding and width minus it, y
	 * between getClipTop and height minus it. An axis is corrected only when the image spans at
	 * least the region along it, with 0.01 of slack for float error; for example, with padding 0
	 * and the image left edge at 30, deltaX is -30.
	 */
	private void translateIntoBounds() {
		float deltaX = 0.0F;
		float deltaY = 0.0F;
		RectF imageRect = this.getImageBounds();
		int viewWidth = this.getWidth();
		int viewHeight = this.getHeight();

		if (imageRect.width() + 0.01D >= (viewWidth - horizontalPadding * 2)) {
			if (imageRect.left > horizontalPadding) {
				deltaX = -imageRect.left + horizontalPadding;
			}

			if (imageRect.right < viewWidth - horizontalPadding) {
				deltaX = viewWidth - horizontalPadding - imageRect.right;
			}
		}

		if (imageRect.height() + 0.01D >= (viewHeight - (getClipTop()) * 2)) {
			if (imageRect.top > getClipTop()) {
				deltaY = -imageRect.top + getClipTop();
			}

			if (imageRect.bottom < viewHeight - getClipTop()) {
				deltaY = viewHeight - (getClipTop()) - imageRect.bottom;
			}
		}

		this.matrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * Top of the square crop region, which centers it vertically: a 1080x1920 view with padding 0
	 * gives (1920-1080)/2 = 420, so the region is y 420..1500.
	 */
	private int getClipTop() {
		return (getHeight() - (getWidth() - horizontalPadding*2))/2;
	}


	/**
	 * Draws the whole view into an ARGB_8888 bitmap of the view's size and cuts the crop square
	 * out of it. The view must be laid out and at least as tall as the square, or the cut
	 * rectangle falls outside the screenshot and Bitmap.createBitmap throws.
	 */
	public Bitmap clip(){
		Bitmap screenshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screenshot);
		draw(canvas);
		return Bitmap.createBitmap(screenshot, horizontalPadding, getClipTop(), getWidth()-horizontalPadding*2, getWidth()-horizontalPadding*2);
		
	}

	/**
	 * Only uniform postScale and postTranslate calls touch this matrix, so the x scale equals the
	 * zoom factor.
	 */
	public final float getScale() {
		this.matrix.getValues(this.matrixValues);
		return this.matrixValues[0];
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The initial matrix is set in onGlobalLayout, because the view's width and height are
		// only known after layout.
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		if (this.initialLayout) {
			Drawable image = this.getDrawable();
			if (image != null) {
				int viewWidth = this.getWidth();
				int viewHeight = this.getHeight();
				int imageWidth = image.getIntrinsicWidth();
				int imageHeight = image.getIntrinsicHeight();
				// When neither side equals minWidth, the two passes below end with scale =
				// max(minWidth/imageWidth, minWidth/imageHeight), so the shorter side fills the
				// crop square; for example, a 2000x1500 image with minWidth 1080 gives max(0.54,
				// 0.72) = 0.72, which is 1440x1080.
				float scale = 1.0F;
				float scaleW = 1.0F;
				float scaleH = 1.0F;
				// Side of the square crop region.
				int minWidth = getWidth() - horizontalPadding * 2;

				// 大于截取大小正方型
				if (imageWidth > minWidth && imageHeight < minWidth) {
					scaleH = ((minWidth * 1.0F) / imageHeight);
				} else if (imageHeight > minWidth && imageWidth < minWidth) {
					scaleW = ((minWidth * 1.0F) / imageWidth);
				} else if (imageWidth > minWidth && imageHeight > minWidth) {
					scaleH = ((minWidth * 1.0F) / imageHeight);
					scaleW = ((minWidth * 1.0F) / imageWidth);
				}
				scale = Math.max(scaleW, scaleH);

				// 小于截取大小正方型
				if (imageWidth < minWidth && imageHeight > minWidth) {
					scaleH = ((minWidth * 1.0F) / imageHeight);
				} else if (imageHeight < minWidth && imageWidth > minWidth) {
					scaleW = ((minWidth * 1.0F) / imageWidth);
				} else if (imageWidth < minWidth && imageHeight < minWidth) {
					scaleW = ((minWidth * 1.0F) / imageWidth);
					scaleH = ((minWidth * 1.0F) / imageHeight);
				}
				scale = Math.max(scaleW, scaleH);

				// This fit scale is the zoom-out limit; the double-tap target and the pinch
				// ceiling are set from it on the next two lines.
				minScale = scale;

				doubleTapScale = scale * 2;
				SCALE_MAX = scale * 4;
				// The image is centered in the view first and then scaled about the view center,
				// so it stays centered after scaling.
				this.matrix.postTranslate((float) ((viewWidth - imageWidth) / 2),
						(float) ((viewHeight - imageHeight) / 2));
				this.matrix.postScale(scale, scale, (float) (getWidth() / 2),
						(float) (getHeight() / 2));

				this.setImageMatrix(this.matrix);
				// Cleared only inside the drawable check, so a layout that happens before an image
				// is set still leaves initialization for a later layout.
				this.initialLayout = false;
			}
		}

	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = this.getScale();
		float scaleFactor = detector.getScaleFactor();
		// The pinch applies only when it moves toward the allowed range, growing below SCALE_MAX
		// or shrinking above minScale. The factor is then clamped to land exactly on a bound: at
		// scale 3.8, factor 1.1 would give 4.18, so with SCALE_MAX 4 it becomes 4/3.8 ≈ 1.053.
		if (this.getDrawable() != null
				&& (scale < SCALE_MAX && scaleFactor > 1.0F || scale > minScale
						&& scaleFactor < 1.0F)) {
			if (scaleFactor * scale < minScale) {
				scaleFactor = minScale / scale;
			}

			if (scaleFactor * scale > SCALE_MAX) {
				scaleFactor = SCALE_MAX / scale;
			}

			this.matrix.postScale(scaleFactor, scaleFactor,
					detector.getFocusX(), detector.getFocusY());
			this.translateIntoBounds();
			this.setImageMatrix(this.matrix);
		}

		// Returning true has the detector measure the next factor from this event, so each factor
		// is incremental and fits the postScale on the current matrix.
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true is what lets the detector go on reporting onScale for this gesture.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		// When the gesture detector consumes the event for a double tap, pinch and drag handling
		// are skipped for that event.
		if (!this.mGestureDetector.onTouchEvent(ev)) {
			this.scaleDetector.onTouchEvent(ev);
			int pointerCount = ev.getPointerCount();
			float sumX = 0.0F;
			float sumY = 0.0F;

			for (int i = 0; i < pointerCount; ++i) {
				sumX += ev.getX(i);
				sumY += ev.getY(i);
			}

			// The focus is the average of all pointers, so a multi-finger drag follows their
			// midpoint.
			float focusX = sumX / (float) pointerCount;
			float focusY = sumY / (float) pointerCount;
			if (pointerCount != this.lastPointerCount) {
				this.dragging = false;
				this.lastFocusX = focusX;
				this.lastFocusY = focusY;
			}

			this.lastPointerCount = pointerCount;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Zeroing makes the first event of the next gesture count as a pointer-count
				// change, which resets the focus baseline.
				this.lastPointerCount = 0;
				break;
			case MotionEvent.ACTION_MOVE:

				float dx = focusX - this.lastFocusX;
				float dy = focusY - this.lastFocusY;
				if (!this.dragging) {
					this.dragging = this.isBeyondSlop(dx, dy);
				}

				if (this.dragging && this.getDrawable() != null) {
					RectF imageRect = this.getImageBounds();

					float translationX = dx;
					float translationY = dy;
					// An axis on which the image is no larger than the crop region is not dragged.
					if (imageRect.width() <= (float) (this.getWidth() - (horizontalPadding * 2))) {
						translationX = 0.0F;
					}

					if (imageRect.height() <= (float) (this.getHeight() - (getClipTop() * 2))) {
						translationY = 0.0F;
					}

					this.matrix.postTranslate(translationX, translationY);
					this.translateIntoBounds();
					this.setImageMatrix(this.matrix);
				}

				this.lastFocusX = focusX;
				this.lastFocusY = focusY;
			}

		}
		// Returns true for every event, so this view keeps receiving the rest of each gesture.
		return true;
	}

	// 缩放动画
	class ZoomAnimator implements Runnable {
		/**
		 * Per-frame multiplier: 1.07 to zoom in or 0.93 to zoom out, chosen once by comparing the
		 * current scale with the target.
		 */
		private float scaleStep;
		private float targetScale;
		private float focusX;
		private float focusY;

		public ZoomAnimator(float targetScale, float focusX, float focusY) {
			this.targetScale = targetScale;
			this.focusX = focusX;
			this.focusY = focusY;
			if (ClipZoomImageView.this.getScale() < this.targetScale) {
				this.scaleStep = 1.07F;
			} else {
				this.scaleStep = 0.93F;
			}

		}

		@Override
		public void run() {
			ClipZoomImageView.this.matrix.postScale(this.scaleStep,
					this.scaleStep, this.focusX, this.focusY);
			ClipZoomImageView.this.translateIntoBounds();
			ClipZoomImageView.this.setImageMatrix(ClipZoomImageView.this.matrix);
			float currentScale = ClipZoomImageView.this.getScale();
			// Reposts itself every 16 ms until the scale reaches or passes the target. The final
			// postScale by target/current then lands exactly on the target; an overshoot to 2.1
			// with a target of 2.0 is scaled by about 0.952.
			if (this.scaleStep > 1.0F && currentScale < this.targetScale
					|| this.scaleStep < 1.0F && this.targetScale < currentScale) {
				ClipZoomImageView.this.postDelayed(this, 16L);
			} else {
				float delta = targetScale / currentScale;
				ClipZoomImageView.this.matrix.postScale(delta, delta,
						this.focusX, this.focusY);
				ClipZoomImageView.this.translateIntoBounds();
				ClipZoomImageView.this
						.setImageMatrix(ClipZoomImageView.this.matrix);
				ClipZoomImageView.this.animating = false;
			}

		}
	}

	/**
	 * Must be set before the first layout and before clip, since the initial scale, the bounds
	 * checks and the crop rectangle all use it.
	 */
	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}
}
