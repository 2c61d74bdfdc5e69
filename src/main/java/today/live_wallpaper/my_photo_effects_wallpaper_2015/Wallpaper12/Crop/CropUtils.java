package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.Crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Surface;

import java.io.Closeable;

/**
 * Utilities (static) methods for Crop
 */
public class CropUtils {

    /**
     * Maps the Surface rotation constant to degrees (0, 90, 180 or 270). Any other value gives 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;

            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    /**
     * Rotate input bitmap by rotation
     *
     * @param bitmap   Input bitmap
     * @param rotation Image rotation
     * @return Rotated bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotation) {
        Matrix matrix = new Matrix();
        // The output takes the rotated bounds, so a 90 or 270 rotation swaps width and height. The
        // last argument (true) filters the resampled pixels.
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Crop input bitmap to dimensions.
     * If the input is smaller than the target and shouldCenter is false, it is drawn centered
     * on a new bitmap of the target size. Otherwise it is scaled to cover the target
     * (unless the scale factor lies between 0.9 and 1.0) and its center is cut out.
     *
     * @param temp   Matrix used for scaling
     * @param data   Input bitmap
     * @param width  Desired width
     * @param height Desired height
     * @return Cropped bitmap
     */
    public static Bitmap cropBitmap(Matrix temp, Bitmap data, int width, int height, boolean shouldCenter) {
        // A positive w or h is how many pixels the input exceeds the target by on that axis. A
        // negative value means it falls short.
        int w = data.getWidth() - width;
        int h = data.getHeight() - height;

        /*Input smaller than target: center it on a blank bitmap*/
        if (!shouldCenter && (w < 0 || h < 0)) {
            Bitmap finalImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(finalImage);

            // Example: input 200x100, target 150x120 gives w=50, h=-20. Then left=25, top=0,
            // right=150, bottom=100, so srcR is (25,0,175,100).
            int left = Math.max(0, w / 2);
            int top = Math.max(0, h / 2);
            int right = Math.min(width, data.getWidth());
            int bottom = Math.min(height, data.getHeight());

            Rect srcR = new Rect(left, top, left + right, top + bottom);
            // nw and nh are the margins that center the copied region. With the example above,
            // nw=0 and nh=10, so dstR is (0,10,150,110).
            int nw = (width - srcR.width()) / 2;
            int nh = (height - srcR.height()) / 2;
            Rect dstR = new Rect(nw, nh, width - nw, height - nh);
            c.drawBitmap(data, srcR, dstR, null);
            return finalImage;
        }

        // A factor from 0.9 to 1.0 leaves the input unscaled, and the center is simply cut out.
        // Example: 1000x1000 to 950x950 gives factor 0.95, no scaling, and 25 px removed from each
        // side.
        final float DOWNSCALE_MAX = 0.9f;
        final float UPSCALE_MAX = 1.0f;
        float oW = data.getWidth();
        float oH = data.getHeight();
        float dW = width;
        float dH = height;

        float factor;
        Matrix m = null;
        // Scaling by the ratio on the tighter axis lets the result cover the target on both axes.
        // Example: 2000x1000 into 500x500 gives 2 > 1, factor 0.5, a 1000x500 image, and a crop
        // starting at x=250.
        if (oW / oH > dW / dH) {
            // input is wider than output, so scale to match the output height
            factor = dH / oH;
            if (factor < DOWNSCALE_MAX || factor > UPSCALE_MAX) {
                // The caller's matrix is overwritten by setScale.
                m = temp;
                m.setScale(factor, factor);
            }
        } else {
            factor = dW / oW;
            if (factor < DOWNSCALE_MAX || factor > UPSCALE_MAX) {
                m = temp;
                m.setScale(factor, factor);
            }
        }

        Bitmap finaleInput = data;
        if (m != null) {
            finaleInput = Bitmap.createBitmap(data, 0, 0, data.getWidth(), data.getHeight(), m, true);
        }

        // Clamped at 0 so the crop offsets passed to createBitmap never go negative.
        w = Math.max(0, finaleInput.getWidth() - width);
        h = Math.max(0, finaleInput.getHeight() - height);

        Bitmap answer = Bitmap.createBitmap(finaleInput, w / 2, h / 2, width, height);
        // Only the intermediate bitmap created here is recycled. The caller's input bitmap is
        // never recycled.
        if (finaleInput != data) {
            finaleInput.recycle();
        }

        return answer;
    }

    /**
     * Closes without an exception.
     *
     * @param closeable the closeable object
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored, and any Throwable thrown by close is swallowed.
        if (closeable == null) return;

        try {
            closeable.close();
        } catch (Throwable e) {
        }
    }

    /**
     * Runnable Adapter to run something in a new thread and call an action on the UI thread at the end
     */
    private static class ProgressTask extends LifecycleActivity.LifecycleAdapter implements Runnable {
        private final LifecycleActivity activity;
        private final ProgressDialog dialog;
        private final Runnable task;
        /**
         * The task unregisters before dismissing, so no later onStart2 can show a finished dialog
         * again. A dialog without a window is not dismissed.
         */
        private final Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                activity.removeListener(ProgressTask.this);
                if (dialog.getWindow() != null) {
                    dialog.dismiss();
                }
            }
        };
        private final Handler handler;

        public ProgressTask(LifecycleActivity activity, Runnable task, ProgressDialog dialog, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.task = task;
            // Registered before the thread starts, so a stop or start during the task hides or
            // shows the dialog.
            this.activity.addListener(this);
            this.handler = handler;
        }

        @Override
        public void onStop2(LifecycleActivity activity) {
            dialog.hide();
        }

        @Override
        public void onDestroy2(LifecycleActivity activity) {
            // Dismisses right away and drops any pending post, so the dismiss does not run again
            // after destruction. Removing the listener here works because onDestroy iterates over
            // a copy.
            dismissRunnable.run();
            handler.removeCallbacks(dismissRunnable);
        }

        @Override
        public void onStart2(LifecycleActivity activity) {
            dialog.show();
        }

        @Override
        public void run() {
            try {
                task.run();
            } finally {
                // Posted in finally so the dialog is dismissed even when the task throws. The
                // exception still ends the worker thread.
                handler.post(dismissRunnable);
            }
        }
    }

    /**
     * Shows a {@link android.app.ProgressDialog} while running the task in a new thread.
     * After the task thread is done the dialog is dismissed through the handler.
     *
     * @param activity    The activity
     * @param title       The title for the dialog
     * @param description The description for the dialog
     * @param task        The task to run
     * @param handler     The execution handler
     */
    public static void runWithProgress(LifecycleActivity activity, String title, String description, Runnable task, Handler handler) {
        // Indeterminate and not cancelable. Only the task finishing or the activity being
        // destroyed closes the dialog.
        ProgressDialog pd = ProgressDialog.show(activity, title, description, true, false);
        // The handler decides which thread dismisses the dialog. Pass one bound to the UI thread.
        new Thread(new ProgressTask(activity, task, pd, handler)).start();
    }
}
