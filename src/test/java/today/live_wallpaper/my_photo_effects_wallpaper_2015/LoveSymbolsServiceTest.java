/*
 * Robolectric tests for LoveSymbolsService. They read ParticleManager.sprites, a static list of
 * the particles shown, to check where symbols start and how a held finger moves them. The chosen
 * symbol drawable must be drawn over the photo, and the default-frame and failed-lock behaviour
 * comes from the shared WallpaperStart check.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a.HeartParticle;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.b.ParticleManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.colorOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.count;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoveSymbolsServiceTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Counts the particles whose (x, y) lies within distance of the point, measured with hypot.
     */
    private static int near(float x, float y, float distance) {
        int n = 0;
        for (HeartParticle symbol : ParticleManager.sprites) {
            if (Math.hypot(symbol.x - x, symbol.y - y) < distance) n++;
        }
        return n;
    }

    @Test
    public void floatsTheChosenSymbolOverThePhotoAndAHeldFingerPushesThemAway() throws Exception {
        int photo = WallpaperStart.putPhoto(0xFF3366CC);
        // Symbol kind "2" is expected to draw love_3 and not love_1.
        prefs.edit().putBoolean("love", true).putString("symbols", "2").commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(LoveSymbolsService.class);
        // Only 5 ms of looper time, so the particles are still at or near where they started.
        running.run(5);
        // The first frames throw no symbol against the edges.
        int atEdges = 0;
        for (HeartParticle symbol : ParticleManager.sprites) {
            // A symbol counts as at an edge when a coordinate lies within 1 px of its size from
            // any side of the 360x640 surface. Fewer than a quarter of the symbols may do so.
            if (Math.abs(symbol.x - symbol.size) < 1 || Math.abs(symbol.y - symbol.size) < 1
                    || Math.abs(symbol.x - 360 + symbol.size) < 1 || Math.abs(symbol.y - 640 + symbol.size) < 1) atEdges++;
        }
        assertTrue(atEdges + " of " + ParticleManager.sprites.size(), atEdges < ParticleManager.sprites.size() / 4);
        running.run(1000);
        Bitmap frame = running.holder.frame;
        assertTrue(count(frame, photo) > 0);
        assertTrue(count(frame, colorOf(R.drawable.love_3)) > 0);
        assertEquals(0, count(frame, colorOf(R.drawable.love_1)));
        HeartParticle first = ParticleManager.sprites.get(0);
        float x = first.x, y = first.y;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the finger stays down. The event goes straight to the
        // engine without Running's touchable-flag check.
        running.engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each round sleeps 20 ms of real time and runs 50 ms of looper time, 400 ms and 1000 ms
        // in total.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            running.run(50);
        }
        // No symbol may remain within 40 px of where the first one was touched.
        assertEquals(0, near(x, y, 40));
    }

    @Test
    public void aDeletedPhotoGivesTheDefaultFrameAndAFailedLockStopsNothing() throws Exception {
        WallpaperStart.assertRunsOnADeletedPhotoAndAFailedLock(LoveSymbolsService.class);
    }
}
