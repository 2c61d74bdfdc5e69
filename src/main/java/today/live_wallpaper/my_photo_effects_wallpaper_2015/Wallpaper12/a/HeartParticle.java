/*
 * Builds a heart sprite bitmap and draws it at its position while state is 1. The first
 * constructor picks a random scale and measures the screen diagonal, then starts from either a
 * shape built from a supplied bitmap or the bundled love_1 drawable. The second constructor starts
 * from a given bitmap and leaves the scale and the diagonal at their default of 0. In both, the
 * result is scaled once to a base size and then to the final size.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.BitmapShapes;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;

/**
 * HeartParticle
 *
 * @Desc:Resource heart picture
 */
public class HeartParticle extends SpriteBase {
    Bitmap scaled, source;
    float scale;
    int width, height;
    float screenHeightInches;
    float screenWidthInches;
    double screenDiagonal;

    public HeartParticle(Context context, String name, Bitmap demo, Paint paint) {
        Random k = new Random();
        // nextFloat returns a value in [0, 1), so this gives [0, 0.9). Any value at or below 0.3
        // is raised to 0.5, so 0.2 becomes 0.5 while 0.6 stays 0.6.
        scale = k.nextFloat() * 0.9f;
        if (scale <= 0.3)
            scale = 0.5f;
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Inches are pixels divided by dots per inch. For example, 1080 px at 400 dpi gives 2.7
        // in.
        screenHeightInches = metrics.heightPixels / metrics.ydpi;
        screenWidthInches = metrics.widthPixels / metrics.xdpi;
        screenDiagonal = Math.sqrt(screenWidthInches * screenWidthInches
                + screenHeightInches * screenHeightInches);

        if (demo != null) {
            source = BitmapShapes.createShape(name, demo, paint);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On Honeycomb or later with a diagonal of at least 4 in, the larger size is used:
                // 170 px for a shaped bitmap and 100 px for the drawable. Otherwise the sizes are
                // 150 and 70.
                if (screenDiagonal >= 4) {
                    source = Bitmap.createScaledBitmap(source, 170, 170, true);
                } else {
                    source = Bitmap.createScaledBitmap(source, 150, 150, true);
                }
            } else {
                source = Bitmap.createScaledBitmap(source, 150, 150, true);

            }
        } else {
            source = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.love_1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (screenDiagonal >= 4) {
                    source = Bitmap.createScaledBitmap(source, 100, 100, true);
                } else {
                    source = Bitmap.createScaledBitmap(source, 70, 70, true);
                }
            } else {
                source = Bitmap.createScaledBitmap(source, 70, 70, true);

            }
        }
        // Passing true to copy gives a mutable bitmap.
        source = source.copy(source.getConfig(), true);
        // The base size times the random scale, truncated. For example, 170 px at scale 0.5 gives
        // 85×85.
        width = (int) (source.getWidth() * scale);
        height = (int) (source.getHeight() * scale);
        // A zero side would make createScaledBitmap throw, so in that case the unscaled base size
        // is used.
        if (width == 0 || height == 0) {
            width = source.getWidth();
            height = source.getHeight();
        }
        scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // State 1 makes the sprite visible. draw skips every other value.
        state = 1;
    }

    public HeartParticle(Context context, Bitmap source) {

        this.source = source;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // This constructor never sets screenDiagonal, so it is 0 here. On Honeycomb or later
            // the 70 px branch is always taken.
            if (screenDiagonal >= 4) {
                this.source = Bitmap.createScaledBitmap(this.source, 100, 100, true);
            } else {
                this.source = Bitmap.createScaledBitmap(this.source, 70, 70, true);
            }
        } else {
            this.source = Bitmap.createScaledBitmap(this.source, 70, 70, true);

        }
        this.source = this.source.copy(this.source.getConfig(), true);
        // scale is still 0 in this constructor, so both sides become 0. The check below then keeps
        // the full 70×70 size.
        width = (int) (this.source.getWidth() * scale);
        height = (int) (this.source.getHeight() * scale);
        if (width == 0 || height == 0) {
            width = this.source.getWidth();
            height = this.source.getHeight();
        }
        scaled = Bitmap.createScaledBitmap(this.source, width, height, true);
        state = 1;
    }

    public void draw(Canvas canvas) {
        // This class never assigns the inherited paint, so the bitmap is drawn with whatever paint
        // SpriteBase holds, which is null unless set elsewhere.
        if (state == 1)
            canvas.drawBitmap(scaled, x, y, paint);
    }

    public int getOpacity() {
        return 0;
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter cf) {
    }
}
