/*
 * A custom View that fills the ParticleManager with 22 hearts and one ring when it is constructed,
 * then steps the manager on every draw and paints the particles that are not inactive. The
 * constructor writes the size into ScreenSize and the local fields before spawnHearts runs,
 * because spawning reads those fields. Each construction calls ParticleManager.reset before
 * queuing its own particles.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a.HeartParticle;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.a.RingParticle;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.b.ParticleManager;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.b.ScreenSize;

/**
 * Draws hearts from ParticleManager, whose lists and ScreenSize are static and therefore shared
 * by every instance.
 */
public class HeartView extends View {

	private Context context;
	private Bitmap heartBitmap;
	private int screenWidth = -1;
	private int screenHeight = -1;

	public HeartView(Context context, int i, int j) {
		super(context);
		this.context = context;
		ScreenSize.width = i;
		ScreenSize.height = j;
		screenWidth = i;
		screenHeight = j;
		heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love_1);
		spawnHearts();
	}

	private void drawHearts(Canvas canvas) {
		// The manager is stepped before painting, so each frame shows the updated positions. Rings
		// are painted first, so hearts appear above them.
		ParticleManager.update();
		for (RingParticle av1 : ParticleManager.obstacles) {
			if (av1.inactive) {
				continue;
			}
			av1.draw(canvas);
		}

		for (HeartParticle av3 : ParticleManager.sprites) {
			if (av3.inactive) {
				continue;
			}
			av3.draw(canvas);
		}

		// postInvalidate schedules the next frame, so the hearts keep animating.
		postInvalidate();
	}

	private void spawnHearts() {
		ParticleManager.reset();

		// The base heart size is the shorter screen side divided by 200, with a minimum of 2. For
		// example, a 1080x1920 screen gives 1080 / 200 = 5.
		int j = screenWidth >= screenHeight ? screenHeight : screenWidth;

		int size = j / 200;
		if (size < 2) {
			size = 2;
		}

		int i = 22;

		for (int count = 0; count < i; count++) {
			HeartParticle av = new HeartParticle(context.getApplicationContext(), heartBitmap);

			av.x = (int) (Math.random() * screenWidth);
			av.y = (int) (Math.random() * screenHeight);
			av.velocityX = 0.0f;
			av.velocityY = 0.0f;
			// Each heart's size is random in the range from size up to just under 3 * size. With a
			// base size of 5, that is 5.0 to about 14.99.
			av.size = (float) size + (float) (Math.random() * 2.0d * size);

			ParticleManager.queueSprite(av);
		}
		RingParticle V = new RingParticle();
		V.radius = 10.0f;
		V.x = screenWidth / 2;
		V.y = screenHeight / 2;
		V.size = 5.0f;
		V.velocityX = 0.0f;
		V.velocityY = 0.0f;
		ParticleManager.queueBubble(V);
	}

	public void clearHearts() {
		for (RingParticle heart : ParticleManager.obstacles) {

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawHearts(canvas);
	}
}
