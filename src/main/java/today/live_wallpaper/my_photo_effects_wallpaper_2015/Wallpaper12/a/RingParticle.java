/*
 * A red stroked ring that ParticleManager treats as an obstacle; its radius scales the pull it
 * exerts on sprites. draw paints nothing and only counts calls. Once more than 50 calls have been
 * made, it marks itself inactive and queues a replacement ring at a random point inside
 * ScreenSize.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.b.ParticleManager;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.b.ScreenSize;

/**
 * RingParticle
 * @Desc: obstacle that, after 50 frames, deactivates and queues a new one at a random position
 */
public class RingParticle extends SpriteBase {
    public float radius;

    public void draw(Canvas canvas) {
        frameCount++;
        if (frameCount > 50) {
            inactive = true;
            RingParticle bubble = new RingParticle();
            // With radius 10, a sprite 100 px away receives 10000 / 100^1.5 = 10 per frame in
            // update.
            bubble.radius = 10;
            bubble.x = (int)(Math.random() * ScreenSize.width);
            bubble.y = (int)(Math.random() * ScreenSize.height);
            bubble.size = 5;
            bubble.velocityX = 0;
            bubble.velocityY = 0;
            // Nothing resets frameCount, so every later draw call on this ring queues one more
            // replacement.
            ParticleManager.queueBubble(bubble);
        }
    }

    public int getOpacity() {
        return 0;
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter cf) {
    }

    int frameCount = 0;

    public RingParticle() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }
}
