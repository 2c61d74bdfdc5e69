/*
 * Clicks through each option on the panda wallpaper's settings screen, checks the string, boolean
 * or number it writes to default shared preferences, and reopens the screen to see the stored leaf
 * count and leaf switch shown again.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper10;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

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
public class FunnyPandaSettingsActivityTest {
    @Test
    public void writesEachChoiceShowsItAndBackLeaves() {
        HomeScreenActivity.interstitialAd = null; // opened by the system in a fresh process
        FunnyPandaSettingsActivity screen = Robolectric.buildActivity(FunnyPandaSettingsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        screen.findViewById(R.id.funnymonkey_image_selected).performClick();
        // Choosing the monkey stores false under "funnytypepanda".
        assertFalse(prefs.getBoolean("funnytypepanda", true));
        screen.findViewById(R.id.fireflytype_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.firflytype)).getChildAt(2).performClick();
        assertEquals("2", prefs.getString("leaf_type", null));
        screen.findViewById(R.id.fireflynumber_image).performClick();
        screen.findViewById(R.id.ic_few_leaf).performClick();
        assertEquals("10", prefs.getString("leaf_number", null));
        screen.findViewById(R.id.onoffleaf_text_layout).performClick();
        // The leaf on/off row flips "showflowers" to a stored false.
        assertFalse(prefs.getBoolean("showflowers", true));
        screen.findViewById(R.id.fallingtype_image).performClick();
        screen.findViewById(R.id.ic_drop2).performClick();
        // The second drop button stores "1", so drop choices count from 0.
        assertEquals("1", prefs.getString("drop_selection", null));
        screen.findViewById(R.id.staticnumber_image).performClick();
        screen.findViewById(R.id.ic_few_static).performClick();
        assertEquals("15", prefs.getString("staticdrop_number", null));
        screen.findViewById(R.id.rain_image).performClick();
        // The rain icon flips "showraindrops" to a stored false.
        assertFalse(prefs.getBoolean("showraindrops", true));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        FunnyPandaSettingsActivity again = Robolectric.buildActivity(FunnyPandaSettingsActivity.class).setup().get();
        assertEquals("Leaf Number Few", AppStart.text(again, R.id.firefly_number_text_edit));
        assertEquals("Current Off", AppStart.text(again, R.id.onoffleaf_text_edit));
    }
}
