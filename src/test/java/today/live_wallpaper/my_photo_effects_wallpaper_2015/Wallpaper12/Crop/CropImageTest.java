/*
 * Runs the crop screen on generated PNGs from either a content URI or a file path, presses save,
 * and waits on the main looper for the crop to finish. A URI crop's result is read from
 * BitmapShapes.shapedBitmap. A path crop is read back from the file it overwrote.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.Crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.BitmapShapes;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
    /**
     * Encodes a blank ARGB bitmap of the given size as PNG bytes.
     */
    public static byte[] png(int width, int height) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /** Presses save and waits for the crop thread to hand back. */
    public static CropImage save(Intent intent) throws InterruptedException {
        CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        crop.findViewById(R.id.save).performClick();
        // Waits up to 100 × 50 ms, idling the main looper each time so the crop thread's result
        // can post back and finish the screen.
        for (int i = 0; i < 100 && !crop.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(crop.isFinishing());
        return crop;
    }

    @Test
    public void pickedUriIsCroppedToTheAskedAspect() throws Exception {
        Uri uri = Uri.parse("content://media/picked/2");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png(400, 300)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class).setData(uri)
                .putExtra("scale", true).putExtra("aspectX", 9).putExtra("aspectY", 16);
        save(intent);
        assertEquals(168, BitmapShapes.shapedBitmap.getWidth());
        assertEquals(300, BitmapShapes.shapedBitmap.getHeight());
    }

    @Test
    public void imagePathIsCroppedToTheOutputSizeAndWrittenBack() throws Exception {
        // The file is named .jpg but holds PNG bytes, and decoding goes by the content.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(300, 600));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", file.getPath()).putExtra("scale", true)
                .putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", 100).putExtra("outputY", 100);
        CropImage crop = save(intent);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap written = BitmapFactory.decodeFile(file.getPath());
        assertEquals(100, written.getWidth());
        assertEquals(100, written.getHeight());
    }
}
