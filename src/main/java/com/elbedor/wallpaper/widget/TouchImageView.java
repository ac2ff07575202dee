/*
 * ImageView that fits its drawable to the view, then allows pinch zoom between minZoom and maxZoom
 * and dragging when the scaled image is larger than the view. All transforms live in one Matrix.
 * onMeasure sets the fitted scale and centring and records origWidth/origHeight. ZoomListener
 * post-scales the matrix, the touch listener post-translates it, and fixTrans then clamps the
 * translation. touchMode is 0 idle, 1 dragging or 2 zooming, and is shared by the touch listener
 * and ZoomListener. A release within 3 pixels of the press becomes performClick.
 */
package com.elbedor.wallpaper.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    /**
     * Single transform for scale and translation, applied as the image matrix after each touch
     * event.
     */
    Matrix matrix;
    ScaleGestureDetector scaleDetector;
    Context context;
    int touchMode;
    PointF lastTouch;
    PointF startTouch;
    float minZoom;
    float maxZoom;
    /**
     * Zoom relative to the fitted size, where 1 means fitted to the view.
     */
    float currentZoom;
    /**
     * Fitted image size at zoom 1, set in onMeasure and multiplied by currentZoom for bounds
     * checks.
     */
    protected float origWidth, origHeight;
    int viewWidth, viewHeight;
    /**
     * Last view size the image was fitted to, used to skip refitting when it is unchanged.
     */
    int prevWidth, prevHeight;
    /**
     * Scratch array reused by fixTrans to read the matrix.
     */
    float [] values;

    public TouchImageView(final Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {

        super.setClickable(true);
        this.context = context;
        this.touchMode = 0;
        this.lastTouch = new PointF();
        this.startTouch = new PointF();
        this.minZoom = 1.0f;
        this.maxZoom = 3.0f;
        this.currentZoom = 1;

        this.scaleDetector = new ScaleGestureDetector(context, new ZoomListener());
        this.matrix = new Matrix();
        this.values = new float[9];
        this.setImageMatrix(matrix);
        // MATRIX scale type makes the view draw with the image matrix instead of its own fitting.
        this.setScaleType(ScaleType.MATRIX);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                // Every event goes to the detector first, so it sees all pointers and can switch
                // touchMode to 2.
                scaleDetector.onTouchEvent(event);

                PointF currentTouch = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(currentTouch);
                        startTouch.set(lastTouch);
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // While zooming (mode 2) moves are ignored. After ACTION_POINTER_UP sets
                        // mode 0, the remaining finger does not pan until a new ACTION_DOWN.
                        if (touchMode == 1) {
                            float deltaX = currentTouch.x - lastTouch.x;
                            float deltaY = currentTouch.y - lastTouch.y;
                            float fixTransX = getFixDragTrans(deltaX, viewWidth, origWidth * currentZoom);
                            float fixTransY = getFixDragTrans(deltaY, viewHeight, origHeight * currentZoom);
                            matrix.postTranslate(fixTransX, fixTransY);
                            fixTrans();
                            lastTouch.set(currentTouch.x, currentTouch.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        int xDiff = (int) Math.abs(currentTouch.x - startTouch.x);
                        int yDiff = (int) Math.abs(currentTouch.y - startTouch.y);
                        if (xDiff < 3 && yDiff < 3) {
                            // The listener returns true, so ImageView's own click handling never
                            // runs, and a near-stationary release is turned into a click here.
                            performClick();
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                }

                setImageMatrix(matrix);
                invalidate();
                return true;
            }

        });
    }

    /**
     * Returns the shift that brings trans back into range. For view 1000 and content 1500 the
     * range is [-500, 0]: trans 100 returns -100 and trans -600 returns 100. Content 800 gives
     * range [0, 200].
     */
    float getFixTrans(final float trans, final float viewSize, final float contentSize) {
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return -trans + minTrans;
        }
        if (trans > maxTrans) {
            return -trans + maxTrans;
        }
        return 0;
    }

    void fixTrans() {
        matrix.getValues(values);
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        // Bounds come from origWidth times currentZoom, not from the matrix's scale, so both must
        // stay in step.
        float fixTransX = getFixTrans(transX, viewWidth, origWidth * currentZoom);
        float fixTransY = getFixTrans(transY, viewHeight, origHeight * currentZoom);

        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    float getFixDragTrans(final float delta, final float viewSize, final float contentSize) {
        // Dragging on an axis is disabled while the content fits within the view on that axis.
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taken from the measure spec, not the final measured size.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        //
        // Rescales image on rotation
        //
        if (this.prevWidth == this.viewWidth && this.prevHeight == this.viewHeight
                || this.viewWidth == 0 || this.viewHeight == 0) {
            // A zero size cannot be fitted, and an unchanged size needs no refit.
            return;
        }
        this.prevHeight = this.viewHeight;
        this.prevWidth = this.viewWidth;

        //
        // Resizes image to fit the whole screen instead of the original dimension.
        //
        if (currentZoom == 1) {
            Drawable drawable = this.getDrawable();
            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                // Nothing fitted yet: the measure pass after the image arrives must fit it.
                this.prevWidth = 0;
                return;
            }
            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();
            Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);
            // Scale image for view
            float scaleX = (float) this.viewWidth / bmWidth;
            float scaleY = (float) this.viewHeight / bmHeight;
            // For a 1080x1920 view and a 2000x1000 bitmap, scaleX is 0.54 and scaleY 1.92, so the
            // scale is 0.54. The image becomes 1080x540, centred with 690 px above and below, and
            // origWidth 1080, origHeight 540.
            float scale = Math.min(scaleX, scaleY);
            this.matrix.setScale(scale, scale);
            // Center the image
            float redundantYSpace = this.viewHeight - (scale * bmHeight);
            float redundantXSpace = this.viewWidth - (scale * bmWidth);
            redundantYSpace /= 2;
            redundantXSpace /= 2;
            this.matrix.postTranslate(redundantXSpace, redundantYSpace);
            this.origWidth = this.viewWidth - 2 * redundantXSpace;
            this.origHeight = this.viewHeight - 2 * redundantYSpace;
            setImageMatrix(this.matrix);
        }
        // Also runs when zoomed, so a size change keeps the image inside its bounds.
        fixTrans();
    }

    private class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            float scaleFactor = detector.getScaleFactor();
            float previousZoom = currentZoom;
            currentZoom *= scaleFactor;
            // For currentZoom 2.8 and factor 1.2 the product 3.36 exceeds 3, so zoom becomes 3 and
            // the applied factor 3/2.8, about 1.071.
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / previousZoom;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / previousZoom;
            }

            // While either axis still fits, scaling pivots on the view centre so the image stays
            // centred. Beyond that it pivots on the fingers.
            if (origWidth * currentZoom <= viewWidth || origHeight * currentZoom <= viewHeight) {
                matrix.postScale(scaleFactor, scaleFactor, viewWidth/2, viewHeight/2);
            } else {
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }

            fixTrans();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Mode 2 stops ACTION_MOVE from dragging during the pinch.
            touchMode = 2;
            return true;
        }
    }

    public void setMaxZoom(float x) {
        // The current zoom is not reclamped; the new limit applies from the next scale gesture.
        maxZoom = x;
    }
}
