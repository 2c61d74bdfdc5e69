/*
 * Position, velocity, size and flags shared by the particle drawables. ParticleManager reads and
 * writes these fields directly.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 *Base Class
 */
public abstract class SpriteBase extends Drawable {
    public float x;
    public float y;
    public float velocityX;
    public float velocityY;
    public float size;
    public float rotation = 0.0f;
    public boolean inactive = false;
    protected Paint paint;
    protected int state;
}
