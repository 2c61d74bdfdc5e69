// Stand-in for libgdx (an engine and renderer whose API of this age is not served):
// AndroidLiveWallpaperService. Its engine creates the listener with its configuration, renders it
// once per frame while visible, keeps the input state the listener polls, asks for touches and
// passes them to the input processor, and hands on offset changes. GL draws nothing here.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;

public abstract class AndroidLiveWallpaperService extends WallpaperService {
    private static final long FRAME_MILLIS = 33;

    public abstract ApplicationListener createListener();

    public abstract AndroidApplicationConfiguration createConfig();

    public abstract void offsetChange(ApplicationListener listener, float xOffset, float yOffset, float xOffsetStep,
                                      float yOffsetStep, int xPixelOffset, int yPixelOffset);

    @Override
    public Engine onCreateEngine() {
        return new GdxEngine();
    }

    private class GdxEngine extends Engine implements SensorEventListener {
        private final Handler handler = new Handler();
        private final Graphics graphics = new Graphics();
        private final Input input = new Input();
        private ApplicationListener listener;
        private boolean visible;
        private long lastFrame;
        private final Runnable frame = new Runnable() {
            @Override
            public void run() {
                // Frames run on the main thread, posted through this Handler about every 33 ms,
                // whereas libgdx renders on its own GL thread.
                long now = SystemClock.uptimeMillis();
                graphics.deltaTime = (now - lastFrame) / 1000f;
                lastFrame = now;
                makeCurrent();
                listener.render();
                if (visible) handler.postDelayed(this, FRAME_MILLIS);
            }
        };

        private void makeCurrent() {
            Gdx.graphics = graphics;
            Gdx.input = input;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            graphics.width = width;
            graphics.height = height;
            makeCurrent();
            if (listener == null) {
                // The returned configuration is dropped, so useGL20 has no effect here, whereas
                // libgdx uses it to pick the GL version.
                createConfig();
                listener = createListener();
                listener.create();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (listener == null || this.visible == visible) return;
            this.visible = visible;
            SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            makeCurrent();
            if (visible) {
                sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
                listener.resume();
                lastFrame = SystemClock.uptimeMillis();
                handler.post(frame);
            } else {
                sensors.unregisterListener(this);
                handler.removeCallbacks(frame);
                listener.pause();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            makeCurrent();
            int action = event.getActionMasked();
            for (int k = 0; k < event.getPointerCount(); k++) {
                int pointer = event.getPointerId(k);
                if (pointer >= input.touched.length) continue;
                input.x[pointer] = (int) event.getX(k);
                input.y[pointer] = (int) event.getY(k);
                boolean lifted = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                        || action == MotionEvent.ACTION_POINTER_UP) && k == event.getActionIndex();
                boolean wasTouched = input.touched[pointer];
                input.touched[pointer] = !lifted;
                if (input.processor == null) continue;
                // The processor is called at once from the main thread's touch event, whereas
                // libgdx queues touch events and hands them to the processor on the render thread
                // before each render.
                if (!wasTouched && !lifted) input.processor.touchDown(input.x[pointer], input.y[pointer], pointer, 0);
                else if (lifted) input.processor.touchUp(input.x[pointer], input.y[pointer], pointer, 0);
                else input.processor.touchDragged(input.x[pointer], input.y[pointer], pointer);
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {
            offsetChange(listener, xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            System.arraycopy(event.values, 0, input.accelerometer, 0, 3);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(frame);
            if (listener != null) {
                makeCurrent();
                listener.dispose();
            }
            super.onDestroy();
        }
    }
}
