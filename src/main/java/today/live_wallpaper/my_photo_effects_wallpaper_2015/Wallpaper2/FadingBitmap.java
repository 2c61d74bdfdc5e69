/*
 * Draws a randomly shrunk copy of a bitmap that moves vertically in large random steps, wraps at
 * the edges and fades by position. move records the direction, shifts y, then has updateAlpha
 * choose an alpha band by comparing y with fractions of limitY. The result is written into the
 * static paint that draw uses. Callers run move before draw on each frame.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class FadingBitmap {

	/**
	 * paint is static and shared by all instances; draw uses it, so the alpha of the last update
	 * applies.
	 */
	static Paint paint = new Paint();
	int minSpeed=60;
	int maxSpeed=150;
	
	private float x;
	private float y;
	private float speed;
	private boolean finished;
	private float fadeStep;
	private Bitmap bitmap;
	private int limitY;
	private boolean rising;
	
	public FadingBitmap(Bitmap bitmap , int cols, int rows) {
		
		Random random = new Random();
		// nextInt(91) + 1 + 60 gives a step of 61 to 151 pixels per move.
		speed = random.nextInt(maxSpeed - minSpeed + 1) + 1 +minSpeed;
				
		// Scale lies in [0.1, 0.5); for example, a 400px wide bitmap at 0.3 becomes 120px.
		float scale = random.nextFloat()*0.5f;  
		if(scale <= .1){
			scale = 0.1f;
		}
		int scaledWidth = (int) (bitmap.getWidth() * scale);
		int scaledHeight = (int) (bitmap.getHeight() * scale);

		// In case resizing goes wrong...
		if (scaledWidth == 0 || scaledHeight == 0) {
			// When truncation gives zero, a quarter of the source size is used instead.
			scaledWidth = bitmap.getWidth()/4;
			scaledHeight = bitmap.getHeight()/4;
		}
		
		this.bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
		x=random.nextFloat() * cols + 1;
		y=-this.bitmap.getHeight();
		// Scaled height plus twice rows; for example, 60 and 800 give 1660.
		limitY=this.bitmap.getHeight()+rows+rows;
		
		fadeStep=8;
		finished=false;
		paint.setAlpha(255);

		
	}
	
	public void updateAlpha() {
		// set the fade alpha depending on the y position
		if(rising){
			// Fractions use integer division. Moving down, alpha stays 255 up to the middle and
			// then drops band by band. With limitY 1660, y 900 lies in (830, 1106] and gets 190,
			// and anything past 1475 gets 0.
			if (y <= limitY / 2) {
				paint.setAlpha(255);
			} else if (y > limitY / 2 && y <= limitY * 2 / 3) {
				paint.setAlpha(190);
			} else if (y > limitY * 2 / 3 && y <= limitY * 3 / 4) {
				paint.setAlpha(150);
			} else if (y > limitY * 3 / 4 && y <= limitY * 4 / 5) {
				paint.setAlpha(125);
			} else if (y > limitY * 4 / 5 && y <= limitY * 5 / 6) {
				paint.setAlpha(100);
			} else if (y > limitY * 5 / 6 && y <= limitY * 6 / 7) {
				paint.setAlpha(75);
			} else if (y > limitY * 6 / 7 && y <= limitY * 7 / 8) {
				paint.setAlpha(50);
			} else if (y > limitY * 7 / 8 && y <= limitY * 8 / 9) {
				paint.setAlpha(25);
			} else {
				paint.setAlpha(0);
			}
		}else{
			// Moving up, the bands narrow toward the top. With limitY 1660, y 300 lies below 332
			// and at or above 276, so it gets 125.
			if (y>= limitY / 2) {
				paint.setAlpha(255);
			} else if (y < limitY / 2 && y >= limitY / 3) {
				paint.setAlpha(190);
			} else if (y < limitY / 3 && y >= limitY / 4) {
				paint.setAlpha(170);
			} else if (y < limitY / 4 && y >= limitY / 5) {
				paint.setAlpha(150);
			} else if (y < limitY / 5 && y >= limitY / 6) {
				paint.setAlpha(125);
			} else if (y < limitY / 6 && y >= limitY / 7) {
				paint.setAlpha(100);
			} else if (y < limitY / 7 && y >= limitY / 8) {
				paint.setAlpha(75);
			} else if (y < limitY / 8 && y >= limitY / 9) {
				paint.setAlpha(50);
			} else if (y < limitY / 9 && y >= limitY / 10) {
				paint.setAlpha(25);
			} else {
				paint.setAlpha(0);
			}
		}

		
		
	}
	
public void draw(Canvas canvas) {
	canvas.drawBitmap(bitmap, x, y, paint);
	}

public void move(boolean flag) {
	rising=flag;
	if (flag) {
		y = y + speed;
			
		// Alpha is taken from the new position before any wrap.
		updateAlpha();
		
		// Past limitY, it restarts just above the top edge.
		if (y >= limitY) {
			y = -bitmap.getHeight();
		}
	} else {
		y = y - speed;
		updateAlpha();
		if (y <= -bitmap.getHeight()) {
			// Above the top edge, it restarts at limitY.
			y = limitY;
		}
	}

}
}
