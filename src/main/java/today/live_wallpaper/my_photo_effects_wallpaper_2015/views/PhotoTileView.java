/*
 * Animates BouncingSprites with random photo bitmaps: the constructor creates 20 sized from the
 * given width and height, and each onDraw moves and draws at most the first 15 before calling
 * invalidate() to request the next frame. populate() appends another 20 and clearBubbles() empties
 * the list, so calling clear then populate replaces what is shown.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper7.BouncingSprite;

public class PhotoTileView extends View{
	
	private Paint paint = new Paint();
	private ArrayList<BouncingSprite> bubbles = new ArrayList<BouncingSprite>();
	private ArrayList<Bitmap> bitmaps;
	/**
	 * Holds the sprite most recently created by the constructor or populate().
	 */
	BouncingSprite currentBubble;
	private int width;
	private int height;
	
	

	public PhotoTileView(Context context, ArrayList<Bitmap> bitmaps, int height, int width) {
		super(context);
		this.bitmaps = bitmaps;
		this.width = width;
		this.height = height;
		
		System.out.println("object created");
		
		for (int i = 0; i < 20; i++) {
		 // The bitmap is set after the sprite is added; the list holds the same object, so its
		 // entry receives it.
		 currentBubble = new BouncingSprite(width, height, height, 1);
		this.bubbles.add(currentBubble);
			currentBubble.setBitmap(pickBitmap());
		}
		
	}

	private Bitmap pickBitmap() {
		
		// Every case does the same thing, so the result is a random index 1..12 whatever value is
		// drawn; index 0 is never picked and bitmaps needs at least 13 entries.
		int value = new Random().nextInt(13)+1;
		Bitmap bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		switch(value) {
		case 1:
	    bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		break;
		case 2:
		bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		break;
		case 3:
		bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		break;
		case 4:
		bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		break;
		case 5:
		bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		break;
		case 6:
		bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		break;
		case 7:
		bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		break;
		case 8:
		bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		break;
		case 9:
		bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		break;
		case 10:
		bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		break;
		case 11:
		bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		break;
		case 12:
		bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		break;
		case 13:
		bitmap = this.bitmaps.get(new Random().nextInt(12)+1);
		break;
		}
		return bitmap;
	}

	public void populate () {
		// Appended sprites sit after the first 15 that onDraw draws, so they show only if the list
		// was cleared first.
		for (int i = 0; i < 20; i++) {
			 currentBubble = new BouncingSprite(width, height, height, 1);
			this.bubbles.add(currentBubble);
			currentBubble.setBitmap(pickBitmap());
			}
	}
	
	public void clearBubbles() {
		this.bubbles.clear();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		System.out.println("11111111");
		
		int maxBubbles = Math.min(15, this.bubbles.size());
		for (int i = 0; i < maxBubbles; i++) {
			BouncingSprite bubble = bubbles.get(i);
			bubble.move(true);
			bubble.draw(canvas);
		}
		
		
		invalidate();
	}

}
