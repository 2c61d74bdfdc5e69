/*
 * Sets every fish and bubble option on the settings screen and checks each value in the default
 * shared preferences. Panel choices are stored as strings, toggles as booleans and sliders as
 * ints. Sliders are driven through the listener the screen registered on each `SeekBar`, in the
 * order a finger produces: start tracking, move, stop tracking. A second instance of the screen
 * then shows the stored labels and slider value, and a touch without movement must leave the
 * stored count unchanged.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper6;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.AppStart;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Fishes_Wall_Settings_ActivityTest {
    /** Drags a slider to a value and lets go, as a finger does. */
    private static void slide(Fishes_Wall_Settings_Activity screen, int id, int value) {
        // The listener is taken from the Robolectric shadow, so this calls exactly what the screen
        // registered.
        SeekBar bar = screen.findViewById(id);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // A negative value skips `setProgress`, which imitates a touch released without moving the
        // bar.
        if (value >= 0) bar.setProgress(value);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void writesEachChoiceShowsItAndBackLeaves() {
        HomeScreenActivity.interstitialAd = null; // opened by the system in a fresh process
        Fishes_Wall_Settings_Activity screen = Robolectric.buildActivity(Fishes_Wall_Settings_Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        screen.findViewById(R.id.leftfishes_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.leftfisheslayout)).getChildAt(3).performClick();
        assertEquals("3", prefs.getString("left_fish", null));
        screen.findViewById(R.id.rightfishes_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.rightfisheslayout)).getChildAt(5).performClick();
        assertEquals("5", prefs.getString("right_fish", null));
        screen.findViewById(R.id.fishdirection_image).performClick();
        screen.findViewById(R.id.ic_left).performClick();
        // Left fish direction is stored as "1", and right bubble direction below as "2".
        assertEquals("1", prefs.getString("fish_direction", null));
        screen.findViewById(R.id.bubbledirection_image).performClick();
        screen.findViewById(R.id.ic_right_b).performClick();
        assertEquals("2", prefs.getString("bubble_direction", null));
        screen.findViewById(R.id.fishestouchonoff_image).performClick();
        screen.findViewById(R.id.bubbletouchonoff_image).performClick();
        // Both touch toggles start on, and one tap each turns them off.
        assertFalse(prefs.getBoolean("touchfish", true));
        assertFalse(prefs.getBoolean("touchbubble", true));
        slide(screen, R.id.fishespeedseekbar, 40);
        slide(screen, R.id.fishecountseekbar, 12);
        slide(screen, R.id.fishesizeseekbar, 3);
        slide(screen, R.id.fishetransperencyseekbar, 200);
        slide(screen, R.id.bubblecountseekbar, 7);
        slide(screen, R.id.bubblesizeseekbar, 2);
        slide(screen, R.id.bubbletrasprncyseekbar, 100);
        // Each slider's final progress is stored under its own int key. For example, the speed bar
        // set to 40 gives "fishspeed" 40.
        assertEquals(40, prefs.getInt("fishspeed", 0));
        assertEquals(12, prefs.getInt("fishnumber", 0));
        assertEquals(3, prefs.getInt("fishsize", 0));
        assertEquals(200, prefs.getInt("fishrate", 0));
        assertEquals(7, prefs.getInt("bubblenumber", 0));
        assertEquals(2, prefs.getInt("bubblesize", 0));
        assertEquals(100, prefs.getInt("bubblerate", 0));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // A new instance reads only the preferences, so its labels prove the choices were stored.
        Fishes_Wall_Settings_Activity again = Robolectric.buildActivity(Fishes_Wall_Settings_Activity.class).setup().get();
        assertEquals("Current: Fish 3", AppStart.text(again, R.id.leftfishes_text_edit));
        assertEquals("Current Off", AppStart.text(again, R.id.fishestouchonoff_text_edit));
        // The count slider's label shows the stored number 12 as text.
        assertEquals("12", AppStart.text(again, R.id.fishecount_image_selected));
        slide(again, R.id.fishecountseekbar, -1); // touched and let go without moving
        // Whatever the released-without-moving touch writes, the stored count must still be 12.
        assertEquals(12, prefs.getInt("fishnumber", 0));
    }
}
