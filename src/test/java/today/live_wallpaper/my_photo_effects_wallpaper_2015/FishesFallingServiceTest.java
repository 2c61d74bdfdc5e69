/*
 * Robolectric tests that run FishesFallingService through WallpaperStart.Running on a 360x640
 * bitmap surface. They check which fish and bubbles are drawn over a solid photo, that a touch
 * sends a fish away, and that the frame loop survives surface and size changes. Each test writes
 * preferences into the default store, advances the main looper, and then counts the pixels that
 * match each drawable's commonest opaque colour in the last frame. Preferences changed while the
 * wallpaper runs must take effect within 300 ms of looper time.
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

import java.lang.reflect.Field;
import java.util.List;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper6.BubbleSprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.colorOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.count;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FishesFallingServiceTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Adds up the matching pixels for each of the four fish drawables whose resource entry name
     * contains side. With "left", only fish_left_2 and fish_left_22 count.
     */
    private static int fishPixels(Bitmap frame, String side) {
        int n = 0;
        for (int id : new int[]{R.drawable.fish_left_2, R.drawable.fish_left_22, R.drawable.fish_right_2, R.drawable.fish_right_22}) {
            if (RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id).contains(side)) {
                n += count(frame, colorOf(id));
            }
        }
        return n;
    }

    @Test
    public void drawsTheChosenFishAndBubblesOverThePhotoAndFollowsDirection() throws Exception {
        // putPhoto returns the colour it filled the photo with, so that colour is what the photo's
        // pixels are counted by.
        int photo = WallpaperStart.putPhoto(0xFF3366CC);
        // commit() writes the preferences synchronously, so the service sees them when it starts.
        // With direction "1" the test expects only left fish.
        prefs.edit().putString("left_fish", "2").putString("right_fish", "2").putString("fish_direction", "1").commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(FishesFallingService.class);
        // Three seconds of looper time let the fish and bubbles move into the frame.
        running.run(3000);
        // Each locked canvas draws into this same Bitmap, so the assertions after the second run
        // read the newer frame through the same reference.
        Bitmap frame = running.holder.frame;
        assertTrue(count(frame, photo) > 0);
        assertTrue(fishPixels(frame, "left") > 0);
        assertEquals(0, fishPixels(frame, "right"));
        assertTrue(bubblePixels(frame) > 0);

        // Direction "2" must switch the running wallpaper to right fish alone within 300 ms.
        prefs.edit().putString("fish_direction", "2").commit();
        running.run(300);
        assertEquals(0, fishPixels(frame, "left"));
        assertTrue(fishPixels(frame, "right") > 0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aTouchMovesTheNearFishAway() throws Exception {
        WallpaperStart.putPhoto(0xFF3366CC);
        // Fifty fish make it likely that at least one lies in the x range the loop below looks
        // for.
        prefs.edit().putString("fish_direction", "1").putInt("fishnumber", 50).commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(FishesFallingService.class);
        running.run(3000);
        // Reads the engine's private list by its field name, so renaming that field breaks this
        // test.
        Field field = running.engine.getClass().getDeclaredField("leftFishes");
        field.setAccessible(true);
        List<BubbleSprite> fishes = (List<BubbleSprite>) field.get(running.engine);
        BubbleSprite near = null;
        for (BubbleSprite fish : fishes) {
            // Keeps the last fish whose left edge lies strictly between 40 and 280.
            if (fish.getPosX() > 40 && fish.getPosX() < 280) near = fish;
        }
        // Puts the touch 10 px right of and below the fish's centre. For example, a fish at (100,
        // 200) with a 60x40 scaled bitmap gives a touch at (140, 230).
        float x = near.getPosX() + near.getScaledBitmap().getWidth() / 2f + 10;
        float y = near.getPosY() + near.getScaledBitmap().getHeight() / 2f + 10;
        running.touch(x, y);
        running.run(300);
        float cx = near.getPosX() + near.getScaledBitmap().getWidth() / 2f, cy = near.getPosY() + near.getScaledBitmap().getHeight() / 2f;
        // The centre must end up more than 30 px left of and above the touch point, which is away
        // from it. With the example above, cx must fall below 110 and cy below 200.
        assertTrue(cx < x - 30 && cy < y - 30);
    }

    @Test
    public void aSizeChangeAfterASecondSurfaceChangeKeepsDrawing() throws Exception {
        WallpaperStart.putPhoto(0xFF3366CC);
        WallpaperStart.Running running = WallpaperStart.Running.start(FishesFallingService.class);
        running.run(300);
        // A second surface change of the same size, after the one Running.start already sent.
        running.engine.onSurfaceChanged(running.holder, PixelFormat.RGBA_8888, 360, 640);
        running.run(300);
        prefs.edit().putInt("fishsize", 3).commit();
        // frames counts unlockCanvasAndPost calls, so it only grows while the loop still posts.
        int frames = running.holder.frames;
        running.run(300);
        assertTrue(running.holder.frames > frames);
    }

    @Test
    public void aDeletedPhotoGivesTheDefaultFrameAndAFailedLockStopsNothing() throws Exception {
        // The shared check stores a deleted file as the photo, expects the default frame, and then
        // expects frames to keep coming after one null canvas.
        WallpaperStart.assertRunsOnADeletedPhotoAndAFailedLock(FishesFallingService.class);
    }

    @Test
    public void runsOneFrameLoopAndBubblesFollowTheirSwitch() throws Exception {
        WallpaperStart.putPhoto(0xFF3366CC);
        prefs.edit().putInt("fishnumber", 0).commit(); // bubbles alone
        WallpaperStart.Running running = WallpaperStart.Running.start(FishesFallingService.class);
        int frames = running.framesIn(1000);
        // With fish turned off, one loop posts at most 34 frames in a second. A second loop
        // running alongside would push the count past this bound.
        assertTrue(frames + " frames", frames <= 34);
        // Turning bubbles off and on must hide and restore them within 300 ms each.
        prefs.edit().putBoolean("bubble_onoff", false).commit();
        running.run(300);
        assertEquals(0, bubblePixels(running.holder.frame));
        prefs.edit().putBoolean("bubble_onoff", true).commit();
        running.run(300);
        assertTrue(bubblePixels(running.holder.frame) > 0);
    }

    /**
     * Adds up the matching pixels of the three bubble drawables.
     */
    private static int bubblePixels(Bitmap frame) {
        return count(frame, colorOf(R.drawable.waterbubble_1)) + count(frame, colorOf(R.drawable.waterbubble_2))
                + count(frame, colorOf(R.drawable.waterbubble_3));
    }
}
