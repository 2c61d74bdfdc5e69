/*
 * Checks the firefly settings screen: each choice stores a string preference, Back finishes the
 * screen, and a new instance reads the stored choices back into its three labels.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.wallpaper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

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
public class Firefly_Settings_ActivityTest {
    @Test
    public void writesEachChoiceShowsItAndBackLeaves() {
        HomeScreenActivity.interstitialAd = null; // opened by the system in a fresh process
        Firefly_Settings_Activity screen = Robolectric.buildActivity(Firefly_Settings_Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        screen.findViewById(R.id.fireflytype_image).performClick();
        // Each choice is stored as a string: pink as "3", few as "30" and fast as "5".
        screen.findViewById(R.id.ic_pink).performClick();
        assertEquals("3", prefs.getString("firefly_color", null));
        screen.findViewById(R.id.fireflynumber_image).performClick();
        screen.findViewById(R.id.ic_few).performClick();
        assertEquals("30", prefs.getString("firefly_number", null));
        screen.findViewById(R.id.fireflyspeed_image).performClick();
        screen.findViewById(R.id.ic_fast).performClick();
        assertEquals("5", prefs.getString("firefly_speed", null));
        // Back must finish the screen before the second instance is built.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // A second activity, built after the first has finished, sees the preferences the first
        // wrote. Its labels are asserted as the screen renders them for "3", "30" and "5".
        Firefly_Settings_Activity again = Robolectric.buildActivity(Firefly_Settings_Activity.class).setup().get();
        assertEquals("firefly Type Blue", AppStart.text(again, R.id.firefly_type_text_edit));
        assertEquals("firefly Number Few", AppStart.text(again, R.id.firefly_number_text_edit));
        assertEquals("firefly speed Fast", AppStart.text(again, R.id.firefly_speed_text_edit));
    }
}
