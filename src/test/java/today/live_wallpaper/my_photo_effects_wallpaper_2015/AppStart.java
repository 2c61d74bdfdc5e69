package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: plays the system's part for the app's screens from its launcher on, and
 * writes a screenshot of the screen that shows to target/screenshots/app.png. -Dphotos=FILE,...
 * first puts those images into the phone's image store. -Dscreen=CLASS (under the app's package)
 * starts that screen instead, the way the system opens a wallpaper's settings. -Dtaps=id,id,...
 * taps the views of those ids in turn (see {@link Screens#tap}); -Dpick=FILE answers the system's
 * image picker with that file. -Dback=N then presses Back N times.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        for (String photo : System.getProperty("photos", "").split(",")) {
            if (!photo.isEmpty()) putPhoto(new File(photo));
        }
        String screen = System.getProperty("screen");
        Screens screens = new Screens(screen == null ? HomeScreenActivity.class
                : Class.forName(getClass().getPackage().getName() + "." + screen).asSubclass(Activity.class));
        screens.tap(System.getProperty("taps", ""));
        for (int i = Integer.getInteger("back", 0); i > 0 && screens.top() != null; i--) screens.back();
        if (screens.top() == null) {
            System.out.println("The app has ended");
            return;
        }
        File out = new File("target/screenshots/app.png");
        screenshot(screens.top(), out);
        System.out.println("Showing " + screens.top().getClass().getName() + ", screenshot " + out.getAbsolutePath());
    }

    /** Puts an image into the phone's image store, in the camera's album. */
    public static void putPhoto(File photo) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
        values.put(MediaStore.Images.Media.BUCKET_ID, "DCIM/Camera".hashCode());
        values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(photo.getName()));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))) {
            Files.copy(photo.toPath(), out);
        }
    }

    /**
     * The app's back stack: starts what each screen asks for, drives each screen's lifecycle and
     * hands results back.
     */
    public static class Screens {
        final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
        final ArrayList<ShadowActivity.IntentForResult> startedBy = new ArrayList<>();

        public Screens(Class<? extends Activity> launcher) {
            this(new android.content.Intent(RuntimeEnvironment.getApplication(), launcher));
        }

        /** Starts the screen this intent names, with its extras. */
        public Screens(android.content.Intent launcher) {
            try {
                stack.add(Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            startedBy.add(null);
            settle();
        }

        public Activity top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        }

        /** The window on top: a dialog that shows, else the top screen's. */
        View window() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return (dialog != null && dialog.isShowing() ? dialog.getWindow() : top().getWindow()).getDecorView();
        }

        /**
         * Taps the views of these comma-separated ids in turn: a touch, down and up, at the centre
         * of the view, sent to the window on top. id:N is the N-th shown view of that id,
         * android:id/NAME one of Android's own ids, and swipe:id swipes across the view from right
         * to left, to a pager's next page.
         */
        public void tap(String ids) {
            for (String id : ids.split(",")) {
                if (id.isEmpty() || top() == null) continue;
                System.out.println("Tapping " + id + " on " + top().getClass().getSimpleName());
                boolean swipe = id.startsWith("swipe:");
                Matcher name = Pattern.compile("(.+?)(?::(\\d+))?").matcher(id.substring(swipe ? 6 : 0));
                name.matches();
                String full = name.group(1).startsWith("android:") ? name.group(1) : top().getPackageName() + ":id/" + name.group(1);
                ArrayList<View> shown = new ArrayList<>();
                View window = window();
                find(window, top().getResources().getIdentifier(full, null, null), shown);
                View view = shown.get(name.group(2) == null ? 0 : Integer.parseInt(name.group(2)) - 1);
                int[] at = new int[2];
                view.getLocationInWindow(at);
                float from = at[0] + view.getWidth() * (swipe ? 0.9f : 0.5f), to = at[0] + view.getWidth() * (swipe ? 0.1f : 0.5f);
                long down = SystemClock.uptimeMillis();
                for (int step = 0; step <= 10; step += swipe ? 1 : 10) {
                    int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                            from + (to - from) * step / 10, at[1] + view.getHeight() / 2f, 0));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(swipe ? 10 : 100));
                }
                settle();
            }
        }

        /** Views of this id that show on the screen, in the order they are laid out. */
        private static void find(View view, int id, ArrayList<View> shown) {
            if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new Rect())) shown.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, shown);
            }
        }

        /** Presses Back: the key goes down and up in the window on top. */
        public void back() {
            View window = window();
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            settle();
        }

        /** Runs, drawing the screen as the system does, until no screen starts or finishes another. */
        public void settle() {
            boolean changed = true;
            while (changed && !stack.isEmpty()) {
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                    ShadowActivity.IntentForResult started = startedBy.remove(startedBy.size() - 1);
                    // A screen that starts the next one as it finishes hands its place on.
                    boolean handsOn = next != null && next.intent.getComponent() != null;
                    if (!handsOn && !stack.isEmpty()) stack.get(stack.size() - 1).restart();
                    if (started != null && started.requestCode >= 0 && !stack.isEmpty()) {
                        shadowOf(top()).receiveResult(started.intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                    }
                    if (handsOn) push(next, null);
                    else if (!stack.isEmpty()) stack.get(stack.size() - 1).resume();
                    changed = true;
                } else if (next != null && System.getProperty("pick") != null && java.util.Arrays.asList(android.content.Intent.ACTION_OPEN_DOCUMENT,
                        android.content.Intent.ACTION_GET_CONTENT, android.content.Intent.ACTION_PICK).contains(next.intent.getAction())) {
                    android.net.Uri picked = android.net.Uri.fromFile(new File(System.getProperty("pick")));
                    ActivityController<? extends Activity> covered = stack.get(stack.size() - 1).pause().stop().restart();
                    shadowOf(top).receiveResult(next.intent, Activity.RESULT_OK, new android.content.Intent().setData(picked));
                    covered.resume();
                    changed = true;
                } else if (next != null && next.intent.getComponent() != null) {
                    push(next, stack.get(stack.size() - 1));
                    changed = true;
                }
            }
        }

        /** Opens the asked screen over the covered one, which is paused and then stopped. */
        private void push(ShadowActivity.IntentForResult next, ActivityController<? extends Activity> covered) {
            try {
                Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                if (covered != null) covered.pause();
                stack.add(Robolectric.buildActivity(type, next.intent).setup());
                startedBy.add(next);
                if (covered != null) covered.stop();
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
