/*
 * Models one sprite moving on a Canvas. It picks a random start column, speed, scale and sideways
 * drift, and scales its bitmap once up front. Each step moves it down while spinning or up while
 * upright, and it wraps to the opposite edge at startX.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class FlowerParticle
{
    private int scaledWidth;  //图像缩放宽度
    private int scaledHeight;  //图像缩放高度
    private int rotation = 0; //旋转角度
    private float startX; //起始x坐标
    Random random = new Random();
    float scale; // 本片叶子的缩放比例
    private float fallSpeed; //下落速度
    private float maxSpeed;
    private float drift; //横向偏移
    private float x; //片叶的实时x坐标
    private float y; //片叶的实时y坐标
    /**
     * Screen height plus the bitmap height, so the sprite leaves the screen fully before wrapping.
     */
    private int bottomLimit;
    Bitmap bitmap; //片叶位图
    private Bitmap scaledBitmap; //缩放后的片叶位图
    private boolean visible;
    public FlowerParticle(Bitmap bitmap, int screenWidth, int screenHeight) {
        this.bitmap = bitmap;
        startX = random.nextFloat() * screenWidth;
        // Speed falls in [1, 5) pixels per step.
        fallSpeed = random.nextFloat() * 4 + 1;
        // The raw scale falls in [0, 0.5), and values at or below 0.2 become 0.5. For example, a
        // 60 px wide bitmap with scale 0.3 gives 18 + 10 = 28 px.
        scale = random.nextFloat() * 0.5f;
        if(scale <= 0.2) scale = 0.5f;
        scaledWidth = (int) (bitmap.getWidth() * scale) + bitmap.getWidth() / 6;
        scaledHeight = (int) (bitmap.getHeight() * scale) + bitmap.getHeight() / 6;
        // A tiny bitmap can round down to 0, which createScaledBitmap rejects, so the original
        // size is used instead.
        if (scaledWidth == 0 || scaledHeight == 0) {
            scaledWidth = bitmap.getWidth();
            scaledHeight = bitmap.getHeight();
        }
        scaledBitmap = Bitmap.createScaledBitmap(this.bitmap, scaledWidth,
                scaledHeight, true);
        bottomLimit = screenHeight + bitmap.getHeight();
        reset();
    }
    void reset() {
        x = startX;
        y = -scaledBitmap.getHeight();
        maxSpeed = 8;
        visible = true;
        // Drift starts in [0, 3) and is shifted to [-1.5, 1.5); for example, 2.1 becomes -0.9.
        drift = random.nextFloat() * 3 ;
        if (drift >= 1.5) {
            drift = drift - 3;
        }
    }

    /**
     * Rebuilds the scaled copy with the existing scale and leaves the position unchanged.
     */
    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
        scaledWidth = (int)(this.bitmap.getWidth() * scale)
                + this.bitmap.getWidth() / 6;
        scaledHeight = (int)(this.bitmap.getHeight() * scale)
                + this.bitmap.getWidth() / 6;
        scaledBitmap = Bitmap.createScaledBitmap(this.bitmap,
                scaledWidth, scaledHeight, true);

    }

    public void draw(Canvas canvas) {
        Matrix m = new Matrix();

        // 确定图片中心坐标
        float centerX = x + scaledBitmap.getWidth() / 2;
        float centerY = y + scaledBitmap.getHeight() / 2;

        // Moves the bitmap center to the origin, rotates by rotation degrees, then moves it to the
        // sprite's center on screen.
        m.postTranslate(-scaledBitmap.getWidth() / 2, -scaledBitmap
                .getHeight() / 2);
        m.postRotate(rotation);
        m.postTranslate(centerX, centerY);
        canvas.drawBitmap(scaledBitmap, m, null);

    }

    /**
     * When falling, the sprite moves down by fallSpeed plus drift and turns one degree per step;
     * past bottomLimit it jumps above the top at startX. Otherwise it rises upright and wraps to
     * bottomLimit. A null Boolean throws on unboxing.
     */
    public void step(Boolean falling) {
        if (falling) {
            y += (float) fallSpeed;
            x += (float) drift;
            rotation -= 1;
            if (y >= bottomLimit) {
                y = -scaledBitmap.getHeight();
                x = startX;
            }
        }
        else {
            rotation = 0;
            y -= (float) fallSpeed;
            x += (float) drift;
            if (y <= -scaledBitmap.getHeight()) {
                y = bottomLimit;
                x = startX;
            }

        }
    }

}
