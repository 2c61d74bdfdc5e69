package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its method
 * signatures; on SDK 35 it is absent, and WallpaperManager cannot load without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
