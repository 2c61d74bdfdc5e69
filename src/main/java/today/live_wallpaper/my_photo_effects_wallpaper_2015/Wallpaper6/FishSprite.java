/*
 * A sprite that shows a scaled bitmap moving across or up a canvas, wraps to a reset position once
 * it leaves the view, and can be pushed away from a point by swim(). The type field sets the
 * scale, while move() takes its own type argument to choose the path.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper6;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class FishSprite {
	Bitmap sourceBitmap;
	private float posX, posY;
	private float speedX, speedY, driftX, driftY, step;
	private Bitmap scaledBitmap;
	private int resetX;
	float scale;
	public int type;
	private float startX;
	private float resetY;
	private boolean flagged;
	
	public FishSprite(Bitmap bitmap,int rangeY, int rangeX, int type){
		Random random = new Random();
		this.sourceBitmap=bitmap;
		this.type=type;
		
        // speedX lies in [1, 4) and speedY in [1, 7).
        speedX = 1 + random.nextFloat() * 3;
        speedY = 1 + random.nextFloat() * 6;
        // Type 0 draws a scale below 0.3 and replaces anything at most 0.01 with 0.1; types 1 to 3
        // use fixed scales, and any other type leaves scale at 0, which the fallback below turns
        // into a quarter of the source size.
        if(type==0){
	        scale=random.nextFloat()* 0.3f;
	        if(scale<=.01){
	        	scale=.1f;
	        }

		}else if(type==3){
        scale=.3f;
		}else if(type==2){
			scale=.2f;
		}else if(type==1){
			scale=.1f;
		}
		int scaledBitmapX = (int) (bitmap.getWidth() * scale);
		int scaledBitmapY = (int) (bitmap.getHeight() * scale);
		if (scaledBitmapX == 0 || scaledBitmapY ==0) {
			scaledBitmapX = bitmap.getWidth() / 4;
			scaledBitmapY = bitmap.getHeight() / 4;
		}

		scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledBitmapX,
				scaledBitmapY, true);
		
        startX = random.nextFloat()*rangeX;
		posX =startX;
        resetY = random.nextFloat()*rangeY;
        posY=-scaledBitmap.getHeight();
		// resetX holds rangeY plus the scaled height; move() uses it as the horizontal wrap point
		// for types 1 and 2 and as the vertical restart for type 0.
		resetX=rangeY + scaledBitmap.getHeight();
		step=8;
		flagged=false;
		// driftX starts in [0, 3), and values of 1.5 or more are shifted by -3, giving [-1.5,
		// 1.5); driftY stays in [0, 2), so it never moves the sprite upward.
		driftX=random.nextFloat()*3;
		driftY=random.nextFloat()*2;
		if(driftX>=1.5){
			driftX=driftX-3;
		}

	}

	public float getPosX() {
		return posX;
	}

	public void swim(float x, float y) {
		float bitmapCenterX = posX + scaledBitmap.getWidth()/2.0f;
        float bitmapCenterY = posY + scaledBitmap.getHeight()/2.0f;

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


        // Starting from 8 and shrinking by 0.9 per call, step falls below 1 on the 20th call, then
        // resets to 8 and clears flagged.
        step=(float) (step*0.9);

        if(step<1){
            step=8;
            flagged=false;
        }
	}

	/**
	 * Any type other than 0, 1 or 2 leaves the position unchanged.
	 */
	public void move(int type) {


		if(type==1){

			posX-= speedX;
			posY+=driftY;
			if(posX <= -scaledBitmap.getWidth())
            {
				posX = resetX;
				posY = resetY;
			}
		}
		else if(type==2){
			posX+=speedX;
			posY+=driftY;
				 if(posX >= resetX)
		            {
					 posX = -scaledBitmap.getWidth();
					 posY = resetY;
		            }
			}
		else if(type==0){
			posY-=speedY;
			posX+=driftX;
			 if(posY <= -scaledBitmap.getHeight())
	            {
				 posY = resetX;
				 posX = startX;
	             }
		}

	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(scaledBitmap, posX, posY,paint);		
	}

	public void setFlagged(boolean b) {
		flagged=b;
	}

	public float getPosY() {
		return posY;
	}

	/**
	 * Recomputes the scale for the new type from the stored source bitmap; a type outside 0 to 3
	 * keeps the previous scale.
	 */
	public void setType(int i) {
		this.type=i;
		 if(type==0){
				Random random = new Random();
		        scale=random.nextFloat()* 0.3f;
		        if(scale<=.01){
		        	scale=.1f;
		        }

			}else if(type==3){
	        scale=.3f;
			}else if(type==2){
				scale=.2f;
			}else if(type==1){
				scale=.1f;
			}
			int scaledBitmapX = (int) (sourceBitmap.getWidth() * scale);
			int scaledBitmapY = (int) (sourceBitmap.getHeight() * scale);
			if (scaledBitmapX == 0 || scaledBitmapY ==0) {
				scaledBitmapX = sourceBitmap.getWidth() / 4;
				scaledBitmapY = sourceBitmap.getHeight() / 4;
			}

			scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, scaledBitmapX,
					scaledBitmapY, true);
			
		
		
	}

	public boolean isFlagged() {
		return flagged;
	}

	public Bitmap getScaledBitmap() {
		return scaledBitmap;
	}




}
