/*
 * Crops an image. onCreate loads the image, downsampled until its longer side is at most 1024
 * pixels, and shows it; the save button runs save through CropUtils.runWithProgress. save builds
 * the crop, stores it in BitmapShapes.shapedBitmap, and writes it as JPEG over the source file
 * when a path was given. finishOnUiThread then posts the result and the finish to the handler made
 * with the activity.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.Crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.BitmapShapes;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Preview_and_Set;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;

/**
 * Crop screen. Shows the image given as the intent's data Uri or as the file in extra "image-path",
 * and on save cuts its centre to the aspect aspectX:aspectY (scaled to outputX by outputY when
 * those are given). The crop goes into BitmapShapes.shapedBitmap; in the "image-path" form it is
 * also written back to that file and RESULT_OK returned, otherwise its preview opens.
 */
public class CropImage extends LifecycleActivity {
    /**
     * Extra key for a file path. When it is present, it takes priority over the intent's data Uri
     * and makes that file the save target.
     */
    public static final String IMAGE_PATH = "image-path";
    /**
     * The longest side allowed after downsampling in loadBitmap.
     */
    private static final int MAX_SIDE = 1024;

    /**
     * Created with the activity on the main thread, so runnables posted to it run there.
     */
    private final Handler handler = new Handler();
    private Bitmap bitmap;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        imagePath = getIntent().getStringExtra(IMAGE_PATH);
        Uri uri = imagePath != null ? Uri.fromFile(new java.io.File(imagePath)) : getIntent().getData();
        bitmap = loadBitmap(uri);
        // Nothing could be read or decoded, so the screen closes without setting a result and the
        // caller sees RESULT_CANCELED.
        if (bitmap == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
        findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropUtils.runWithProgress(CropImage.this, null, "Saving image", new Runnable() {
                    @Override
                    public void run() {
                        save();
                    }
                }, handler);
            }
        });
    }

    private Bitmap loadBitmap(Uri uri) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size and allocates no pixels.
            options.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The first pass used up this stream, so a second stream is opened for the real
            // decode.
            CropUtils.closeQuietly(in);
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits. A 4000x3000 image gives 4000 and
            // then 2000, both too large, then 1000, so inSampleSize is 4 and the image decodes at
            // about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            // Any failure, such as an unopenable Uri or a decode error, returns null, and onCreate
            // then closes the screen.
            e.printStackTrace();
            return null;
        } finally {
            CropUtils.closeQuietly(in);
        }
    }

    /** The largest centred region of the asked aspect, or the output size when one is asked. */
    static Bitmap crop(Bitmap source, int aspectX, int aspectY, int outputX, int outputY) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A requested output size takes priority over the aspect; with neither given, the full
        // source size is kept.
        if (outputX > 0 && outputY > 0) {
            width = outputX;
            height = outputY;
        } else if (aspectX > 0 && aspectY > 0) {
            // long products keep width * aspectY from overflowing int. For a 1000x600 source at
            // 1:1, 1000 > 600, so width becomes 600; at 16:9, 9000 < 9600, so height becomes 1000
            // * 9 / 16 = 562.
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        // The identity matrix and the target size go to CropUtils.cropBitmap, which makes the
        // final bitmap.
        return CropUtils.cropBitmap(new Matrix(), source, width, height, true);
    }

    private void save() {
        Bundle extras = getIntent().getExtras();
        int outputX = 0, outputY = 0;
        // The output size is used only when "scale" is absent or true; with scale false only the
        // aspect applies.
        if (extras != null && extras.getBoolean("scale", true)) {
            outputX = extras.getInt("outputX");
            outputY = extras.getInt("outputY");
        }
        // Without extras both aspects are 0, and crop keeps the whole source size.
        Bitmap cropped = crop(bitmap,
                extras == null ? 0 : extras.getInt("aspectX"), extras == null ? 0 : extras.getInt("aspectY"),
                outputX, outputY);
        // Set before the file write, so the crop stays in memory even if writing fails.
        BitmapShapes.shapedBitmap = cropped;
        if (imagePath != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(imagePath);
                // Overwrites the source file itself; Bubbles_Setting_Activity reads the crop back
                // from it.
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
                // A write error ends the screen as canceled.
                finishOnUiThread(RESULT_CANCELED);
                return;
            } finally {
                CropUtils.closeQuietly(out);
            }
        }
        finishOnUiThread(RESULT_OK);
    }

    /**
     * Posting to the handler makes setResult, startActivity and finish run on the main thread.
     */
    private void finishOnUiThread(final int resultCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A photo picked on the home screen goes on to its preview.
                if (imagePath == null && resultCode == RESULT_OK) {
                    // The preview starts before this screen finishes, so it takes this screen's
                    // place.
                    startActivity(new Intent(CropImage.this, Preview_and_Set.class));
                }
                setResult(resultCode);
                finish();
            }
        });
    }
}
