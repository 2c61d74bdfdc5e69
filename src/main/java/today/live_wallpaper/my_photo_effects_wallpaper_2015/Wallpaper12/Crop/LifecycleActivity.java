/*
 * An Activity that passes its create, start, stop and destroy events on to registered listener
 * objects, each time after the platform's own handler has run. Listeners join and leave through
 * addListener and removeListener. LifecycleAdapter supplies empty callbacks, so a listener
 * overrides only the ones it needs.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.Crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Activity class which allows the registration of arbitrary lifecycle callbacks
 */
public class LifecycleActivity extends Activity {
    /**
     * Kept in registration order. addListener skips any listener already present by equals, so
     * each listener is called at most once per event.
     */
    private final ArrayList<LifecycleListener> listeners = new ArrayList<>();

    public void addListener(LifecycleListener listener) {
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only listeners added before onCreate runs are notified here. The live list is iterated,
        // so a listener that adds or removes itself in onCreate2 makes the loop throw
        // ConcurrentModificationException.
        for (LifecycleListener listener : listeners) listener.onCreate2(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Iterate over a copy: listeners may unregister themselves here
        for (LifecycleListener listener : new ArrayList<>(listeners)) listener.onDestroy2(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Unlike onDestroy, this loop walks the live list, so listeners must not register or
        // unregister from inside onStart2 or onStop2.
        for (LifecycleListener listener : listeners) listener.onStart2(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : listeners) listener.onStop2(this);
    }

    /**
     * Lifecycle callback interface
     */
    public interface LifecycleListener {
        void onStart2(LifecycleActivity activity);

        void onStop2(LifecycleActivity activity);

        void onDestroy2(LifecycleActivity activity);

        void onCreate2(LifecycleActivity activity);
    }

    /**
     * Default lifecycle implementation to make interface compliance easier
     */
    public static class LifecycleAdapter implements LifecycleListener {
        @Override
        public void onStart2(LifecycleActivity activity) {
        }

        @Override
        public void onStop2(LifecycleActivity activity) {
        }

        @Override
        public void onDestroy2(LifecycleActivity activity) {
        }

        @Override
        public void onCreate2(LifecycleActivity activity) {
        }
    }
}
