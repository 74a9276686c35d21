/*
 * Draws LoadView's loading ring on its own canvas, with no animator. The state field decides what
 * onDraw paints. While running, every draw paints a gray track and a blue quarter arc whose angle
 * comes from the uptime clock, then asks for the next frame. finish changes the state, and the
 * success check or failure cross is drawn once. All sizes scale with the view's shorter side.
 */
package com.common.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading ring of LoadView: a spinning arc while running; finish(2) draws a green ring with a
 * check, finish(3) a red ring with a cross.
 */
public class CircleProgress extends View {

    /**
     * Only 2 and 3 change the drawing; any other state, 1 included, draws the spinning arc.
     */
    private static final int STATE_RUNNING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAILURE = 3;

    private static final int COLOR_RUNNING = Color.parseColor("#3F8EF7");
    private static final int COLOR_SUCCESS = Color.parseColor("#2EAD4B");
    private static final int COLOR_FAILURE = Color.parseColor("#E53935");
    /** One full turn of the arc, in ms. */
    private static final long TURN_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * New views start running, so the ring spins as soon as it is drawn.
     */
    private int state = STATE_RUNNING;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Stops the spin and shows the result: 2 success, 3 failure.
     */
    public void finish(int state) {
        // Takes any int without checks; finish(1) or an unknown value starts the spin again.
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // A view not yet laid out has size 0, and then nothing is drawn and no next frame is
        // requested.
        if (size <= 0) {
            return;
        }
        // For a 120px view, the stroke is 10 and r is 60 - 10 = 50. The stroke is centered on the
        // radius, so the ring's outer edge is at 55, inside the view.
        float stroke = size / 12f;
        paint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        if (state == STATE_SUCCESS) {
            paint.setColor(COLOR_SUCCESS);
            canvas.drawCircle(cx, cy, r, paint);
            // The check has two strokes that meet at (cx - 0.1r, cy + 0.35r): a short one down
            // from the left, then a long one up to the right.
            canvas.drawLine(cx - r * 0.45f, cy, cx - r * 0.1f, cy + r * 0.35f, paint);
            canvas.drawLine(cx - r * 0.1f, cy + r * 0.35f, cx + r * 0.45f, cy - r * 0.3f, paint);
        } else if (state == STATE_FAILURE) {
            paint.setColor(COLOR_FAILURE);
            canvas.drawCircle(cx, cy, r, paint);
            float d = r * 0.35f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx + d, cy - d, cx - d, cy + d, paint);
        } else {
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(COLOR_RUNNING);
            // The start angle follows the uptime clock, not a frame counter: an uptime of 12250 ms
            // gives 250 % 1000 = 250, times 360 / 1000, which is 90 degrees.
            float start = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS;
            // A fixed 90-degree sweep, measured clockwise from the 3 o'clock position, so the arc
            // keeps its length while it turns.
            canvas.drawArc(oval, start, 90, false, paint);
            // Keeps the arc turning until finish is called.
            postInvalidateOnAnimation();
        }
    }
}
