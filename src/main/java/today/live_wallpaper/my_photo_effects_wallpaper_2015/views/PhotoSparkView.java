/*
 * Shows FlyingSprites built with the height and width passed in, each given a random bitmap: the
 * constructor creates 30, and onDraw steps and draws the first 20 before calling invalidate() for
 * the next frame. clearSparks() and refillSparks() let the caller empty and rebuild the list.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper8.FlyingSprite;

public class PhotoSparkView extends View{
	
	private Paint paint = new Paint();
	private ArrayList<FlyingSprite> sparks= new ArrayList<FlyingSprite>();
	private ArrayList<Bitmap> bitmaps;
	int height;
	int width;
	

	public PhotoSparkView(Context context, ArrayList<Bitmap> bitmaps, int height, int width) {
		super(context);
		this.bitmaps = bitmaps;
		this.height = height;
		this.width = width;
		System.out.println("height" + height);
		System.out.println("widght" + width);
		createSparks();
		
	}
	
	private void createSparks() {
		
		for (int i = 0; i < 30; i++) {
			
			// Index 0..6, so bitmaps needs at least seven entries.
			int value = new Random().nextInt(7) +1;
			Bitmap bitmap = this.bitmaps.get(value-1);
			FlyingSprite spark = new FlyingSprite(height, width, "0", 1);
			spark.setBitmap(bitmap);
			this.sparks.add(spark);
		}
	}
	
	public void clearSparks() {
		this.sparks.clear();
	}
	
	/**
	 * Appends rather than replaces; call clearSparks() first to swap the visible sprites.
	 */
	public void refillSparks () {
		for (int i = 0; i < 30; i++) {
			
			int value = new Random().nextInt(7) +1;
			Bitmap bitmap = this.bitmaps.get(value-1);
			FlyingSprite spark = new FlyingSprite(height, width, "0", 1);
			spark.setBitmap(bitmap);
			this.sparks.add(spark);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		// Reads fixed indices 0..19, so the list must hold at least 20 sprites whenever a frame is
		// drawn.
		for (int i =0 ; i < 20; i++) {
			
			FlyingSprite spark = this.sparks.get(i);
			spark.stepVertically("0");
			spark.draw(canvas);
		}
		
		invalidate();
	}

}
