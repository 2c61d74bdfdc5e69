/*
 * Runs FallingFlysservice in WallpaperStart's harness over a photo of one colour, and changes
 * firefly_color, firefly_number and the photo itself while it runs. Each check reads the last
 * frame through pixel counts: how much of it is still the photo's colour, and whether the rest can
 * come only from the chosen star drawable. Fireflies are measured by the pixels that differ from
 * the photo.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.colorOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.count;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.notBlendsOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FallingFlysserviceTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void drawsFirefliesOfTheChosenColourAndSwitchesWhileRunning() throws Exception {
        int photo = WallpaperStart.putPhoto(0xFF3366CC);
        prefs.edit().putString("firefly_color", "1").putString("firefly_number", "100").commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(FallingFlysservice.class);
        running.run(1000);
        Bitmap frame = running.holder.frame;
        int pixels = frame.getWidth() * frame.getHeight();
        assertTrue(count(frame, photo) > pixels / 2);
        // Fireflies must cover some pixels but leave most of the frame to the photo.
        assertTrue(count(frame, photo) < pixels);
        // A zero from notBlendsOf with the photo and star2 colours means no pixel comes from
        // anything else, so colour 1 draws star2 only.
        assertEquals(0, notBlendsOf(frame, photo, colorOf(R.drawable.star2)));

        prefs.edit().putString("firefly_color", "3").commit();
        running.run(200);
        // After the switch to colour 3 the same must hold for star6 within 200 ms, so no star2
        // firefly is left.
        assertEquals(0, notBlendsOf(frame, photo, colorOf(R.drawable.star6)));
    }

    @Test
    public void aLargerCountWhileRunningDrawsMoreFireflies() throws Exception {
        int photo = WallpaperStart.putPhoto(0xFF3366CC);
        prefs.edit().putString("firefly_color", "1").putString("firefly_number", "30").commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(FallingFlysservice.class);
        running.run(500);
        int pixels = running.holder.frame.getWidth() * running.holder.frame.getHeight();
        int few = pixels - count(running.holder.frame, photo);
        prefs.edit().putString("firefly_number", "300").commit();
        running.run(500);
        int many = pixels - count(running.holder.frame, photo);
        // The count rises tenfold, from 30 to 300, but only a threefold rise in covered pixels is
        // required, since fireflies can overlap one another.
        assertTrue(few + " against " + many, many > few * 3);
    }

    @Test
    public void aNewPhotoWhileRunningFillsTheSurface() throws Exception {
        WallpaperStart.putPhoto(0xFF3366CC);
        prefs.edit().putString("firefly_number", "30").commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(FallingFlysservice.class);
        running.run(200);
        int photo = WallpaperStart.putPhoto(0xFFCC6633);
        running.run(200);
        Bitmap frame = running.holder.frame;
        // Within 200 ms the new photo's colour must fill over three quarters of the frame, so the
        // photo is reloaded while the service runs.
        assertTrue(count(frame, photo) > frame.getWidth() * frame.getHeight() * 3 / 4);
    }

    @Test
    public void aDeletedPhotoGivesTheDefaultFrameAndAFailedLockStopsNothing() throws Exception {
        WallpaperStart.assertRunsOnADeletedPhotoAndAFailedLock(FallingFlysservice.class);
    }
}
