/*
 * Drops FallingSprites built from random bitmaps: onDraw adds one sprite per frame until the list
 * passes 100, moves and draws at most the first 25, and calls invalidate() to schedule the next
 * frame. clearDrops() empties the list so adding resumes.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper9.FallingSprite;

public class PhotoRainView extends View{
	
	private Paint paint = new Paint();
	private final Paint fillPaint = new Paint();
	private ArrayList<FallingSprite> drops = new ArrayList<FallingSprite>();
	private Context context;
	private ArrayList<Bitmap> bitmaps;
	private int spacing;

	public PhotoRainView(Context context, ArrayList<Bitmap> bitmaps) {
		super(context);
		
		this.context = context;
		this.bitmaps = bitmaps;
		
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// Spacing follows screen density: 19 at low, 38 at high, and 25 at medium or any other
		// density.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			spacing = 38;
			break;
		case DisplayMetrics.DENSITY_LOW:
			spacing = 19;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			spacing = 25;
			break;
		default:
			spacing = 25;
		}
	}
	
	public void clearDrops(){
		this.drops.clear();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		
		if (this.drops.size() < 101) {
			// Index 0..6, so bitmaps needs at least seven entries.
			int value = new Random().nextInt(7)+1;
			Bitmap bitmap = this.bitmaps.get(value-1);
			FallingSprite drop = new FallingSprite(bitmap, canvas.getHeight());
			this.drops.add(drop);
		}
		
		// Only the oldest 25 drops are ever drawn; later ones stay in the list unseen.
		int maxDrops = Math.min(25, this.drops.size());
		for (int i = 0; i < maxDrops; i++) {
			FallingSprite drop = drops.get(i);
			// Finished drops are still drawn in place but no longer moved.
			if(!drop.isDone()) {
				drop.moveInDirection(0);
			}
			drop.draw(canvas);
		}
		invalidate();
	}

}
