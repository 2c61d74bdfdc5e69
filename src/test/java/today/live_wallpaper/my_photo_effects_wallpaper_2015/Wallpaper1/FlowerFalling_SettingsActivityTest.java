/*
 * Drives the falling-particle settings screen through each choice and checks the value stored in
 * default shared preferences and the label shown, then reopens the screen to check the labels are
 * rebuilt from what was stored.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper1;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.AppStart;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlowerFalling_SettingsActivityTest {
    @Test
    public void writesEachChoiceShowsItAndBackLeaves() {
        HomeScreenActivity.interstitialAd = null; // opened by the system in a fresh process
        FlowerFalling_SettingsActivity screen = Robolectric.buildActivity(FlowerFalling_SettingsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);

        screen.findViewById(R.id.whitchtype_image).performClick();
        // The type icon reveals the scrolling list of types.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.flowertype_scroll).getVisibility());
        ((ViewGroup) screen.findViewById(R.id.whitchtype)).getChildAt(7).performClick();
        // Picking child 7 stores 7, resets the subtype key "typepfrefname" to "0", and names the
        // type "Snowflakes".
        assertEquals(7, prefs.getInt("whitchtype", 0));
        assertEquals("0", prefs.getString("typepfrefname", null));
        assertEquals("Current: Snowflakes", AppStart.text(screen, R.id.whitch_type_text_edit));

        screen.findViewById(R.id.fireflytype_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.leaftype)).getChildAt(2).performClick();
        // Child 2 of the subtype list stores "2" and shows "Snowflakes 2".
        assertEquals("2", prefs.getString("typepfrefname", null));
        assertEquals("Current: Snowflakes 2", AppStart.text(screen, R.id.firefly_type_text_edit));

        screen.findViewById(R.id.fireflynumber_image).performClick();
        screen.findViewById(R.id.ic_few).performClick();
        // "Few" stores "15" and "Slow" stores "50", both as strings.
        assertEquals("15", prefs.getString("flower_number", null));
        screen.findViewById(R.id.fireflyspeed_image).performClick();
        screen.findViewById(R.id.ic_slow).performClick();
        assertEquals("50", prefs.getString("flower_speed", null));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        FlowerFalling_SettingsActivity again = Robolectric.buildActivity(FlowerFalling_SettingsActivity.class).setup().get();
        assertEquals("Current: Snowflakes", AppStart.text(again, R.id.whitch_type_text_edit));
        // After reopening, the subtype label is built with the prefix "Particle Type" instead of
        // "Current:".
        assertEquals("Particle Type Snowflakes 2", AppStart.text(again, R.id.firefly_type_text_edit));
        assertEquals("Current: Few", AppStart.text(again, R.id.firefly_number_text_edit));
        assertEquals("Current: Slow", AppStart.text(again, R.id.firefly_speed_text_edit));
    }
}
