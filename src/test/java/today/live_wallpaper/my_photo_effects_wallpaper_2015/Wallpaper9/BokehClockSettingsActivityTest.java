/*
 * Drives the bokeh clock settings screen and a running clock wallpaper under Robolectric with
 * native graphics. The tests check three things: that each tap writes its preference, that the
 * chosen clock face reaches both the settings row and the wallpaper's frame, and that a clock view
 * stops posting ticks while detached. The second test links the two halves: the settings screen
 * stores the choice in the default shared preferences, and the wallpaper started afterwards in the
 * same process is expected to draw that face.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper9;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.AppStart;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Touch_ClockService;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.colorOf;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.count;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BokehClockSettingsActivityTest {
    @Test
    public void writesEachCircleChoiceAndBackLeaves() {
        HomeScreenActivity.interstitialAd = null; // opened by the system in a fresh process
        // setup() takes the activity through create, start and resume, so its views exist and take
        // clicks at once.
        BokehClockSettingsActivity screen = Robolectric.buildActivity(BokehClockSettingsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        // Tapping the type image opens the choice group; index 3 is its fourth child, which the
        // test expects stored as "3" and labelled Pink.
        screen.findViewById(R.id.fireflytype_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.firflytype)).getChildAt(3).performClick();
        assertEquals("3", prefs.getString("circles_selection", null));
        assertEquals("Current: Pink", AppStart.text(screen, R.id.firefly_type_text_edit));
        // The number choice is only tapped here; no stored value is checked for it.
        screen.findViewById(R.id.fireflynumber_image).performClick();
        screen.findViewById(R.id.ic_few).performClick();
        screen.findViewById(R.id.fireflyspeed_image).performClick();
        screen.findViewById(R.id.ic_slow).performClick();
        // Slow is stored as the string "50", not as a position in the list.
        assertEquals("50", prefs.getString("circles_falling_speed", null));
        assertEquals("Circles speed Slow", AppStart.text(screen, R.id.firefly_speed_text_edit));
        screen.findViewById(R.id.fireflydirection_image).performClick();
        screen.findViewById(R.id.ic_right).performClick();
        assertEquals("2", prefs.getString("circles_moving", null));
        // Back must end the screen itself; isFinishing is true once finish has been called.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theClockPickedIsTheOneTheRowShowsThePickerReopensOnAndTheWallpaperDraws() throws Exception {
        HomeScreenActivity.interstitialAd = null;
        AppStart.Screens screens = new AppStart.Screens(BokehClockSettingsActivity.class);
        // The tap script opens the clock picker, swipes its pager twice and confirms with the
        // flag; the row then shows "3".
        screens.tap("clockselection_text_layout,swipe:pager,swipe:pager,flag");
        assertEquals("3", AppStart.text(screens.top(), R.id.clockselection_image_selected));
        screens.tap("clockselection_text_layout");
        // Reopening the picker must land on pager index 2, the zero-based position of face 3, so
        // the row text and the picker agree.
        assertEquals(2, ((ViewPager) screens.top().findViewById(R.id.pager)).getCurrentItem());

        // A solid photo gives a one-colour background, so pixels matching a dial's commonest
        // colour (each channel within 4) come from the dial drawn over it.
        WallpaperStart.putPhoto(0xFF3366CC);
        WallpaperStart.Running running = WallpaperStart.Running.start(Touch_ClockService.class);
        // 300 ms of main-looper time lets the engine post frames into holder.frame.
        running.run(300);
        assertTrue(count(running.holder.frame, colorOf(R.drawable.dial3)) > 0);
        // dial1, the other face checked, must not appear at all, so only the picked face is drawn.
        assertEquals(0, count(running.holder.frame, colorOf(R.drawable.dial1)));
    }

    @Test
    public void aClockOffTheScreenStopsTickingAndTicksAgainWhenBack() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(screen);
        screen.setContentView(root);
        // startTicking is called before the view is attached, so the ticks start only through
        // attachment.
        ClockView clock = new ClockView(screen);
        clock.startTicking();
        root.addView(clock);
        // Two idle seconds let the ticks repeat before the handler is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // tickHandler is private and read by reflection; its messages with what 0 are the pending
        // ticks.
        Handler ticks = ReflectionHelpers.getField(clock, "tickHandler");
        // Detaching must remove the pending tick.
        root.removeView(clock);
        assertFalse(ticks.hasMessages(0));
        // Re-attaching must post one again without another startTicking call.
        root.addView(clock);
        assertTrue(ticks.hasMessages(0));
    }
}
