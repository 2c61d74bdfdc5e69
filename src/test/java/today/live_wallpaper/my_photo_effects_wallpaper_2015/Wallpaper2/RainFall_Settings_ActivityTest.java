/*
 * Taps through the rain settings screen, checking after each tap the string or boolean written to
 * the default shared preferences and the label shown. A second instance of the screen is then
 * built to show that labels are rebuilt from the stored values. Toggles flip whatever is stored,
 * so tapping again on the new screen turns rain back on.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RainFall_Settings_ActivityTest {
    @Test
    public void writesEachChoiceShowsItAndBackLeaves() {
        HomeScreenActivity.interstitialAd = null; // opened by the system in a fresh process
        RainFall_Settings_Activity screen = Robolectric.buildActivity(RainFall_Settings_Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);

        // Each choice needs its panel opened first by the row's image. The second drop is stored
        // as "1", one less than its label number.
        screen.findViewById(R.id.fallingtype_image).performClick();
        screen.findViewById(R.id.ic_drop2).performClick();
        assertEquals("1", prefs.getString("drop_selection", null));
        assertEquals("Current Drop 2", AppStart.text(screen, R.id.falling_type_text_edit));
        screen.findViewById(R.id.fallingnumber_image).performClick();
        screen.findViewById(R.id.ic_few).performClick();
        // "Few" falling drops are stored as "15", and "many" static drops below as "50".
        assertEquals("15", prefs.getString("fallingdrop_number", null));
        screen.findViewById(R.id.statictype_image).performClick();
        screen.findViewById(R.id.ic_drop_small).performClick();
        assertEquals("2", prefs.getString("static_drop_selection", null));
        screen.findViewById(R.id.staticnumber_image).performClick();
        screen.findViewById(R.id.ic_many_static).performClick();
        assertEquals("50", prefs.getString("staticdrop_number", null));
        // All three toggles start on, and one tap each turns them off.
        screen.findViewById(R.id.fallingdrop_image).performClick();
        screen.findViewById(R.id.statidrop_image).performClick();
        screen.findViewById(R.id.rain_image).performClick();
        assertFalse(prefs.getBoolean("showfallingdrops", true));
        assertFalse(prefs.getBoolean("showstaticdrops", true));
        assertFalse(prefs.getBoolean("showraindrops", true));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // A new instance reads only the preferences, so its labels prove the choices were stored
        // and not just shown.
        RainFall_Settings_Activity again = Robolectric.buildActivity(RainFall_Settings_Activity.class).setup().get();
        assertEquals("Current Drop 2", AppStart.text(again, R.id.falling_type_text_edit));
        assertEquals("Current Count Few", AppStart.text(again, R.id.falling_number_text_edit));
        assertEquals("Current Small", AppStart.text(again, R.id.static_type_text_edit));
        assertEquals("Current Count Many", AppStart.text(again, R.id.static_number_text_edit));
        // The toggle flips the stored value, so on the reopened screen one tap turns rain back on.
        again.findViewById(R.id.rain_image).performClick();
        assertTrue(prefs.getBoolean("showraindrops", false));
    }
}
