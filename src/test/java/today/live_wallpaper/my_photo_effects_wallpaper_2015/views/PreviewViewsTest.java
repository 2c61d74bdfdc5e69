/*
 * Renders each editor preview view offscreen and checks that it drew something. Every test builds
 * a view from decoded drawables, then drawnPixels measures and lays it out at 360x640. It then
 * draws the view into a bitmap over several passes and counts the pixels left non-transparent,
 * using WallpaperStart's count for the matching. The pendulum test also reads the view's particle
 * list afterwards to check it stays under a fixed size.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;

import static org.junit.Assert.assertTrue;
import static today.live_wallpaper.my_photo_effects_wallpaper_2015.WallpaperStart.count;

/** Each editor preview, built as the editor builds it, draws its sprites over frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewViewsTest {
    /**
     * The Robolectric application serves both to decode resources and as each view's context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Decodes each drawable id in argument order, so a view receives its sprites in the order
     * listed at the call.
     */
    private ArrayList<Bitmap> bitmaps(int... drawables) {
        ArrayList<Bitmap> list = new ArrayList<>();
        for (int drawable : drawables) list.add(BitmapFactory.decodeResource(context.getResources(), drawable));
        return list;
    }

    /** Lays the view out on a 360x640 screen and draws frames; returns the drawn pixels. */
    static int drawnPixels(View view, int frames) {
        // Exact specs force 360x640 whatever size the view asks for, and layout then sets its
        // bounds to the same size.
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < frames; i++) {
            // Clearing to 0 before each pass means only the last pass is counted; earlier passes
            // only advance whatever state the view keeps between draws.
            bitmap.eraseColor(0);
            view.draw(new Canvas(bitmap));
        }
        // count treats a pixel as blank when its alpha is 0 and each colour channel is within 4 of
        // 0. Subtracting that from 230400 (360*640) gives the drawn pixels, so any result above 0
        // means something was painted.
        return 360 * 640 - count(bitmap, 0);
    }

    @Test
    public void rainPreviewDraws() {
        assertTrue(drawnPixels(new FallingDropView(context, bitmaps(R.drawable.raindrop_a, R.drawable.staticraindrop_small, R.drawable.staticraindrop_big)), 20) > 0);
    }

    @Test
    public void fireflyPreviewDraws() {
        assertTrue(drawnPixels(new PhotoBurstView(context, bitmaps(R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4,
                R.drawable.s5, R.drawable.s6)), 20) > 0);
    }

    @Test
    public void fishPreviewDraws() {
        assertTrue(drawnPixels(new PhotoBlendView(context, bitmaps(R.drawable.fish_left_1, R.drawable.fish_left_2, R.drawable.fish_left_3,
                R.drawable.fish_left_4, R.drawable.fish_left_5), bitmaps(R.drawable.fish_left_11, R.drawable.fish_left_22,
                R.drawable.fish_left_33, R.drawable.fish_left_44, R.drawable.fish_left_55),
                bitmaps(R.drawable.waterbubble_1, R.drawable.waterbubble_2, R.drawable.waterbubble_3)), 20) > 0);
    }

    @Test
    public void neonPreviewDraws() {
        assertTrue(drawnPixels(new PhotoTileView(context, bitmaps(R.drawable.fw_1, R.drawable.fw_2, R.drawable.fw_3, R.drawable.fw_4,
                R.drawable.fw_5, R.drawable.fw_6, R.drawable.fw_7, R.drawable.fw_8, R.drawable.fw_9, R.drawable.fw_10, R.drawable.fw_11,
                R.drawable.fw_12, R.drawable.fw_13), 360, 640), 20) > 0);
    }

    @Test
    public void photoBubblesPreviewDraws() {
        assertTrue(drawnPixels(new PhotoSparkView(context, bitmaps(R.drawable.heart_bubble1, R.drawable.round_bubble1, R.drawable.heart_frame1,
                R.drawable.heartframe_d1, R.drawable.heartframe_dd1, R.drawable.default_bubble1, R.drawable.default_bubble2,
                R.drawable.default_bubble3), 640, 360), 20) > 0);
    }

    @Test
    public void bokehPreviewDraws() {
        assertTrue(drawnPixels(new PhotoRainView(context, bitmaps(R.drawable.white, R.drawable.red, R.drawable.pink, R.drawable.yellow,
                R.drawable.green, R.drawable.violet, R.drawable.orange, R.drawable.blue)), 20) > 0);
    }

    @Test
    public void pandaPreviewDraws() {
        assertTrue(drawnPixels(new PandaView(context, bitmaps(R.drawable.raindrop_a, R.drawable.staticraindrop_small, R.drawable.staticraindrop_big)), 20) > 0);
    }

    @Test
    public void digitalPreviewDrawsItsFourLayers() {
        // The same four strips serve all four layers; the test only checks that the combined view
        // paints.
        ArrayList<Bitmap> strips = bitmaps(R.drawable.r1, R.drawable.b1, R.drawable.g1, R.drawable.p1);
        assertTrue(drawnPixels(new FourLayerView(context, strips, strips, strips, strips), 20) > 0);
    }

    @Test
    public void loveSymbolsPreviewDraws() {
        // The heart view is built from the size alone, with no sprite bitmaps.
        assertTrue(drawnPixels(new HeartView(context, 360, 640), 20) > 0);
    }

    @Test
    public void pendulumPreviewDrawsAndKeepsItsBurstsBounded() throws Exception {
        RotatingPhotoView view = new RotatingPhotoView(context, bitmaps(R.drawable.love_green, R.drawable.love_violet, R.drawable.love_red,
                R.drawable.love_blue), 360, 640);
        // 400 passes, twenty times the other tests, give particle bursts time to build up before
        // the list is checked.
        assertTrue(drawnPixels(view, 400) > 0);
        // colorParticles is private and read by reflection; after 400 frames it must hold fewer
        // than 300 entries, so bursts are expected to be removed as well as added.
        java.lang.reflect.Field field = RotatingPhotoView.class.getDeclaredField("colorParticles");
        field.setAccessible(true);
        assertTrue(((java.util.List<?>) field.get(view)).size() < 300);
    }
}
