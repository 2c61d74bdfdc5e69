/*
 * Places a full-size copy of a bitmap at a random spot and draws it with a shared static paint.
 * Each update(true) call nudges it down slightly, and every sixth call moves it to a fresh random
 * position. update(false) leaves it where it is.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Random;

public class Flake {

	static Paint paint = new Paint();
	int screenWidth;
	int screenHeight;
	
	private float x;
	private float y;
	private float speed;
	private float margin;
	private Bitmap bitmap;
	private int bottomLimit;
	private boolean falling;
	private boolean active;
	public int tick = 0;
	
	public Flake(Bitmap bitmap, int cols, int rows) {
		
		Random random = new Random();
		// rows is stored as screenWidth and cols as screenHeight, and these bound the random jumps
		// in update.
		this.screenWidth=rows;
		this.screenHeight=cols;
		// Downward step in [0, 0.3) pixels per call.
		speed = (float)(random.nextFloat()*0.3);
		this.bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);

		x=random.nextFloat() * rows ;

		// With cols 1000, y starts between 40 and 1040.
		y=random.nextFloat() * cols +(cols/25);
		bottomLimit= cols+this.bitmap.getHeight();
		
		
		margin=8;
		active=false;
		paint.setAlpha(255);

		
	}
	public void setBitmap(Bitmap bitmap){
		this.bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
	}
       public void draw(Canvas canvas) {
	canvas.drawBitmap(bitmap, x, y, paint);
	}
       public void update(boolean falling){
    	   this.falling=falling;
    	   if (falling) {
    			y = y + speed;
    			// tick passes 5 on the sixth call, so the flake drifts five small steps and then
    			// jumps to x in [1, screenWidth + 1) and y in [1, screenHeight + 1).
    			tick++;
    			// Every few ticks jump to a new random position
    			if (tick > 5) {
    				Random random = new Random();
    				y = random.nextFloat() * screenHeight + 1;
    				x = random.nextFloat() * screenWidth + 1;
    				Log.e("image number",""+y);
    				tick = 0;
    			}
    			
    		}
    	   
       }
}
