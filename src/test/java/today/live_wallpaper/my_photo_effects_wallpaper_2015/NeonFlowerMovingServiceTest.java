/*
 * Robolectric tests for NeonFlowerMovingService. Flowers of the chosen kind are drawn over a solid
 * photo, and every pixel that is not photo must be a blend of the photo colour and that kind's
 * colour. The tests also check that a touch moves a flower at once and that the frame rate and
 * flower count survive a change of surface size. The engine's private flowers list is read by
 * reflection.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper7.BouncingSprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.colorOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.count;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.notBlendsOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NeonFlowerMovingServiceTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void drawsFlowersOfTheChosenKindAndSwitchesWhileRunning() throws Exception {
        int photo = WallpaperStart.putPhoto(0xFF3366CC);
        prefs.edit().putString("flower_type", "3").commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(NeonFlowerMovingService.class);
        running.run(1000);
        Bitmap frame = running.holder.frame;
        int pixels = frame.getWidth() * frame.getHeight();
        // The photo must cover more than half of the frame but not all of it, so flowers are drawn
        // without hiding most of the photo.
        assertTrue(count(frame, photo) > pixels / 2 && count(frame, photo) < pixels);
        // Every pixel that differs from the photo must lie between the photo colour and fw_3's
        // colour, which rules out any other flower kind.
        assertEquals(0, notBlendsOf(frame, photo, colorOf(R.drawable.fw_3)));
        // Kind "9" must replace the drawn flowers within 300 ms.
        prefs.edit().putString("flower_type", "9").commit();
        running.run(300);
        assertTrue(count(frame, photo) < pixels);
        assertEquals(0, notBlendsOf(frame, photo, colorOf(R.drawable.fw_9)));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aTouchPushesTheNearFlowersAway() throws Exception {
        WallpaperStart.putPhoto(0xFF3366CC);
        WallpaperStart.Running running = WallpaperStart.Running.start(NeonFlowerMovingService.class);
        running.run(1000);
        Field field = running.engine.getClass().getDeclaredField("flowers");
        field.setAccessible(true);
        BouncingSprite near = ((List<BouncingSprite>) field.get(running.engine)).get(0);
        // Puts the touch 10 px right of and below the first flower's centre.
        float x = near.getPosX() + near.getBitmap().getWidth() / 2f + 10;
        float y = near.getPosY() + near.getBitmap().getHeight() / 2f + 10;
        float startX = near.getPosX(), startY = near.getPosY();
        running.touch(x, y);
        // Checked straight after the touch, whose down and up are 100 ms of looper time apart. The
        // flower must by then be more than 30 px up and left of where it started.
        assertTrue(near.getPosX() < startX - 30 && near.getPosY() < startY - 30);
    }

    @Test
    public void aDeletedPhotoGivesTheDefaultFrameAndAFailedLockStopsNothing() throws Exception {
        WallpaperStart.assertRunsOnADeletedPhotoAndAFailedLock(NeonFlowerMovingService.class);
    }

    @Test
    public void runsOneFrameLoopAndANewSurfaceSizeKeepsOneSetOfFlowers() throws Exception {
        WallpaperStart.putPhoto(0xFF3366CC);
        WallpaperStart.Running running = WallpaperStart.Running.start(NeonFlowerMovingService.class);
        int frames = running.framesIn(1000);
        // One loop posts at most 101 frames in a second.
        assertTrue(frames + " frames", frames <= 101);
        // The surface turns to 640x360, and the list must then hold exactly 25 flowers, so no
        // second set is added.
        running.engine.onSurfaceChanged(running.holder, PixelFormat.RGBA_8888, 640, 360);
        assertEquals(25, ((List<?>) ReflectionHelpers.getField(running.engine, "flowers")).size());
    }
}
