/*
 * Robolectric tests for the still-wallpaper preview screen and the effect editor. photo() puts a
 * solid-colour bitmap into BitmapShapes.shapedBitmap, which both screens are built after, and
 * clears HomeScreenActivity.interstitialAd. TABS and SERVICES are parallel: tapping TABS[i] and
 * saving must ask the system for the live wallpaper SERVICES[i]. Work the screens do in the
 * background is awaited by idling the main looper in short sleeps.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditFrameActivity_WallpeprTest {
    /**
     * Thirteen tabs, matching the thirteen entries of SERVICES by index; index 4 pairs the ripple
     * tab with MainWallpaper.
     */
    private static final int[] TABS = {R.id.flowerlay, R.id.rainlay, R.id.fireslay, R.id.cubelay, R.id.ripple, R.id.fishes, R.id.neaon,
            R.id.photobubbles, R.id.bokehclock, R.id.funnypanda, R.id.digitalx, R.id.lovesymbols, R.id.loversphotopendulam};
    private static final Class<?>[] SERVICES = {FallingFlowerService.class, FallingRainService.class, FallingFlysservice.class,
            GLExample.class, MainWallpaper.class, FishesFallingService.class, NeonFlowerMovingService.class,
            PhotoBubbleWallpaperService.class, Touch_ClockService.class, FunnyPandaWallpaperService.class,
            DigitalWallpaperService.class, LoveSymbolsService.class, Loversphoto_service.class};

    /** Waits for the screen's background work, then returns what it started. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. Idling runs whatever the background
        // work posted to the main thread.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started");
    }

    /**
     * A 300x500 bitmap of one colour; the same bitmap is the photo every screen in these tests is
     * built from.
     */
    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        BitmapShapes.shapedBitmap = photo;
        HomeScreenActivity.interstitialAd = null;
        return photo;
    }

    @Test
    public void thePreviewSetsTheStillWallpaperAndOpensTheEditor() throws Exception {
        photo();
        Preview_and_Set preview = Robolectric.buildActivity(Preview_and_Set.class).setup().get();
        preview.findViewById(R.id.wallpaper).performClick();
        assertEquals("Set Wallpaper Successfully", ShadowToast.getTextOfLatestToast());
        // The still wallpaper must have been set for the home screen, which FLAG_SYSTEM names.
        assertNotNull(shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        preview.findViewById(R.id.live_wall).performClick();
        assertEquals(EditFrameActivity_Wallpepr.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsPreviewAndSaveAsksForItsWallpaper() throws Exception {
        photo();
        EditFrameActivity_Wallpepr editor = Robolectric.buildActivity(EditFrameActivity_Wallpepr.class).setup().get();
        ViewGroup previews = editor.findViewById(R.id.animationviewlayout);
        // Waits up to about five seconds until a preview view has been added or a dialog shows.
        for (int i = 0; i < 100 && previews.getChildCount() == 0 && !ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The background colour a tab shows while it is selected.
        int editColor = editor.getResources().getColor(R.color.editcolor);
        for (int tab = 0; tab < TABS.length; tab++) {
            editor.findViewById(TABS[tab]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent wallpaper;
            // The ripple tab starts the wallpaper chooser on its own click, without the save
            // button. Its selection colour and preview are therefore not checked.
            if (tab == 4) {
                wallpaper = shadowOf(editor).getNextStartedActivity();
            } else {
                assertEquals(editColor, ((ColorDrawable) editor.findViewById(TABS[tab]).getBackground()).getColor());
                // Because && binds tighter than ||, the drop animation view counts as a preview
                // only for tab 0, while children in the preview container or a visible cube layout
                // count for any tab.
                boolean shown = previews.getChildCount() > 0 || editor.findViewById(R.id.cubemainlyaout).getVisibility() == View.VISIBLE
                        || editor.findViewById(R.id.drop_animation_view).getVisibility() == View.VISIBLE && tab == 0;
                assertTrue("tab " + tab, shown);
                editor.findViewById(R.id.saveimage).performClick();
                // Saving works in the background, so the started intent is polled for rather than
                // read at once.
                wallpaper = nextStarted(editor);
            }
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
            ComponentName component = wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
            // The live wallpaper component in the extra must name this tab's service.
            assertEquals(SERVICES[tab].getName(), component.getClassName());
        }
        // After the saves the editor has stored bgvalue 1 and an image path that decodes.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(editor).getInt("bgvalue", 0));
        assertNotNull(new BitmapLoader().decodeBitmap(PreferenceManager.getDefaultSharedPreferences(editor).getString("bgimage", null)));
    }

    @Test
    public void backAsksOnceForARatingAndRemembersNoThanks() {
        photo();
        EditFrameActivity_Wallpepr editor = Robolectric.buildActivity(EditFrameActivity_Wallpepr.class).setup().get();
        // The first Back shows the rating dialog, and No Thanks finishes the editor.
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_nothanks).performClick();
        assertTrue(editor.isFinishing());
        EditFrameActivity_Wallpepr again = Robolectric.buildActivity(EditFrameActivity_Wallpepr.class).setup().get();
        // A fresh editor instance must open no new dialog, which shows that the No Thanks choice
        // outlives the activity.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        again.onBackPressed();
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
    }
}
