/*
 * Starts `MainWallpaper` through `WallpaperStart` with a solid photo, touches the surface, and
 * reads the ripple height grids of the static `RippleWallpaper.instance`. The first test pins how
 * a screen touch maps onto the grid and checks that the disturbance spreads over time. The second
 * sets ripple options on the settings screen, checks the statics and the "photo_in_water_settings"
 * preferences they are written to, and clears the statics. A restarted wallpaper must then reload
 * them from those preferences.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper5;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.MainWallpaper;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The water surface, started as the system starts MainWallpaper, answers touches where they land. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RippleWallpaperTest {
    /**
     * A cell counts as disturbed if either the current or the next height grid is nonzero there.
     * Absolute values keep a negative and a positive height from cancelling out.
     */
    private static float height(int x, int y) {
        return Math.abs(RippleWallpaper.instance.heightMap[x][y]) + Math.abs(RippleWallpaper.instance.nextHeightMap[x][y]);
    }

    /**
     * Every start uses a fresh 300 by 500 solid photo, so frames contain no detail from earlier
     * tests.
     */
    private static WallpaperStart.Running start() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        WallpaperStart.putPhoto(photo);
        return WallpaperStart.Running.start(MainWallpaper.class);
    }

    @Test
    public void aTouchRipplesTheTouchedCellAndTheRippleSpreads() throws Exception {
        // Random ripples are turned off before the wallpaper starts, so the only disturbance in
        // the grid comes from the touch below.
        RuntimeEnvironment.getApplication().getSharedPreferences("photo_in_water_settings", 0).edit()
                .putBoolean("randomrippleonoff", false).commit();
        WallpaperStart.Running running = start();
        running.run(500);
        // Before any touch, the target cell is flat.
        assertEquals(0f, height(37, 12), 0f);
        // In portrait the screen's x runs along the grid's y: (90, 480) lands on cell (37, 12).
        running.touch(90, 480);
        running.run(100);
        assertTrue(height(37, 12) > 0);
        // After 100 ms the touch has disturbed only nearby cells. A cell 10 steps away along y is
        // still flat here and is expected to be reached only after the longer run below.
        assertEquals(0f, height(10, 40), 0f);
        assertEquals(0f, height(37, 22), 0f);
        running.run(1000);
        assertTrue(height(37, 22) > 0);
    }

    @Test
    public void theSizeChosenInTheSettingsReachesTheWallpaperAlsoAfterARestart() throws Exception {
        HomeScreenActivity.interstitialAd = null; // opened by the system in a fresh process
        Ripple_Wall_Settings screen = Robolectric.buildActivity(Ripple_Wall_Settings.class).setup().get();
        screen.findViewById(R.id.ripplesize_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.ripplesizelayout)).getChildAt(0).performClick();
        assertEquals(1, RippleWallpaper.rippleSize);
        screen.findViewById(R.id.randomripplesize_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.randomripplesizelayout)).getChildAt(4).performClick();
        assertEquals(5, RippleWallpaper.touchStrength);
        screen.findViewById(R.id.randomrippleonoff_image).performClick();
        assertFalse(RippleWallpaper.randomRipples);
        screen.findViewById(R.id.rippleshaking_image).performClick();
        assertTrue(RippleWallpaper.idleRipples);
        SharedPreferences prefs = screen.getSharedPreferences("photo_in_water_settings", 0);
        assertEquals("0", prefs.getString("ripple_size1", null));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // Zeroing the statics imitates a new process, so the asserts after `start()` can only pass
        // if the wallpaper reloads them from the stored preferences.
        RippleWallpaper.rippleSize = 0; // a new process
        RippleWallpaper.touchStrength = 0;
        WallpaperStart.Running running = start();
        assertEquals(1, RippleWallpaper.rippleSize);
        assertEquals(5, RippleWallpaper.touchStrength);
        running.touch(180, 320);
        running.run(100);
        // The test expects a touch at (180, 320) to disturb cell (25, 25) once the wallpaper has
        // restarted with the saved size.
        assertTrue(height(25, 25) > 0);
    }
}
