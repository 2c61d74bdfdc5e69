package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper13;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * A single particle that drifts slowly from a fixed spawn point while fading out; reset() puts it
 * back at the spawn point at full opacity.
 */
public class ColorParticle {

	// Particle spawned at (startX, startY)
	private float x, y;
	private float velocityX, velocityY;
	private float speedScale;
	private String colorHex;
	private int alpha;
	private final int fadeStep = 6;
	private float startX;
	private float startY;
	private float swayAmount;
	private int counter;
	Bitmap bitmap;
	private Random rand = new Random();
	private int direction;
	public ColorParticle(float speed, float startX, float startY, Bitmap bitmap ) {
		this.startX = startX;
		this.startY = startY;
		this.speedScale = speed;
		this.bitmap = bitmap;
		reset();
	}

	// Get a random hex color
	private String pickColor() {
		// nextInt(4) yields 0..3, so the case 4 color is never picked.
		switch (rand.nextInt(4)) {
		case 0:
			return "#F44336";
		case 1:
			return "#FFEB3B";
		case 2:
			return "#FFC107";
		case 3:
			return "#FF9800";
		case 4:
			return "#FF5722";
		default:
			return "#F44336";
		}
	}

	public void reset() {
		
		swayAmount = rand.nextInt(10) + 2;
		x = startX;
		y = startY;
		// Direction is a random whole degree in 0..358; velocity components are at most 0.02
		// before speedScale is applied.
		float ANGLE_SEED = (float) Math.toRadians(rand.nextInt(359));
		velocityX = (float) (Math.sin(ANGLE_SEED) * rand.nextFloat() * 0.02f);
		velocityY = (float) (Math.cos(ANGLE_SEED) * rand.nextFloat() * 0.02f);
		direction=rand.nextInt(2);
		
		colorHex = pickColor();
		alpha = 255;
		counter = 0;
	}

	// Draw the particle
	public void draw(Canvas canvas, Paint paint) {

		// If the alpha is not above the fade step, don't draw the particle
		if (alpha > fadeStep) {
			paint.setColor(Color.parseColor(colorHex));
			paint.setAlpha(alpha);
			
			canvas.drawBitmap(bitmap, x, y, paint);
			paint.setAlpha(255);
		}
	}

	/** Faded out: update no longer moves it and draw no longer shows it. */
	public boolean isFaded() {
		return alpha < fadeStep;
	}

	// Update the position and alpha state of the particle
	public void update() {
		
	// Once alpha drops below fadeStep the particle freezes; from 255 in steps of 6 that happens
	// after 43 updates (255 - 43*6 = -3).
	if (alpha>=fadeStep) {
		
	
		
		x += velocityX * speedScale;
		y += velocityY * speedScale;
// swayAmount is adjusted in steps of 3 every 11 updates, but it never feeds into x or y.
if (swayAmount > 3 && counter > 10) {
			
			
			switch (direction) {
				case 0:
					swayAmount +=3;
					break;
				case 1:
					swayAmount -=3;
					break;

			}
			counter = 0;
			
		}

		
		alpha -= fadeStep;
		counter++;
	
	}
	}
}
