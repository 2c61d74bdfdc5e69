/*
 * A sprite that shrinks a bitmap by a random factor for its size class, drifts across a canvas and
 * wraps around, and can be pushed away from a point. update() moves it and draw() paints it, while
 * swim() nudges it away from a given point. swim() and update() share idle and idleFrames: a
 * swim() call made while idle is false makes later update() calls run the reversed movement, and
 * makes draw() use the secondary bitmap, until a swim() call with idle true clears it. The
 * bitmap-less constructor leaves both scaled bitmaps null, so draw() skips, and methods that read
 * their width need setBitmaps() first.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper6;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class BubbleSprite {
	Bitmap sourceBitmap,secondaryBitmap;
	private float posX, posY;
	private float speed, drift, step;
	private Bitmap scaledBitmap, scaledSecondary;
	private int maxX;
	float scale;
	public int type;
	private boolean flagged;
	private float startY;
	 /**
	  * Set by update() and read by swim(): true means the last update() took the reversed branch.
	  */
	 boolean idle;
	/**
	 * Counts swim() calls made while idle was false; any value above zero selects the reversed
	 * movement and the secondary bitmap.
	 */
	int idleFrames = 0;
	Random random = new Random();
	
	public BubbleSprite(int rangeY, int rangeX,int size, int speedRange, int type){
		
		System.out.println("bubble");
		this.type=type;
		
		// speed lies in [1, 1 + speedRange).
		speed = 1 + random.nextFloat() * speedRange;
       
		// Each size class draws a random scale and replaces a too-small draw with a fixed value;
		// for size 0, a draw of 0.25 gives 0.075, which is at most 0.1 and becomes 0.2. Any other
		// size leaves scale at 0.
		if(size==0){
	        scale=random.nextFloat()* 0.3f;
	        if(scale<=.1){
	        	scale=.2f;
	        }
		}else if(size==3){
	        scale=random.nextFloat()* 0.7f;
	        if(scale<=.2){
	        	scale=.6f;
	        }
		}else if(size==2){
	        scale=random.nextFloat()* 0.6f;
	        if(scale<=.15){
	        	scale=.47f;
	        }
		}else if(size==1){
	        scale=random.nextFloat()* 0.5f;
	        if(scale<=.1){
	        	scale=.32f;
	        }
		}

        startY=random.nextFloat()*rangeY;
        posY=startY;

		// Starts off the left side at a fixed offset, since no bitmap width is known here.
		posX = -100;

		maxX = (int) (rangeX +30);
		step = 8;
		flagged=false;
		// drift starts in [0, 2); values of 1.5 or more are shifted by -3, so the final drift lies
		// in [0, 1.5) or [-1.5, -1).
		drift=random.nextFloat()*2;
		if(drift>=1.5){
			drift=drift-3;
		}

	}
	
	
	
	public BubbleSprite(Bitmap bitmap,Bitmap secondaryBitmap, int rangeY,int rangeX,int size, int speedRange, int type){
		this.sourceBitmap=bitmap;
		this.secondaryBitmap=secondaryBitmap;
		System.out.println("bubble");
		this.type=type;
		
		speed = 1 + random.nextFloat() * speedRange;
       
		if(size==0){
	        scale=random.nextFloat()* 0.3f;
	        if(scale<=.1){
	        	scale=.2f;
	        }
		}else if(size==3){
	        scale=random.nextFloat()* 0.7f;
	        if(scale<=.2){
	        	scale=.6f;
	        }
		}else if(size==2){
	        scale=random.nextFloat()* 0.6f;
	        if(scale<=.15){
	        	scale=.47f;
	        }
		}else if(size==1){
	        scale=random.nextFloat()* 0.5f;
	        if(scale<=.1){
	        	scale=.32f;
	        }
		}

		
		
		
		int scaledBitmapX = (int) (bitmap.getWidth() * scale);
		int scaledBitmapY = (int) (bitmap.getHeight() * scale);
		// A zero width or height, as from scale 0, falls back to a third of the source size; a
		// 90-pixel-wide bitmap at scale 0 becomes 30 pixels wide.
		if (scaledBitmapX == 0 || scaledBitmapY ==0) {
			scaledBitmapX = bitmap.getWidth() / 3;
			scaledBitmapY = bitmap.getHeight() / 3;
		}
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledBitmapX,
				scaledBitmapY, true);
		scaledSecondary = Bitmap.createScaledBitmap(secondaryBitmap, scaledBitmapX,
				scaledBitmapY, true);
		
        startY=random.nextFloat()*rangeY;
        posY=startY;

		// Starts with its right edge at x = 0, just out of view; it wraps once posX reaches maxX.
		posX = -scaledBitmap.getWidth();

		maxX = (int) (rangeX +scaledBitmap.getWidth());
		step = 8;
		flagged=false;
		drift=random.nextFloat()*2;
		if(drift>=1.5){
			drift=drift-3;
		}
	}

	public float getPosX() {
		return posX;
	}

	public void swim(float x, float y) {
		if(idle)idleFrames=0;else idleFrames++;
		float bitmapCenterX = posX + scaledBitmap.getWidth()/2.0f;
        float bitmapCenterY = posY + scaledBitmap.getHeight()/2.0f;

        // The sprite moves away from (x, y) on both axes: a center left of or level with x moves
        // further left, and a center above or level with y moves further up.
        if (bitmapCenterX <= x) {
            posX -= step;
            if(bitmapCenterY <= y){ 
                posY -= step;
            }else{
                posY += step;
            }

        } else {
            posX += step;
            if(bitmapCenterY <= y){ 
                posY -= step;
            }else{
                posY += step;
            }

       }


        // step decays by 0.9 per call (8, 7.2, 6.48 and so on); the 20th call drops it below 1,
        // which resets it to 8 and clears flagged after about 70 pixels of travel per axis.
        step=(float) (step*0.9);

        if(step<1){
            step=8;
            flagged=false;
        }
	}



	/**
	 * Draws a new scale for the size class and rebuilds both scaled copies from the stored source
	 * bitmaps.
	 */
	public void setFishSize(int size) {
		System.out.println("setfishsize");
		if(size==0){
	        scale=random.nextFloat()* 0.3f;
	        if(scale<=.1){
	        	scale=.2f;
	        }
		}else if(size==3){
	        scale=random.nextFloat()* 0.7f;
	        if(scale<=.2){
	        	scale=.6f;
	        }
		}else if(size==2){
	        scale=random.nextFloat()* 0.6f;
	        if(scale<=.15){
	        	scale=.47f;
	        }
		}else if(size==1){
	        scale=random.nextFloat()* 0.5f;
	        if(scale<=.1){
	        	scale=.32f;
	        }
		}
		
		int scaledBitmapX = (int) (sourceBitmap.getWidth() * scale);
		int scaledBitmapY = (int) (sourceBitmap.getHeight() * scale);
		if (scaledBitmapX == 0 || scaledBitmapY ==0) {
			scaledBitmapX = sourceBitmap.getWidth() / 3;
			scaledBitmapY = sourceBitmap.getHeight() / 3;
		}
		scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, scaledBitmapX,
				scaledBitmapY, true);
		scaledSecondary = Bitmap.createScaledBitmap(secondaryBitmap, scaledBitmapX,
				scaledBitmapY, true);
		
	}



	public void setBitmaps(Bitmap bitmap, Bitmap secondaryBitmap) {
		System.out.println("setbitmap");
		this.sourceBitmap = bitmap;
		this.secondaryBitmap=secondaryBitmap;
		// Keeps the current scale and resizes both new bitmaps to the same size, so the two copies
		// stay interchangeable in draw().
		int scaledBitmapX = (int) (bitmap.getWidth() * scale);
		int scaledBitmapY = (int) (bitmap.getHeight() * scale);
		if (scaledBitmapX == 0 || scaledBitmapY ==0) {
			scaledBitmapX = bitmap.getWidth() / 3;
			scaledBitmapY = bitmap.getHeight() / 3;
		}

		scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledBitmapX,
				scaledBitmapY, true);
		
		scaledSecondary = Bitmap.createScaledBitmap(secondaryBitmap, scaledBitmapX,
				scaledBitmapY, true);

		
	}



	public void draw(Canvas canvas, Paint paint) {
		if(idleFrames > 0){
			canvas.drawBitmap(scaledSecondary, posX, posY,paint);
		}else{
			if(scaledBitmap==null)return;
			canvas.drawBitmap(scaledBitmap, posX, posY,paint);
		}		
	}



	public void setFlagged(boolean b) {
		flagged=b;
		System.out.println("flag"+b);
	}



	public float getPosY() {
		return posY;
	}



	public boolean isFlagged() {
		return flagged;
	}



	public Bitmap getScaledBitmap() {
		return scaledBitmap;
	}



	public void update() {
		// Reversed branch: type 1 moves right and type 2 moves left, neither wraps, and other
		// types stay still.
		if(idleFrames>0){
		if(type == 1)
		{
			posX = posX+speed;
			posY =posY+ drift;
		}
		else if(type==2)
		{
			posX=posX-speed;
			posY =posY+ drift;
		}
		idle=true;
		}else{
		posY =posY+ drift;
		if (type == 1) {
			posX =posX- speed;
			// Wraps once the whole width is past the left edge.
			if (posX <= -scaledBitmap.getWidth()) {
				posX = maxX;
				posY = startY;

			}
		} else if (type == 2) {
			posX = posX+speed;
			// Type 2 wraps back to the left, placed at minus height plus width so it re-enters
			// from further out.
			if (posX >= maxX) {
				posX = -scaledBitmap.getHeight()
						- scaledBitmap.getWidth();
				posY = startY;
			}
		}
		idle=false;
		}
	}



	public int getType() {
		return type;
	}
}
