/*
 * Checks that the digital wallpaper's settings screen stores the chosen strip count and speed as
 * strings, that back finishes it, and that a reopened screen labels both from the stored values.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper11;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DigitalSettingsActivityTest {
    @Test
    public void writesEachChoiceShowsItAndBackLeaves() {
        HomeScreenActivity.interstitialAd = null; // opened by the system in a fresh process
        DigitalSettingsActivity screen = Robolectric.buildActivity(DigitalSettingsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        screen.findViewById(R.id.fireflynumber_image).performClick();
        screen.findViewById(R.id.ic_many).performClick();
        // "Many" strips and "Slow" speed each store "8", under different keys.
        assertEquals("8", prefs.getString("leaf_number", null));
        screen.findViewById(R.id.fireflyspeed_image).performClick();
        screen.findViewById(R.id.ic_slow).performClick();
        assertEquals("8", prefs.getString("leaf_falling_speed", null));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        DigitalSettingsActivity again = Robolectric.buildActivity(DigitalSettingsActivity.class).setup().get();
        // The reopened screen turns the stored "8"s back into "Many" and "Slow".
        assertEquals("Strips's Number Many", ((TextView) again.findViewById(R.id.firefly_number_text_edit)).getText().toString());
        assertEquals("Strips's speed Slow", ((TextView) again.findViewById(R.id.firefly_speed_text_edit)).getText().toString());
    }
}
