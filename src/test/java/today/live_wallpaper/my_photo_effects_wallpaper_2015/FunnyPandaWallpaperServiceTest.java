/*
 * Robolectric tests that run FunnyPandaWallpaperService on a solid photo and check its layers: the
 * character, leaves, falling drops, static drops and rain. Each drawable is found through its
 * commonest colour. The rain is found with blendsOf, which counts pixels lying between the photo
 * colour and the rain image's colour, so rain drawn see-through still counts. Preferences are
 * written before the start or while the wallpaper runs, and the frame is checked after further
 * looper time.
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
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.blendsOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.colorOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.count;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunnyPandaWallpaperServiceTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Adds up the matching pixels over every drawable given.
     */
    private static int countAll(Bitmap frame, int... drawables) {
        int n = 0;
        for (int drawable : drawables) n += count(frame, colorOf(drawable));
        return n;
    }

    @Test
    public void drawsThePandaLeavesDropsAndRainThenTheMonkeyWithoutRain() throws Exception {
        int photo = WallpaperStart.putPhoto(0xFF3366CC);
        // Leaf kind "2" and static drop kind "1" are expected to show as leaf_2 and
        // staticraindrop_big.
        prefs.edit().putString("leaf_type", "2").putString("static_drop_selection", "1").commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(FunnyPandaWallpaperService.class);
        running.run(1000);
        Bitmap frame = running.holder.frame;
        assertTrue(count(frame, colorOf(R.drawable.funnypanda_image)) > 0);
        // The panda is drawn by default and the monkey only once funnytypepanda is false.
        assertEquals(0, count(frame, colorOf(R.drawable.funnymonkey_image)));
        assertTrue(countAll(frame, R.drawable.leaf_2) > 0);
        assertTrue(countAll(frame, R.drawable.firstfallin_drop1) > 0);
        assertTrue(countAll(frame, R.drawable.staticraindrop_big) > 0);
        // At least one pixel must carry more than 8% of the rain colour over the photo colour.
        assertTrue(blendsOf(frame, photo, colorOf(R.drawable.raindrops_wallpaper_rainimage)) > 0);

        prefs.edit().putBoolean("funnytypepanda", false).commit();
        running.run(300);
        assertEquals(0, count(frame, colorOf(R.drawable.funnypanda_image)));
        assertTrue(count(frame, colorOf(R.drawable.funnymonkey_image)) > 0);
    }

    @Test
    public void rainSwitchedOffBeforeTheStartStaysOffAndFollowsItsSwitch() throws Exception {
        int photo = WallpaperStart.putPhoto(0xFF3366CC);
        // All four layers are off before the engine starts, so rain must stay off until its own
        // switch turns on.
        prefs.edit().putBoolean("showraindrops", false).putBoolean("showflowers", false).putBoolean("showfallingdrops", false)
                .putBoolean("showstaticdrops", false).commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(FunnyPandaWallpaperService.class);
        running.run(1000);
        int rain = colorOf(R.drawable.raindrops_wallpaper_rainimage);
        assertEquals(0, blendsOf(running.holder.frame, photo, rain));
        prefs.edit().putBoolean("showraindrops", true).commit();
        running.run(300);
        assertTrue(blendsOf(running.holder.frame, photo, rain) > 0);
        // Turning rain off again must remove every rain blend within 300 ms.
        prefs.edit().putBoolean("showraindrops", false).commit();
        running.run(300);
        assertEquals(0, blendsOf(running.holder.frame, photo, rain));
    }

    @Test
    public void changingTheKindOfALayerThatIsOffKeepsItRunning() throws Exception {
        WallpaperStart.putPhoto(0xFF3366CC);
        // Falling drops and flowers start off, and their kinds are then changed while both are
        // off.
        prefs.edit().putBoolean("showfallingdrops", false).putBoolean("showflowers", false).commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(FunnyPandaWallpaperService.class);
        running.run(300);
        prefs.edit().putString("drop_selection", "1").putString("leaf_type", "3").commit();
        // Only flowers come back on, so leaf_3 must appear while the falling drop drawable stays
        // absent.
        prefs.edit().putBoolean("showflowers", true).commit();
        running.run(500);
        assertTrue(countAll(running.holder.frame, R.drawable.leaf_3) > 0);
        assertEquals(0, countAll(running.holder.frame, R.drawable.secondfallin_drop1));
    }

    @Test
    public void aDeletedPhotoGivesTheDefaultFrameAndAFailedLockStopsNothing() throws Exception {
        // Shared check: a deleted photo file must give the default frame, and one null canvas must
        // not stop the frames.
        WallpaperStart.assertRunsOnADeletedPhotoAndAFailedLock(FunnyPandaWallpaperService.class);
    }
}
