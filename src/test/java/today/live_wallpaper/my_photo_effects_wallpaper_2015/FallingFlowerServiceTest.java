/*
 * Runs FallingFlowerService in WallpaperStart's harness over a photo of one colour, and judges the
 * last drawn frame by counting pixels of that colour and of a particle drawable's colour. Each
 * preference is committed while the service runs, and the next run() must already show the change,
 * so these tests check that settings are picked up live and not only at start.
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FallingFlowerServiceTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void drawsTheChosenParticlesOverThePhotoAndSwitchesSetWhileRunning() throws Exception {
        // putPhoto hands back the colour the photo shows as, which count then uses to find photo
        // pixels.
        int photo = WallpaperStart.putPhoto(0xFF3366CC);
        prefs.edit().putInt("whitchtype", 0).putString("typepfrefname", "2").commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(FallingFlowerService.class);
        running.run(2000);
        Bitmap frame = running.holder.frame;
        // Particles may cover at most half the frame; the rest must stay the photo's colour.
        assertTrue(count(frame, photo) > frame.getWidth() * frame.getHeight() / 2);
        assertTrue(count(frame, colorOf(R.drawable.sai_flower1)) > 0);

        prefs.edit().putInt("whitchtype", 7).putString("typepfrefname", "2").commit();
        running.run(500);
        // Within 500 ms of switching whitchtype from 0 to 7 not one pixel of the old flower colour
        // may remain, so every old particle is gone, not only new ones added.
        assertEquals(0, count(frame, colorOf(R.drawable.sai_flower1)));
        assertTrue(count(frame, colorOf(R.drawable.ic_pa_snw2)) > 0);
    }

    @Test
    public void aSmallerCountWhileRunningDrawsFewerParticles() throws Exception {
        WallpaperStart.putPhoto(0xFF3366CC);
        prefs.edit().putInt("whitchtype", 0).putString("typepfrefname", "2").putString("flower_number", "50").commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(FallingFlowerService.class);
        running.run(2000);
        int many = count(running.holder.frame, colorOf(R.drawable.sai_flower1));
        prefs.edit().putString("flower_number", "15").commit();
        running.run(300);
        int few = count(running.holder.frame, colorOf(R.drawable.sai_flower1));
        // Going from 50 to 15 asks for 30% of the particles, but the bar is 70% of the earlier
        // pixel count: 1000 pixels before allows at most 699 after. The slack is there because
        // covered pixels do not scale exactly with particle counts.
        assertTrue(few + " against " + many, few > 0 && few < many * 0.7);
    }

    @Test
    public void aDeletedPhotoGivesTheDefaultFrameAndAFailedLockStopsNothing() throws Exception {
        WallpaperStart.assertRunsOnADeletedPhotoAndAFailedLock(FallingFlowerService.class);
    }

    @Test
    public void aNewSurfaceRunsOneFrameLoop() throws Exception {
        WallpaperStart.putPhoto(0xFF3366CC);
        WallpaperStart.Running running = WallpaperStart.Running.start(FallingFlowerService.class);
        running.engine.onSurfaceDestroyed(running.holder);
        running.engine.onSurfaceCreated(running.holder);
        running.run(100);
        // Destroying and recreating the surface must leave a single drawing loop; a second loop
        // still drawing would push the count past 34 frames in one second.
        int frames = running.framesIn(1000);
        assertTrue(frames + " frames", frames <= 34);
    }
}
