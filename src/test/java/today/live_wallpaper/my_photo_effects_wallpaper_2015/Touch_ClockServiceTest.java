/*
 * Renders the touch-and-clock wallpaper through WallpaperStart and inspects the drawn frame pixel
 * by pixel. find gives a colour's bounding box and mean position, handAngle turns a hand's mean
 * position into a clockwise angle from twelve around the dial centre, and apart gives the shortest
 * angle between two readings. The clock test fixes the time zone to UTC, and the @After method
 * puts the old default back.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.TimeZone;

import static org.junit.Assert.assertTrue;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.colorOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.count;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Touch_ClockServiceTest {
    /**
     * The default zone is saved before any test changes it, so putTheTimeZoneBack can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void putTheTimeZoneBack() {
        TimeZone.setDefault(zone);
    }

    /** Bounds {left, top, right, bottom} and mean {x, y} of the pixels of this colour. */
    static float[] find(Bitmap frame, int color) {
        // The minimums start at Float.MAX_VALUE so the first match replaces them. If no pixel
        // matches, n stays 0 and the means become NaN.
        float[] r = {Float.MAX_VALUE, Float.MAX_VALUE, 0, 0, 0, 0};
        long n = 0;
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                if (frame.getPixel(x, y) == color) {
                    r[0] = Math.min(r[0], x);
                    r[1] = Math.min(r[1], y);
                    r[2] = Math.max(r[2], x);
                    r[3] = Math.max(r[3], y);
                    r[4] += x;
                    r[5] += y;
                    n++;
                }
            }
        }
        r[4] /= n;
        r[5] /= n;
        return r;
    }

    /** Degrees clockwise from twelve o'clock of a hand whose pixels have this colour. */
    private static double handAngle(Bitmap frame, int color, float cx, float cy) {
        float[] hand = find(frame, color);
        // atan2(dx, -dy) measures clockwise from straight up on a y-down screen. A hand to the
        // right of centre gives dx > 0 and dy = 0, which is 90 degrees. Adding 360 before % 360
        // maps negative results into 0 to 360.
        return (Math.toDegrees(Math.atan2(hand[4] - cx, cy - hand[5])) + 360) % 360;
    }

    private static double apart(double a, double b) {
        // Folds the difference onto the shorter way round: 350 and 10 give d = 340, and then 20.
        double d = Math.abs(a - b) % 360;
        return Math.min(d, 360 - d);
    }

    @Test
    public void drawsCirclesAndAClockShowingTheTime() throws Exception {
        // In UTC, milliseconds modulo a day equal the local time of day that the clock draws.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        WallpaperStart.putPhoto(0xFF3366CC);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("circles_selection", "2").putInt("clock_position", 0).commit();
        WallpaperStart.Running running = WallpaperStart.Running.start(Touch_ClockService.class);
        running.run(500);
        // The hour angle, now/3600000 × 30, is not reduced modulo 12 hours. At 15:30 it is 465,
        // which apart folds to 105 because 12 hours make 360 degrees.
        long now = System.currentTimeMillis() % 86400000L;
        // The second hand is drawn last; wait until it covers neither hand measured.
        while (apart(now / 1000 % 60 * 6, now / 60000.0 % 60 * 6) < 30 || apart(now / 1000 % 60 * 6, now / 3600000.0 * 30) < 30) {
            // Another 5 seconds are run until the second hand is at least 30 degrees from both
            // measured hands.
            running.run(5000);
            now = System.currentTimeMillis() % 86400000L;
        }
        Bitmap frame = running.holder.frame;
        assertTrue(count(frame, colorOf(R.drawable.red)) > 0);
        float[] dial = find(frame, colorOf(R.drawable.dial1));
        // The dial centre is the middle of the dial colour's bounding box.
        float cx = (dial[0] + dial[2]) / 2, cy = (dial[1] + dial[3]) / 2;
        assertTrue(apart(handAngle(frame, colorOf(R.drawable.hr), cx, cy), now / 3600000.0 * 30) < 20);
        assertTrue(apart(handAngle(frame, colorOf(R.drawable.min), cx, cy), now / 60000.0 % 60 * 6) < 20);
    }

    @Test
    public void aDeletedPhotoGivesTheDefaultFrameAndAFailedLockStopsNothing() throws Exception {
        WallpaperStart.assertRunsOnADeletedPhotoAndAFailedLock(Touch_ClockService.class);
    }

    @Test
    public void runsOneFrameLoop() throws Exception {
        WallpaperStart.putPhoto(0xFF3366CC);
        WallpaperStart.Running running = WallpaperStart.Running.start(Touch_ClockService.class);
        // At most 51 frames are allowed in one second, about one frame per 20 ms.
        int frames = running.framesIn(1000);
        assertTrue(frames + " frames", frames <= 51);
    }
}
