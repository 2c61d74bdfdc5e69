/*
 * Runs FallingRainService in WallpaperStart's harness over a photo of one colour and turns its
 * layers off one by one while it runs: falling drops, then static drops, then rain. countAll adds
 * up the pixels of each given drawable's colour, so a whole set of drop images is checked at once.
 * The last check, every pixel back to the photo's colour, is made only once all three switches are
 * off.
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
public class FallingRainServiceTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Sums count over the given drawables; an empty list gives 0.
     */
    private static int countAll(Bitmap frame, int... drawables) {
        int n = 0;
        for (int drawable : drawables) n += count(frame, colorOf(drawable));
        return n;
    }

    /**
     * The drop images drawn with drop_selection 0; SECOND_DROPS are those drawn with 1, as the
     * switch below checks.
     */
    private static final int[] FIRST_DROPS = {R.drawable.firstfallin_drop1, R.drawable.firstfallin_drop2, R.drawable.firstfallin_drop3,
            R.drawable.firstfallin_drop4, R.drawable.firstfallin_drop5, R.drawable.firstfallin_drop6, R.drawable.firstfallin_drop7};
    private static final int[] SECOND_DROPS = {R.drawable.secondfallin_drop1, R.drawable.secondfallin_drop2, R.drawable.secondfallin_drop3,
            R.drawable.secondfallin_drop4, R.drawable.secondfallin_drop5, R.drawable.secondfallin_drop6};

    @Test
    public void drawsRainAndBothDropKindsOverThePhotoAndFollowsEachSwitchWhileRunning() throws Exception {
        int photo = WallpaperStart.putPhoto(0xFF3366CC);
        prefs.edit().putString("drop_selection", "0").putString("static_drop_selection", "1").commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(FallingRainService.class);
        running.run(500);
        Bitmap frame = running.holder.frame;
        int pixels = frame.getWidth() * frame.getHeight();
        assertTrue(count(frame, photo) > pixels / 2);
        assertTrue(countAll(frame, FIRST_DROPS) > 0);
        assertTrue(countAll(frame, R.drawable.staticraindrop_big) > 0);
        // static_drop_selection 1 must draw the big static drop and none of the small one.
        assertEquals(0, countAll(frame, R.drawable.staticraindrop_small));

        prefs.edit().putString("drop_selection", "1").commit();
        running.run(300);
        assertEquals(0, countAll(frame, FIRST_DROPS));
        // Switching drop_selection must replace every first-set drop within 300 ms.
        assertTrue(countAll(frame, SECOND_DROPS) > 0);

        prefs.edit().putBoolean("showfallingdrops", false).commit();
        running.run(300);
        assertEquals(0, countAll(frame, SECOND_DROPS));
        // Turning falling drops off must leave the static drops drawn.
        assertTrue(countAll(frame, R.drawable.staticraindrop_big) > 0);

        prefs.edit().putBoolean("showstaticdrops", false).commit();
        running.run(300);
        assertEquals(0, countAll(frame, R.drawable.staticraindrop_big));
        // With both drop kinds off, the rain streaks alone still keep some pixels off the photo's
        // colour.
        assertTrue("rain streaks show", count(frame, photo) < pixels);

        prefs.edit().putBoolean("showraindrops", false).commit();
        running.run(300);
        // With rain off too, every pixel of the frame is the photo's colour.
        assertEquals(pixels, count(frame, photo));
    }

    @Test
    public void aDeletedPhotoGivesTheDefaultFrameAndAFailedLockStopsNothing() throws Exception {
        WallpaperStart.assertRunsOnADeletedPhotoAndAFailedLock(FallingRainService.class);
    }
}
