/*
 * Animates photo sprites in a self-repeating draw loop: each onDraw adds a pair of BubbleSprites
 * and one FishSprite until the bubble list passes 100, then updates and draws at most the first 20
 * entries of each list and calls invalidate() to request the next frame. clearAll() empties both
 * lists so the growth starts again.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper6.BubbleSprite;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper6.FishSprite;

public class PhotoBlendView extends View{
	
	private Paint paint = new Paint();
	private ArrayList<BubbleSprite> petals = new ArrayList<BubbleSprite>();
	private ArrayList<FishSprite> leaves = new ArrayList<FishSprite>();
	private ArrayList<Bitmap> bitmapsA;
	private ArrayList<Bitmap> bitmapsB;
	private ArrayList<Bitmap> bitmapsC;
	private Random random = new Random();
	

	public PhotoBlendView(Context context, ArrayList<Bitmap> bitmapsA, ArrayList<Bitmap> bitmapsB, ArrayList<Bitmap> bitmapsC) {
		super(context);
		this.bitmapsA = bitmapsA;
		this.bitmapsB = bitmapsB;
		this.bitmapsC = bitmapsC;
		
	}
	
	public void clearAll() {
		this.petals.clear();
		this.leaves.clear();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		// Two petals are added per frame, so growth stops at 102 (a size of 100 still passes this
		// check), while leaves stop at 51.
		if(this.petals.size() < 101) {
			
			// Index 0..4, so bitmapsA and bitmapsB each need at least five bitmaps; both sprites
			// of the pair use the same index.
			int value = random.nextInt(5);
			
			Bitmap bitmap = bitmapsA.get(value);
			BubbleSprite petal = new BubbleSprite(bitmap, bitmap, canvas.getHeight(), canvas.getWidth(), 1, 1, 1);
			this.petals.add(petal);
			
			Bitmap bitmapTwo = bitmapsB.get(value);
			BubbleSprite petalTwo = new BubbleSprite(bitmapTwo, bitmapTwo, canvas.getHeight(), canvas.getWidth(), 1, 1, 2);
			this.petals.add(petalTwo);
			
			
			// valueTwo is 1 or 2, giving bitmapsC index 0 or 1, so that list needs at least two
			// bitmaps.
			int valueTwo = random.nextInt(2)+1;
			Bitmap bitmapThree = bitmapsC.get(valueTwo-1);
			FishSprite leaf = new FishSprite(bitmapThree, canvas.getHeight(), canvas.getWidth(), 0);
			this.leaves.add(leaf);
			
		}
		int maxPetalT = Math.min(20, this.petals.size());
		for (int i = 0; i < maxPetalT; i++) {
			BubbleSprite petal = petals.get(i);
			if (petal.getType() == 1) {
			petal.update();
			petal.draw(canvas, paint);
			}
		}
		
		// A second pass draws type-2 petals over type-1; pairs are added alternately, so of the
		// first 20 entries 10 are of each type.
		int maxPetalTT = Math.min(20, this.petals.size());
		for (int i = 0; i < maxPetalTT; i++) {
			BubbleSprite petal = petals.get(i);
			if (petal.getType() == 2) {
			petal.update();
			petal.draw(canvas, paint);
			}
		}
		
		int maxLeaf = Math.min(20, this.leaves.size());
		for (int i = 0; i < maxLeaf; i++) {
			FishSprite leaf = leaves.get(i);
			if (!leaf.isFlagged()) {
			leaf.move(0);
			}
			leaf.draw(canvas, paint);
		}
		
		invalidate();
	}

}
