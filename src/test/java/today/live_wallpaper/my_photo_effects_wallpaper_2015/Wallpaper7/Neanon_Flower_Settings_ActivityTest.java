/*
 * Checks the flower settings screen: panel choices are written to the default shared preferences,
 * and the type panel opens and closes as rows are tapped. Choosing a type hides the type panel,
 * tapping the type row shows it again, and tapping another row hides it. Labels set right after a
 * choice use different wording from the labels a new instance builds from the stored values, and
 * the test pins both.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper7;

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
public class Neanon_Flower_Settings_ActivityTest {
    @Test
    public void writesEachChoiceShowsTheRightLabelReopensTheKindPanelAndBackLeaves() {
        HomeScreenActivity.interstitialAd = null; // opened by the system in a fresh process
        Neanon_Flower_Settings_Activity screen = Robolectric.buildActivity(Neanon_Flower_Settings_Activity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        screen.findViewById(R.id.fireflytype_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.firflytype)).getChildAt(4).performClick();
        assertEquals("4", prefs.getString("flower_type", null));
        assertEquals("Current: Type 4", AppStart.text(screen, R.id.firefly_type_text_edit));
        // Making a choice hides the type panel's click layout.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.firefly_type_click_layout).getVisibility());

        screen.findViewById(R.id.fireflytype_image).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.firefly_type_click_layout).getVisibility());
        assertTrue(screen.findViewById(R.id.firflytype).isShown());
        screen.findViewById(R.id.fireflynumber_image).performClick();
        // Opening another row's panel hides the type panel.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.firefly_type_click_layout).getVisibility());
        screen.findViewById(R.id.fireflytype_image).performClick();
        assertTrue(screen.findViewById(R.id.firflytype).isShown());

        // `performClick` runs the listener whether or not the view is shown, so this "few" choice
        // is written even though the type panel was the last one opened. "Few" is stored as "10".
        screen.findViewById(R.id.ic_few).performClick();
        assertEquals("10", prefs.getString("flower_number", null));
        screen.findViewById(R.id.fireflyspeed_image).performClick();
        screen.findViewById(R.id.ic_slow).performClick();
        assertEquals("Flower speed Slow", AppStart.text(screen, R.id.firefly_speed_text_edit));
        screen.findViewById(R.id.fireflyspeed_image).performClick();
        screen.findViewById(R.id.ic_fast).performClick();
        // After the slow and then the fast choice, the stored speed is "10" and the label shows
        // the last choice.
        assertEquals("10", prefs.getString("flower_moving_speed", null));
        assertEquals("Flower speed Fast", AppStart.text(screen, R.id.firefly_speed_text_edit));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        Neanon_Flower_Settings_Activity again = Robolectric.buildActivity(Neanon_Flower_Settings_Activity.class).setup().get();
        // The new instance labels the type as "Flower Type Type 4", while the label set just after
        // the choice read "Current: Type 4".
        assertEquals("Flower Type Type 4", AppStart.text(again, R.id.firefly_type_text_edit));
        assertEquals("Flower Number Few", AppStart.text(again, R.id.firefly_number_text_edit));
        assertEquals("Flower speed Fast", AppStart.text(again, R.id.firefly_speed_text_edit));
    }
}
