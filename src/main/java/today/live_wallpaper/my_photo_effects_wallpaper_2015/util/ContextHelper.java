package today.live_wallpaper.my_photo_effects_wallpaper_2015.util;

import android.content.Context;

/**
 * Made once by the fish settings screen, which keeps no reference to it; nothing in the app reads
 * anything from it.
 */
public class ContextHelper {
    public ContextHelper(Context context) {
    }
}
