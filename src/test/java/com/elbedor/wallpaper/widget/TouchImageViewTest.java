/*
 * Tests TouchImageView's fit, panning and pinch zoom on a 200×100 bitmap by reading its matrix and
 * zoom fields directly. Views are sized with exact measure specs and events are dispatched
 * straight to the view, so no window or layout pass is involved.
 */
package com.elbedor.wallpaper.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    private static TouchImageView viewOf(int width, int height) {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        setImage(view);
        measure(view, width, height);
        return view;
    }

    private static void setImage(TouchImageView view) {
        view.setImageDrawable(new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
    }

    private static void measure(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    private static float value(TouchImageView view, int index) {
        float[] values = new float[9];
        view.matrix.getValues(values);
        return values[index];
    }

    private static void drag(TouchImageView view, float dx) {
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200 + dx, 200, 0));
    }

    @Test
    public void imageIsFittedAndCentredAndRefittedWhenTheViewChangesSize() {
        TouchImageView view = viewOf(400, 800);
        // A 200×100 image fits a 400×800 view by width: scale 400/200 = 2 gives 400×200, centred
        // at (800 − 200)/2 = 300.
        assertEquals(2f, value(view, Matrix.MSCALE_X), 0.001f);
        assertEquals(300f, value(view, Matrix.MTRANS_Y), 0.001f);
        assertEquals(200f, view.origHeight, 0.001f);

        measure(view, 800, 800);
        // At 800×800 the fit scale is 4, giving 800×400 centred at (800 − 400)/2 = 200.
        assertEquals(800f, view.origWidth, 0.001f);
        assertEquals(200f, value(view, Matrix.MTRANS_Y), 0.001f);

        // The pager's image arrives after the first measure pass.
        TouchImageView late = new TouchImageView(RuntimeEnvironment.getApplication());
        measure(late, 400, 800);
        setImage(late);
        measure(late, 400, 800);
        // Measuring again once the image is set gives the same fit as setting the image first.
        assertEquals(2f, value(late, Matrix.MSCALE_X), 0.001f);
    }

    @Test
    public void dragPansOnlyWithinTheZoomedImage() {
        TouchImageView view = viewOf(400, 400);
        drag(view, 100);
        // At zoom 1 the 400×200 image already fills the width, so a drag cannot move it sideways.
        assertEquals(0f, value(view, Matrix.MTRANS_X), 0.001f);

        view.matrix.postScale(3, 3, 200, 200);
        view.currentZoom = 3;
        // Zoom 3 about x 200 gives a 1200 px wide image at x −400. A 1000 px drag right is clamped
        // so the left edge stops at 0.
        drag(view, 1000);
        assertEquals(0f, value(view, Matrix.MTRANS_X), 0.001f);
        drag(view, -5000);
        // A long left drag stops with the image's right edge on the view's: 400 − 1200 = −800.
        assertEquals(400 - 1200f, value(view, Matrix.MTRANS_X), 0.001f);
        drag(view, 150);
        // Within range, a drag moves the image by its full distance: −800 + 150 = −650.
        assertEquals(400 - 1200f + 150, value(view, Matrix.MTRANS_X), 0.001f);
    }

    private static void pinch(TouchImageView view, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void pinchZoomStopsAtMaxAndMinZoom() {
        TouchImageView view = viewOf(400, 400);
        pinch(view, MotionEvent.ACTION_DOWN, 100);
        // The second finger goes down as pointer index 1, shifted into the action's pointer-index
        // bits.
        pinch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300);
        pinch(view, MotionEvent.ACTION_MOVE, 0, 400);
        pinch(view, MotionEvent.ACTION_MOVE, -100, 500);
        assertEquals(1.5f, view.currentZoom, 0.001f);

        pinch(view, MotionEvent.ACTION_MOVE, -1000, 1400);
        // A huge spread stops at the maximum zoom 3, so the matrix scale is the fit scale 2 times
        // 3.
        assertEquals(3f, view.currentZoom, 0.001f);
        assertEquals(2f * 3, value(view, Matrix.MSCALE_X), 0.001f);

        pinch(view, MotionEvent.ACTION_MOVE, -100, 500);
        // Bringing the fingers back to 600 apart stops at the minimum zoom 1, and the matrix
        // returns to the fit scale 2.
        assertEquals(1f, view.currentZoom, 0.001f);
        assertEquals(2f, value(view, Matrix.MSCALE_X), 0.001f);
    }

    @Test
    public void fixTransBringsEitherEdgeBackIntoTheView() {
        TouchImageView view = viewOf(400, 400);
        // With 1500 px content in a 1000 px view, a translation is valid from −500 to 0. So −600
        // needs +100, 50 needs −50, and −200 needs nothing.
        assertEquals(100f, view.getFixTrans(-600, 1000, 1500), 0.001f);
        assertEquals(-50f, view.getFixTrans(50, 1000, 1500), 0.001f);
        assertEquals(0f, view.getFixTrans(-200, 1000, 1500), 0.001f);
        // When the 500 px content is smaller than the view, the valid range is 0 to 500, so 510 is
        // pulled back by 10.
        assertEquals(-10f, view.getFixTrans(510, 1000, 500), 0.001f);
    }
}
