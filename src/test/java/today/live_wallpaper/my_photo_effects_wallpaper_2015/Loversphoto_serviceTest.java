/*
 * Robolectric tests for Loversphoto_service and its FallingLeaf hearts. They check that both
 * photos set through the settings activity's static fields, the background photo and the h2 heart
 * all appear, that the burst particle list stays bounded, and that a heart of an unknown size kind
 * is still drawn.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper13.FallingLeaf;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper13.LovePendulamSettingsActivity;

import static org.junit.Assert.assertTrue;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.colorOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.count;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Loversphoto_serviceTest {
    /**
     * A 300x400 bitmap of one solid colour.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void swingsBothPhotosWithHeartsAndKeepsItsBurstsBounded() throws Exception {
        int photo = WallpaperStart.putPhoto(0xFF3366CC);
        // The two photos are set through static fields, and their distinct colours are then looked
        // for in the frame.
        LovePendulamSettingsActivity.photo1Bitmap = solid(0xFF22AA44);
        LovePendulamSettingsActivity.photo2Bitmap = solid(0xFFEE8800);
        WallpaperStart.Running running = WallpaperStart.Running.start(Loversphoto_service.class);
        running.run(1000);
        Bitmap frame = running.holder.frame;
        assertTrue(count(frame, photo) > 0);
        assertTrue(count(frame, 0xFF22AA44) > 0);
        assertTrue(count(frame, 0xFFEE8800) > 0);
        assertTrue(count(frame, colorOf(R.drawable.h2)) > 0);

        Field field = running.engine.getClass().getDeclaredField("symbolParticles");
        field.setAccessible(true);
        // Keeps a reference to the engine's private burst list and reads its size again after 20
        // seconds of running.
        List<?> bursts = (List<?>) field.get(running.engine);
        running.run(20000);
        assertTrue(bursts.size() + " burst particles", bursts.size() < 300);
    }

    @Test
    public void aDeletedPhotoGivesTheDefaultFrameAndAFailedLockStopsNothing() throws Exception {
        WallpaperStart.assertRunsOnADeletedPhotoAndAFailedLock(Loversphoto_service.class);
    }

    @Test
    public void aHeartOfAnUnknownSizeIsDrawnAtItsFallbackSize() {
        // Size kind "9" is one the heart is expected not to know, so it draws at its fallback
        // size.
        FallingLeaf heart = new FallingLeaf(solid(0xFFEE8800), 640, 360, "9");
        Bitmap frame = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.translate(300, 300); // wherever its random start, the whole heart lands on the frame
        heart.draw(canvas);
        // The bound is 300*400/16/2 = 3750, half of the 7500 pixels of the 300x400 bitmap scaled
        // to a quarter each way (75x100).
        assertTrue(count(frame, 0xFFEE8800) > 300 * 400 / 16 / 2);
    }
}
