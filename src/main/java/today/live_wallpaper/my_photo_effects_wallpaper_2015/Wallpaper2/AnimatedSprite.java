/*
 * Animates a sprite through a list of drawable resource ids while sliding it vertically between
 * startY and endY. move(true) moves it down by a random speed and steps the frame, and move(false)
 * moves it up. draw decodes the current frame's resource on each call and paints it at (x, y). The
 * constructor decodes the first frame only to learn its size for the wrap limit.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class AnimatedSprite {

	static Paint paint = new Paint();

	public int frameIds[];
	
	String label;
	private float speed;
	public int tick = 0;
	private float x;
	private float y;
	int frameIndex = 0;
	private float margin;
	private float startY;
	private int endY;
	private boolean active;
	Bitmap firstFrame;
	private Bitmap scaledFrame;

	Random random = new Random();
	Resources resources;
	
	public AnimatedSprite(Resources resources, int cols, int rows, String label, int frames[]) {
		this.resources=resources;
		this.label = label;
		this.frameIds = frames;
		firstFrame = BitmapFactory.decodeResource(resources, frames[getFrameIndex()]);
		// Random step in [1, 4) pixels per move call.
		speed = random.nextFloat() * 3 + 1;
		scaledFrame = Bitmap.createScaledBitmap(firstFrame, firstFrame.getWidth(), firstFrame.getHeight(), true);

		// Drawn from cols, this value becomes the starting x and is also where y resets after
		// passing endY.
		startY = random.nextFloat() * cols + 1;
		x = startY;

		y = random.nextFloat() * rows;
		// Frame height plus twice rows; for example, a 100px frame with rows 800 gives 1700.
		endY = scaledFrame.getHeight() + rows + rows;

		margin = 8;
		active = false;
		paint.setAlpha(255);

	}

	public int getFrameIndex() {
		return frameIndex;
	}

	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}

	public void draw(Canvas canvas) {
		
		Bitmap frame = BitmapFactory.decodeResource(resources, frameIds[getFrameIndex()]);
		
		canvas.drawBitmap(frame, x, y, null);
	}

	public void move(boolean flag) {
		if (flag) {
			y = y + speed;
			// Advance the animation frame every few ticks, holding on frame 6
			if (tick > 5) {
				setFrameIndex(getFrameIndex() + 1);
				if(getFrameIndex() >= 6){
					setFrameIndex(6);
				}
				
				tick = 0;
			}
			// Starting from 0, tick reads 0, 2, 4, 6 across calls, so the first advance comes on
			// the fourth call and later ones every third call; frameIds needs at least seven
			// entries because the index stops at 6.
			tick = tick + 2;

			if (y >= endY) {
				y = startY;
				setFrameIndex(0);
			}
		} else {
			y = y - speed;
			// The upward wrap jumps to endY and keeps the current frame.
			if (y <= -scaledFrame.getHeight()) {
				y = endY;
			}
		}

	}
}
