package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper9;

/**
 * The clock design chosen in the picker, as its position in ClockPositionImages; the picker also
 * stores it under "clock_position", which the wallpaper reads.
 */
public class ClockPreferences {
    public static int clockPosition;
}
