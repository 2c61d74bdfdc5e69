package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: plays the launcher, follows each screen the app starts, and writes a
 * screenshot of the one that shows to target/screenshots/app.png. -Dback=N presses Back N times
 * first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity top = follow(Robolectric.buildActivity(HomeScreenActivity.class).setup().get());
        for (int i = Integer.getInteger("back", 0); i > 0; i--) {
            top.onBackPressed();
            top = follow(top);
        }
        File out = new File("target/screenshots/app.png");
        screenshot(top, out);
        System.out.println("Showing " + top.getClass().getName() + ", screenshot " + out.getAbsolutePath());
    }

    /** Starts each activity the given one asks for, in turn, and returns the last. */
    static Activity follow(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return activity;
    }

    static void screenshot(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
