/*
 * Robolectric tests for the home screen, Launchapp. The home screen is opened through
 * AppStart.Screens, a button or drawer item is tapped, the looper is run while the view tree is
 * drawn, and the intent the activity started is checked. Store links go out as ACTION_VIEW data
 * strings, sharing goes out as a chooser around ACTION_SEND, and the photo button opens a document
 * picker whose result leads to CropImage.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.Crop.CropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchappTest {
    /**
     * Opens HomeScreenActivity and returns the top activity cast to Launchapp. This needs the
     * static interstitial ad to be set. It idles the looper so posted work runs, then takes every
     * intent already started, so that each tap later sees only its own intent.
     */
    private Launchapp home() {
        Activity top = new AppStart.Screens(HomeScreenActivity.class).top();
        assertNotNull(HomeScreenActivity.interstitialAd);
        shadowOf(Looper.getMainLooper()).idle();
        // The loop condition itself removes each pending intent, so the body stays empty.
        while (shadowOf(top).getNextStartedActivity() != null) {
            // the first start's permission request
        }
        return (Launchapp) top;
    }

    /** Taps a view and lets its animations run out, drawing the screen as the system would. */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        View root = activity.getWindow().getDecorView();
        // The canvas is sized to the decor view. Forty steps of 50 ms give 2000 ms of looper time,
        // with a draw after each step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
        // Returns null when the tap started nothing, as the drawer's open and close items do.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails unless the intent is ACTION_VIEW, then gives its data as a string.
     */
    private static String uriOf(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void homeButtonsSendTheirIntents() {
        Launchapp home = home();
        assertEquals("market://details?id=today.live_wallpaper.my_photo_effects_wallpaper_2015", uriOf(tap(home, R.id.rate)));
        assertEquals("market://search?q=pub:Sample%20Studio&hl=en", uriOf(tap(home, R.id.more)));
        // Share is wrapped in a chooser whose EXTRA_INTENT is an ACTION_SEND with text that starts
        // with share_text_prefix.
        Intent chooser = tap(home, R.id.name_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.share_text_prefix)));
    }

    @Test
    public void drawerItemsSendTheirIntents() {
        Launchapp home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View content = home.findViewById(R.id.drawerll);
        // The navigation item opens the drawer and homel closes it, and neither starts an
        // activity.
        assertEquals(null, tap(home, R.id.navigationnn));
        assertTrue(drawer.isDrawerOpen(content));
        assertEquals(null, tap(home, R.id.homel));
        assertFalse(drawer.isDrawerOpen(content));
        assertEquals("market://details?id=today.live_wallpaper.my_photo_effects_wallpaper_2015", uriOf(tap(home, R.id.ratel)));
        // The like item's view intent carries the fb_not_installed string as its data.
        assertEquals(home.getString(R.string.fb_not_installed), uriOf(tap(home, R.id.likel)));
        assertEquals(Intent.ACTION_CHOOSER, tap(home, R.id.sharel).getAction());
        assertEquals("market://search?q=pub:Sample%20Studio&hl=en", uriOf(tap(home, R.id.morel)));
        assertEquals("market://details?id=best.birthdayphotoframe.Greetings", uriOf(tap(home, R.id.app1)));
        assertEquals("market://details?id=cc.faceprojector.faceprojectorsimulator", uriOf(tap(home, R.id.app2)));
        assertEquals("market://details?id=com.creativecurve_nameartcreator", uriOf(tap(home, R.id.app3)));
    }

    @Test
    public void photoButtonPicksThenCrops() {
        Launchapp home = home();
        Intent pick = tap(home, R.id.creation);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/picked/1");
        // Answers the picker as if it had returned RESULT_OK with the picked URI. Launchapp must
        // then start the crop screen at once.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getData());
        // The crop aspect is taken from Launchapp's static screen size fields.
        assertEquals(Launchapp.screenWidth, crop.getIntExtra("aspectX", 0));
        assertEquals(Launchapp.screenHeight, crop.getIntExtra("aspectY", 0));
    }
}
