/*
 * Runs the pendulum settings screen through the same pick-and-crop chain as the love-symbols test,
 * once for each of its two photo rows, then checks that each panel choice reaches the default
 * preferences as a string. Picked photos end up in the static `photo1Bitmap` and `photo2Bitmap`,
 * which the test reads directly. A second instance of the screen, built after a value is written
 * straight into the preferences, shows how the screen labels a stored count that no button writes.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper13;

import android.Manifest;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.AppStart;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.LoveSymbols_Wall_Settings_ActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LovePendulamSettingsActivityTest {
    @Test
    public void picksBothPhotosWritesEachChoiceAndBackLeaves() throws Exception {
        HomeScreenActivity.interstitialAd = null; // opened by the system in a fresh process
        // Storage permissions are granted before the screen is built, so whatever the screen does
        // with them during setup sees them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LovePendulamSettingsActivity screen = Robolectric.buildActivity(LovePendulamSettingsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        LoveSymbols_Wall_Settings_ActivityTest.pickPhoto(screen, R.id.photo1_image);
        // The helper's photo is 600 pixels wide and is expected to be held at 300, half that
        // width.
        assertEquals(300, LovePendulamSettingsActivity.photo1Bitmap.getWidth());
        LoveSymbols_Wall_Settings_ActivityTest.pickPhoto(screen, R.id.photo2_image);
        assertEquals(300, LovePendulamSettingsActivity.photo2Bitmap.getWidth());

        screen.findViewById(R.id.pendulumselection_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.pendulumselectionslayout)).getChildAt(2).performClick();
        assertEquals("2", prefs.getString("pendulum_selection1", null));
        screen.findViewById(R.id.heartselection_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.heartselectionlayout)).getChildAt(1).performClick();
        assertEquals("1", prefs.getString("heart_selection1", null));
        screen.findViewById(R.id.fallingheartselection_image).performClick();
        ((ViewGroup) screen.findViewById(R.id.fallingheartselectionlayout)).getChildAt(3).performClick();
        assertEquals("3", prefs.getString("heart_selection", null));
        screen.findViewById(R.id.fallilngheartsize_image).performClick();
        screen.findViewById(R.id.fallingheartsize_big).performClick();
        // The "big" size is stored as "2".
        assertEquals("2", prefs.getString("heart_size", null));
        screen.findViewById(R.id.fallilngheartnumber_image).performClick();
        screen.findViewById(R.id.fallilngheartnumber_few).performClick(); // shows the Many icon
        // The stored value is "50" although the tapped view is the "few" one.
        assertEquals("50", prefs.getString("heart_count", null));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // "7" matches no value written by the buttons above. It is committed directly, so the
        // reopened screen has to label a value it does not recognise.
        prefs.edit().putString("heart_count", "7").commit();
        LovePendulamSettingsActivity again = Robolectric.buildActivity(LovePendulamSettingsActivity.class).setup().get();
        // The fresh screen shows "Normal" for the unrecognised count.
        assertEquals("Current: Normal", AppStart.text(again, R.id.fallilngheartnumber_text_edit));
    }
}
