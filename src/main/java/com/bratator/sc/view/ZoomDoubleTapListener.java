/*
 * Handles double taps for ClipZoomImageView by posting a ZoomAnimator centered on the tap. It
 * zooms to the shared doubleTapScale when the current scale is below it and back to the view's
 * minScale otherwise. It also sets the animating flag, so further double taps are ignored until
 * the animation finishes.
 */
package com.bratator.sc.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

// 双击缩放监听器
class ZoomDoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final ClipZoomImageView zoomImageView;

    ZoomDoubleTapListener(ClipZoomImageView zoomImageView) {
        this.zoomImageView = zoomImageView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!this.zoomImageView.animating) {
            float x = e.getX();
            float y = e.getY();
            // With minScale 0.72, doubleTapScale is 1.44: a tap at scale 1.0 zooms in, and a tap
            // at 1.44 or above zooms out.
            if (this.zoomImageView.getScale() < ClipZoomImageView.doubleTapScale) {
                this.zoomImageView.postDelayed(this.zoomImageView.new ZoomAnimator(
                        ClipZoomImageView.doubleTapScale, x, y), 16L);
                this.zoomImageView.animating = true;
            } else {
                this.zoomImageView.postDelayed(this.zoomImageView.new ZoomAnimator(this.zoomImageView.minScale, x, y), 16L);
                this.zoomImageView.animating = true;
            }
        }

        // Returning true marks the event as consumed, so ClipZoomImageView.onTouch skips its pinch
        // and drag handling for it.
        return true;
    }
}
