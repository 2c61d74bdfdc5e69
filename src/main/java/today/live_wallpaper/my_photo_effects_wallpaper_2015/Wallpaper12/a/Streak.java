package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a;

/** The element type of ParticleManager's streak lists, which nothing fills. */
public class Streak {
}
