// Stand-in for waynell's DropAnimationView (not served): a view that drops the given drawables
// down itself, each from a random column at its own speed, again and again while started. Only
// the members the app calls are here.
package com.waynell.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Random;

public class DropAnimationView extends FrameLayout {
    private final Random random = new Random();
    private Drawable[] drawables = new Drawable[0];
    private float[] x = new float[0], y = new float[0], speed = new float[0];
    private boolean running;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < drawables.length; i++) {
                y[i] += speed[i];
                if (y[i] > getHeight()) drop(i);
            }
            invalidate();
            if (running) postDelayed(this, 16);
        }
    };

    public DropAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setDrawables(int... drawableIds) {
        drawables = new Drawable[drawableIds.length];
        x = new float[drawableIds.length];
        y = new float[drawableIds.length];
        speed = new float[drawableIds.length];
        for (int i = 0; i < drawableIds.length; i++) {
            drawables[i] = getContext().getResources().getDrawable(drawableIds[i]);
            drop(i);
            y[i] = -random.nextFloat() * Math.max(1, getHeight());
        }
    }

    private void drop(int i) {
        x[i] = random.nextFloat() * Math.max(1, getWidth() - drawables[i].getIntrinsicWidth());
        y[i] = -drawables[i].getIntrinsicHeight();
        speed[i] = 2 + random.nextFloat() * 6;
    }

    public void startAnimation() {
        if (running) return;
        running = true;
        post(frame);
    }

    public void stopAnimation() {
        running = false;
        removeCallbacks(frame);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) return;
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            drawable.setBounds((int) x[i], (int) y[i], (int) x[i] + drawable.getIntrinsicWidth(), (int) y[i] + drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
    }
}
