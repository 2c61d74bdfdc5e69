/*
 * Tests the exit screen reached by pressing Back on the home screen. Its back arrow returns to the
 * launcher screen, and its close button leaves no screen open. Its app slots come either from a
 * built-in list or, when an ads file exists in external storage, from that file's JSON, and a
 * malformed file falls back to the built-in list. Tapping a slot or the more button starts an
 * intent whose data is a store address.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.exit;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.AppStart;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Launchapp;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitActivity1Test {
    /**
     * Starts from the home screen so Back follows the app's own path to the exit screen, and fails
     * early if any other screen comes up.
     */
    private static AppStart.Screens backFromHome() {
        AppStart.Screens screens = new AppStart.Screens(HomeScreenActivity.class);
        screens.back();
        assertTrue(screens.top() instanceof ExitActivity1);
        return screens;
    }

    @Test
    public void closeEndsTheAppAndTheBackArrowGoesHome() {
        AppStart.Screens screens = backFromHome();
        screens.top().findViewById(R.id.back_exit).performClick();
        // settle runs after each click so that top() reports the screen left in front.
        screens.settle();
        assertTrue(screens.top() instanceof Launchapp);
        // Back from the launcher screen returns to the exit screen, whose close button is tapped
        // next.
        screens.back();
        screens.top().findViewById(R.id.close_exit).performClick();
        screens.settle();
        // A null top means no activity remains open.
        assertNull(screens.top());
    }

    /**
     * Creates the hidden folder under external storage first; each test writes the file before
     * building the screen so the screen reads it on creation.
     */
    private static void writeAdsFile(String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), ".CreativeCurve/exitAds.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String name(ExitActivity1 exit, int id) {
        return ((TextView) exit.findViewById(id)).getText().toString();
    }

    @Test
    public void builtInAppsShowWithoutAFileAndOpenTheirStorePages() {
        ExitActivity1 exit = (ExitActivity1) backFromHome().top();
        assertEquals("Face Projector App", name(exit, R.id.name3o));
        exit.findViewById(R.id.img3o).performClick();
        // getNextStartedActivity returns the intent the click started; the built-in third app
        // opens its market details page.
        assertEquals("market://details?id=cc.faceprojector.faceprojectorsimulator", shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.more_exit).performClick();
        // The more button opens the developer's page in the store on the web.
        assertTrue(shadowOf(exit).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer"));
    }

    @Test
    public void appsOfTheAdsFileShowInstead() throws Exception {
        // Two entries fill slots 1 and 2, and slot 3 stays empty rather than taking a built-in
        // app, so the two lists are never mixed.
        writeAdsFile("{\"exit_ads\":[" + ad("First", "market://details?id=a.first", 1) + "," + ad("Second", "market://details?id=b.second", 2) + "]}");
        ExitActivity1 exit = Robolectric.buildActivity(ExitActivity1.class).setup().get();
        assertEquals("First", name(exit, R.id.name1o));
        assertEquals("Second", name(exit, R.id.name2o));
        assertEquals("", name(exit, R.id.name3o));
        exit.findViewById(R.id.img2o).performClick();
        // img2o must open the second entry's own store link.
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals("market://details?id=b.second", store.getDataString());
    }

    @Test
    public void aBrokenAdsFileFallsBackToTheBuiltInApps() throws Exception {
        // The JSON stops right after a key, so parsing fails and the built-in names fill the
        // slots, checked at slots 1 and 6.
        writeAdsFile("{\"exit_ads\":[{\"app_name\":");
        ExitActivity1 exit = Robolectric.buildActivity(ExitActivity1.class).setup().get();
        assertEquals("Text Mirror Pip - Text Art, pictures editer", name(exit, R.id.name1o));
        assertEquals("4D Ripple Live Wallpaper", name(exit, R.id.name6o));
    }

    /**
     * Builds one exit_ads entry with the key names HomeScreenActivity defines, an empty icon link
     * and local icon path, and the version as a JSON number, not a string.
     */
    private static String ad(String name, String store, int version) {
        return "{\"" + HomeScreenActivity.appNameKey + "\":\"" + name + "\",\"" + HomeScreenActivity.appIconLinkKey + "\":\"\",\""
                + HomeScreenActivity.localIconPathKey + "\":\"\",\"" + HomeScreenActivity.playStoreLinkKey + "\":\"" + store + "\",\""
                + HomeScreenActivity.versionNumberKey + "\":" + version + "}";
    }
}
