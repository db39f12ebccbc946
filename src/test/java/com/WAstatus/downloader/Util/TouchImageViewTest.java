/*
 * Checks TouchImageView zoom through real touch events: a 100 by 100 image in a 400 by 400 view is
 * first fitted, then spread with two fingers until the zoom is capped. The events are built by
 * hand, with two pointers placed around x = 200 and event times that always increase, so the
 * ScaleGestureDetector sees a steady spread.
 */
package com.WAstatus.downloader.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {
    /**
     * Event time, moved forward 16 ms per event so the detector sees ordered events.
     */
    private long time;

    private static float scale(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // The image is square and scaled evenly, so the x scale stands for the whole zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers on a horizontal line through y = 200, each a half gap from x = 200. */
    private void send(TouchImageView view, int action, float halfGap) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].x = 200 + (i == 0 ? -halfGap : halfGap);
            coords[i].y = 200;
        }
        time += 16;
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void spreadZoomsUpToTheBound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchImageView view = new TouchImageView(activity, null);
        activity.setContentView(view);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // Laying out the view changes its size, which refits the image: 400 / 100 gives a fitted
        // scale of 4.
        view.layout(0, 0, 400, 400);
        float fit = scale(view);
        assertEquals(4f, fit, 0.01f);

        // The first finger goes down at x = 100, the left pointer's place for a half gap of 100.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // The pointer index is shifted into the action, so this is the second finger going down at
        // x = 300.
        send(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        // Widening the gap from 200 to 240 to 300 pixels gives scale factors above 1, so the zoom
        // grows past the fit.
        send(view, MotionEvent.ACTION_MOVE, 120);
        send(view, MotionEvent.ACTION_MOVE, 150);
        assertTrue(scale(view) > fit);
        // Once zoomed, the view claims horizontal scrolling so a surrounding pager would not turn
        // the page.
        assertTrue(view.canScrollHorizontally(1));

        // The half gap doubles through 300, 600, 1200, 2400 and 4800, far more than enough spread
        // to reach the MAX_ZOOM limit of 4.
        for (int gap = 300; gap <= 4800; gap *= 2) {
            send(view, MotionEvent.ACTION_MOVE, gap);
        }
        // The zoom is capped at 4 on top of the fitted scale, so the matrix scale ends at 4 × 4 =
        // 16.
        assertEquals(4 * fit, scale(view), 0.01f);
    }
}
