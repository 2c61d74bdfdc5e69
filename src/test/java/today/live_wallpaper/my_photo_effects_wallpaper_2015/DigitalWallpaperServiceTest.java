/*
 * Robolectric tests that run DigitalWallpaperService through WallpaperStart's helpers. Each test
 * stores a solid-colour photo and may set the strip count in leaf_number. It then runs the engine
 * for some milliseconds and checks the latest frame bitmap, or reads the engine's private strip
 * lists by reflection.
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.colorOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.count;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DigitalWallpaperServiceTest {
    /**
     * The default preferences, where the tests write the strip count as a string.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void drawsStripsOfAllFourKindsOverThePhotoAndFollowsTheCount() throws Exception {
        // The returned colour is what count matches to find photo pixels in a frame.
        int photo = WallpaperStart.putPhoto(0xFF3366CC);
        prefs.edit().putString("leaf_number", "8").commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(DigitalWallpaperService.class);
        running.run(3000);
        Bitmap frame = running.holder.frame;
        int pixels = frame.getWidth() * frame.getHeight();
        // More than half the frame still showing the photo means the strips are drawn over it
        // rather than replacing it.
        assertTrue(count(frame, photo) > pixels / 2);
        // Every strip kind's colour must appear at least once after three seconds.
        for (int strip : new int[]{R.drawable.r1, R.drawable.b1, R.drawable.g1, R.drawable.p1}) {
            assertTrue(count(frame, colorOf(strip)) > 0);
        }
        int many = stripPixels(running, photo);
        prefs.edit().putString("leaf_number", "3").commit();
        running.run(1000);
        int few = stripPixels(running, photo);
        // Going from 8 to 3 strips should cut coverage to about 37.5%. The 0.7 bound leaves room
        // for varying strip sizes.
        assertTrue(few + " against " + many, few < many * 0.7);
    }

    /** The pixels that strips cover over ten frames a tenth of a second apart, as sizes vary. */
    private static int stripPixels(WallpaperStart.Running running, int photo) {
        // Summing over ten frames evens out the random sizes of single frames.
        int n = 0;
        for (int i = 0; i < 10; i++) {
            running.run(100);
            n += running.holder.frame.getWidth() * running.holder.frame.getHeight() - count(running.holder.frame, photo);
        }
        return n;
    }

    @Test
    public void aDeletedPhotoGivesTheDefaultFrameAndAFailedLockStopsNothing() throws Exception {
        WallpaperStart.assertRunsOnADeletedPhotoAndAFailedLock(DigitalWallpaperService.class);
    }

    @Test
    public void aNewSurfaceSizeRebuildsTheStripsInsteadOfAddingMore() throws Exception {
        WallpaperStart.putPhoto(0xFF3366CC);
        prefs.edit().putString("leaf_number", "8").commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(DigitalWallpaperService.class);
        // Two size changes in a row; if each one added strips, the lists would hold 16 or 24
        // entries instead of 8.
        running.engine.onSurfaceChanged(running.holder, PixelFormat.RGBA_8888, 640, 360);
        running.engine.onSurfaceChanged(running.holder, PixelFormat.RGBA_8888, 360, 640);
        for (String list : new String[]{"leaves", "risingLeaves", "slidingLeaves", "flakes"}) {
            // All four strip lists must keep exactly the leaf_number count.
            assertEquals(list, 8, ((List<?>) ReflectionHelpers.getField(running.engine, list)).size());
        }
    }

    @Test
    public void sidewaysStripsWrapOnceThePortraitWidthIsPassed() throws Exception {
        WallpaperStart.putPhoto(0xFF3366CC);
        WallpaperStart.Running running = WallpaperStart.Running.start(DigitalWallpaperService.class);
        // Thirty steps of 100 ms cover three seconds of sideways drift.
        for (int i = 0; i < 30; i++) {
            running.run(100);
            for (Object drop : (List<?>) ReflectionHelpers.getField(running.engine, "slidingLeaves")) {
                Bitmap strip = ReflectionHelpers.getField(drop, "bitmap");
                float x = ReflectionHelpers.getField(drop, "x");
                // 360 is the portrait width; the strip's own width and 4 pixels of slack let a
                // strip end just past the edge before it wraps.
                assertTrue(x + " past 360", x <= 360 + strip.getWidth() + 4);
            }
        }
    }
}
