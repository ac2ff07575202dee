package com.elbedor.wallpaper.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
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
        view.setImageDrawable(new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        measure(view, width, height);
        return view;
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
        assertEquals(2f, value(view, Matrix.MSCALE_X), 0.001f);
        assertEquals(300f, value(view, Matrix.MTRANS_Y), 0.001f);
        assertEquals(200f, view.origHeight, 0.001f);

        measure(view, 800, 800);
        assertEquals(800f, view.origWidth, 0.001f);
        assertEquals(200f, value(view, Matrix.MTRANS_Y), 0.001f);
    }

    @Test
    public void dragPansOnlyWithinTheZoomedImage() {
        TouchImageView view = viewOf(400, 400);
        drag(view, 100);
        assertEquals(0f, value(view, Matrix.MTRANS_X), 0.001f);

        view.matrix.postScale(3, 3, 200, 200);
        view.currentZoom = 3;
        drag(view, 1000);
        assertEquals(0f, value(view, Matrix.MTRANS_X), 0.001f);
        drag(view, -5000);
        assertEquals(400 - 1200f, value(view, Matrix.MTRANS_X), 0.001f);
        drag(view, 150);
        assertEquals(400 - 1200f + 150, value(view, Matrix.MTRANS_X), 0.001f);
    }

    @Test
    public void fixTransBringsEitherEdgeBackIntoTheView() {
        TouchImageView view = viewOf(400, 400);
        assertEquals(100f, view.getFixTrans(-600, 1000, 1500), 0.001f);
        assertEquals(-50f, view.getFixTrans(50, 1000, 1500), 0.001f);
        assertEquals(0f, view.getFixTrans(-200, 1000, 1500), 0.001f);
        assertEquals(-10f, view.getFixTrans(510, 1000, 500), 0.001f);
    }
}
