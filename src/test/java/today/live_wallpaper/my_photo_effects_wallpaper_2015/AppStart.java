package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: plays the system's part for the app's screens from its launcher on, and
 * writes a screenshot of the screen that shows to target/screenshots/app.png. -Dback=N presses
 * Back N times first. -Dscreen=CLASS (under the app's package) starts that screen instead, the way
 * the system opens a wallpaper's settings. -Dtaps=id,id,... taps the views of those ids in turn;
 * -Dpick=FILE answers the system's image picker with that file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen");
        Screens screens = new Screens(screen == null ? HomeScreenActivity.class
                : Class.forName(getClass().getPackage().getName() + "." + screen).asSubclass(Activity.class));
        for (String id : System.getProperty("taps", "").split(",")) {
            if (id.isEmpty() || screens.top() == null) continue;
            System.out.println("Tapping " + id + " on " + screens.top().getClass().getSimpleName());
            screens.top().findViewById(screens.top().getResources().getIdentifier(id, "id", screens.top().getPackageName())).performClick();
            screens.settle();
        }
        for (int i = Integer.getInteger("back", 0); i > 0 && screens.top() != null; i--) {
            screens.top().onBackPressed();
            screens.settle();
        }
        if (screens.top() == null) {
            System.out.println("The app has ended");
            return;
        }
        File out = new File("target/screenshots/app.png");
        screenshot(screens.top(), out);
        System.out.println("Showing " + screens.top().getClass().getName() + ", screenshot " + out.getAbsolutePath());
    }

    /** The app's back stack: starts what each screen asks for and hands results back. */
    public static class Screens {
        final ArrayList<Activity> stack = new ArrayList<>();
        final ArrayList<ShadowActivity.IntentForResult> startedBy = new ArrayList<>();

        public Screens(Class<? extends Activity> launcher) {
            stack.add(Robolectric.buildActivity(launcher).setup().get());
            startedBy.add(null);
            settle();
        }

        public Activity top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }

        /** Runs, drawing the screen as the system does, until no screen starts or finishes another. */
        public void settle() {
            boolean changed = true;
            while (changed && !stack.isEmpty()) {
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                    View root = top().getWindow().getDecorView();
                    if (root.getWidth() > 0) root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                changed = false;
                Activity top = top();
                ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
                if (top.isFinishing()) {
                    stack.remove(stack.size() - 1);
                    ShadowActivity.IntentForResult started = startedBy.remove(startedBy.size() - 1);
                    if (started != null && started.requestCode >= 0 && !stack.isEmpty()) {
                        shadowOf(top()).receiveResult(started.intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                    }
                    // A screen that starts the next one as it finishes hands its place on.
                    if (next != null && next.intent.getComponent() != null) push(next);
                    changed = true;
                } else if (next != null && System.getProperty("pick") != null && java.util.Arrays.asList(android.content.Intent.ACTION_OPEN_DOCUMENT,
                        android.content.Intent.ACTION_GET_CONTENT, android.content.Intent.ACTION_PICK).contains(next.intent.getAction())) {
                    android.net.Uri picked = android.net.Uri.fromFile(new File(System.getProperty("pick")));
                    shadowOf(top).receiveResult(next.intent, Activity.RESULT_OK, new android.content.Intent().setData(picked));
                    changed = true;
                } else if (next != null && next.intent.getComponent() != null) {
                    push(next);
                    changed = true;
                }
            }
        }

        private void push(ShadowActivity.IntentForResult next) {
            try {
                Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                stack.add(Robolectric.buildActivity(type, next.intent).setup().get());
                startedBy.add(next);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text a screen shows in the view of this id. */
    public static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    public static void screenshot(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
