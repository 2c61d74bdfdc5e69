package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.b;

/**
 * ScreenSize
 * @Desc: screen's width and height
 */
public class ScreenSize {
    /**
     * Stays 0 until assigned. Sprites bounce within these bounds and new rings are placed inside
     * them.
     */
    public static int width = 0;
    public static int height = 0;
}
