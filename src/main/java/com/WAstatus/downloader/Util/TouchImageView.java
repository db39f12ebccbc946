package com.WAstatus.downloader.Util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image, zooms it with two fingers up to MAX_ZOOM times and drags it
 * with one while zoomed.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is what lets setImageMatrix position the image.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom is clamped to 1..MAX_ZOOM and the matrix is scaled by the new-to-old ratio;
                // zoom 3 with factor 2 caps at 4, so the step is 4/3.
                float newZoom = Math.max(1f, Math.min(zoom * detector.getScaleFactor(), MAX_ZOOM));
                matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = newZoom;
                placeImage();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image resets to the fitted view, since the old matrix no longer matches it.
        zoom = 1f;
        placeImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size resets too, because the fit depends on the view's width and height.
        zoom = 1f;
        placeImage();
    }

    /**
     * While zoomed the image takes horizontal drags, so the pager around it does not turn the page.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return zoom > 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1){
            // During a pinch the parent may not intercept, or it could take the gesture as a page
            // swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoom > 1f){
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            placeImage();
        }
        // Updated on every event, DOWN included, so a drag moves from where the finger landed and
        // not from a stale point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * At zoom 1 the image is fitted and centred; zoomed, it is moved back so that no gap opens at
     * an edge it overfills, and kept centred along a side it does not fill.
     */
    private void placeImage() {
        Drawable drawable = getDrawable();
        // Before layout the width is 0 and there is no box to fit into; onSizeChanged runs this
        // again once there is.
        if (drawable == null || getWidth() == 0){
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // An exact compare works because zoom is set to exactly 1f on reset and by the lower
        // clamp.
        if (zoom == 1f){
            matrix.setRectToRect(image, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        else {
            // Maps the image bounds through the current matrix, giving where it sits on screen.
            matrix.mapRect(image);
            matrix.postTranslate(shift(image.left, image.right, getWidth()), shift(image.top, image.bottom, getHeight()));
        }
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, int size) {
        // Fits along this side: an image spanning 50..250 in a 400 view moves by (400-50-250)/2 =
        // 50 to 100..300, centred.
        if (end - start <= size){
            return (size - start - end) / 2;
        }
        // Overfills: a gap at the start pulls it back by start, a gap at the end pushes it by
        // size-end, and otherwise it stays.
        if (start > 0){
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
