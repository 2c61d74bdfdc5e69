package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a;

import android.graphics.Canvas;

/**
 * The touch repeller: an obstacle that ParticleManager places at the finger while it is down and
 * that pushes sprites away instead of pulling them. It draws nothing and never expires.
 */
public class Wall extends RingParticle {
    @Override
    public void draw(Canvas canvas) {
    }
}
