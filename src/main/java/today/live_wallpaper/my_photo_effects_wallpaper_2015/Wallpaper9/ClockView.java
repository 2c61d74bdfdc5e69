/*
 * Draws an analog clock: a dial image with hour, minute and second hand images, each centred on
 * the view. A handler message that re-posts itself rotates the hands to the current time once a
 * second. One finger drags the whole clock and two fingers pinch-zoom it. When a finger lifts, the
 * resulting matrix is saved to preferences as nine comma-separated values. Call setPref before any
 * touch ends and setarrow before the animation ends, then call loadResources or startTicking to
 * start the clock.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper9;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import java.util.Calendar;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;

public class ClockView extends View
{	
	/**
	 * Set true only by startTicking and never reset in this class; the handler and updateTime both
	 * check it before doing any work.
	 */
	private boolean running = false;
	private boolean touchLocked;
	private Bitmap dialBitmap;
	private Bitmap hourBitmap;
	private Bitmap minuteBitmap;
	private Bitmap secondBitmap;
	/**
	 * Hand rotations in degrees, written by updateTime; they stay -1 until the first tick.
	 */
	private int hourAngle = -1;
	private int minuteAngle = -1;
	private int secondAngle = -1;
	private int dialResId = R.drawable.dial1;
	private int hourResId = R.drawable.hr;
	private int minuteResId = R.drawable.min;
	private int secondResId = R.drawable.sec;
	private int maskResId;
	/**
	 * Static, so every ClockView shares this snapshot; it holds the matrix as it was when the
	 * current gesture began.
	 */
	public static Matrix savedMatrix = new Matrix();
	/**
	 * The user's pan and zoom, applied to the whole canvas in onDraw and rebuilt from savedMatrix
	 * on each move.
	 */
	Matrix matrix = new Matrix();
	/**
	 * 0 means no gesture, 1 a one-finger drag and 2 a two-finger pinch.
	 */
	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * First two pointers' positions at pinch start, ordered x0, x1, y0, y1; null outside a pinch.
	 */
	float[] pointerCoords= null;
	float startRotation = 0f;
	float startSpacing = 1f;
	
    Button arrowButton;
    Animation animation ;
    
    SharedPreferences prefs;

	/**
	 * Each handled message re-posts itself, so one message chain drives the clock until running
	 * turns false or the view leaves the screen.
	 */
	private Handler tickHandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) 
		{
			if (running)
			{
				updateTime();
				// tick again in one second while running
				tickHandler.sendEmptyMessageDelayed(0, 1000); 
			}
		}
	};
	public ClockView(Context context)
	{
		super(context);
		initView(context);
	}
	/** For layouts, such as the clock picker's pages. */
	public ClockView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	/** Off the screen the clock stops ticking; back on it, it ticks again if it was started. */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		tickHandler.removeMessages(0);
	}
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (running)
		{
			// Clearing queued ticks first keeps a single message chain, so the clock never ticks
			// twice a second.
			tickHandler.removeMessages(0);
			tickHandler.sendEmptyMessage(0);
		}
	}
	public void startTicking() {  
		// A second call would start a second chain of ticks.
		if (running)
		{
			return;
		}
		running = true;
		Calendar cal = Calendar.getInstance();      
		// first tick after a short delay taken from the current milliseconds
		int firstDelay = (int) cal.getTimeInMillis() % 100;    
		tickHandler.sendEmptyMessageDelayed(0, firstDelay); 
	} 
	
	public void setBitmaps(Bitmap background, Bitmap city,
			Bitmap hourBitmap, Bitmap minuteBitmap, Bitmap secondBitmap)
	{
		this.dialBitmap = background;
		this.hourBitmap = hourBitmap;
		this.minuteBitmap = minuteBitmap;
		this.secondBitmap = secondBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{	
		
		
		super.onDraw(canvas);
		
		// Applying the gesture matrix here moves and scales the dial and all hands together.
		canvas.setMatrix(matrix);
		
		if (dialBitmap != null)
		{
			canvas.drawBitmap(dialBitmap, canvas.getWidth() / 2 - dialBitmap.getWidth() / 2, canvas.getHeight() / 2 - dialBitmap.getHeight() / 2, null);
		}
		if (hourBitmap != null)
		{
			// save and restore keep each hand's rotation from adding to the next hand's.
			canvas.save();
			canvas.rotate(hourAngle, canvas.getWidth() / 2, canvas.getHeight() / 2);
			canvas.drawBitmap(hourBitmap, canvas.getWidth() / 2 - hourBitmap.getWidth() / 2, canvas.getHeight() / 2 - hourBitmap.getHeight() / 2, null);
			canvas.restore();
		}
		if (minuteBitmap != null)
		{
			canvas.save();
			canvas.rotate(minuteAngle, canvas.getWidth() / 2, canvas.getHeight() / 2);
			canvas.drawBitmap(minuteBitmap, canvas.getWidth() / 2 - minuteBitmap.getWidth() / 2, canvas.getHeight() / 2 - minuteBitmap.getHeight() / 2, null);
			canvas.restore();
		}
		if (secondBitmap != null)
		{
			canvas.save();
			canvas.rotate(secondAngle, canvas.getWidth() / 2, canvas.getHeight() / 2);
			canvas.drawBitmap(secondBitmap, canvas.getWidth() / 2 - secondBitmap.getWidth() / 2, canvas.getHeight() / 2 - secondBitmap.getHeight() / 2, null);
			canvas.restore();
		}
		
	}

	private void updateTime()
	{
		if (!running)
		{	
			// Don't bother updating the time, nobody's looking
			return;
		}
		Calendar cal = Calendar.getInstance();
		int hour24 = cal.get(Calendar.HOUR);
		int minute = cal.get(Calendar.MINUTE); 
		int second = cal.get(Calendar.SECOND);
		
		// Calendar.HOUR runs 0 to 11, and the hour hand gains 6 degrees every 12 minutes; at 3:45
		// that is 90 + 45/12*6 = 90 + 18 = 108 degrees.
		hourAngle = hour24 * 30;
		hourAngle += minute / 12 * 6; 
		secondAngle = second * 6;
		minuteAngle = minute * 6;
		
		invalidate();
		System.gc();
	}
	private void initView(Context context)
	{
		// The listener dereferences arrowButton when the animation ends, so setarrow must be
		// called before then.
		animation= AnimationUtils.loadAnimation(context,R.anim.upanddowen);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				arrowButton.setVisibility(View.INVISIBLE);
				
			}
		});
		  
		
			// Decodes the default images so the clock can draw before any setter is called.
			setHourResource(hourResId);
			setBackgroundResource(dialResId);
		setMinuteResource( minuteResId);
		setSecondResource( secondResId);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Returning false leaves the whole gesture to other views.
		if(touchLocked)//touch interaction is disabled
		{
			return false;
		}
		else
		{
	        switch (event.getAction() & MotionEvent.ACTION_MASK) 
	        {
		         case MotionEvent.ACTION_DOWN:
			        // Later moves are applied to this snapshot, so the offsets do not build up
			        // across events.
			        savedMatrix.set(matrix);
			        startPoint.set(event.getX(), event.getY());
			        touchMode = 1;
			        pointerCoords = null;
			        break;

		        case MotionEvent.ACTION_POINTER_DOWN:
			        // A second finger turns the drag into a pinch measured from the current
			        // spacing and midpoint.
			        startSpacing = spacing(event);
			        savedMatrix.set(matrix);
			        midpoint(midPoint, event);
			        touchMode = 2;
			        pointerCoords = new float[4];
			        pointerCoords[0] = event.getX(0);
			        pointerCoords[1] = event.getX(1);
			        pointerCoords[2] = event.getY(0);
			        pointerCoords[3] = event.getY(1);
			        break;
		         case MotionEvent.ACTION_MOVE:
			        if (touchMode == 1) 
			        {
				        // Translates by the total distance from the touch-down point.
				        matrix.set(savedMatrix);
				         matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
			        }
			        else if (touchMode == 2) 
			        {
				        if (event.getPointerCount() == 2) 
				        {
					         float newSpacing = spacing(event);
					         matrix.set(savedMatrix);

					        // Scale the object 
					         if (newSpacing > 10f) 
					         {
						         float scale = newSpacing / startSpacing;
						         matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					        }
					         // Record the current rotation angle
					         if (pointerCoords != null)
					        {
						        startRotation = rotationAngle(event);
				                
					        }
			
				        }
			        }
			        break;
		         case MotionEvent.ACTION_UP:
		         case MotionEvent.ACTION_POINTER_UP:
		         
		         // Any lifted finger ends the gesture, so after a pinch the remaining finger does
		         // not drag until it touches down again.
		         touchMode = 0;
		         pointerCoords = null;

	        	float[] matrixmap = new float[9];
		         
		         matrix.getValues(matrixmap);
		         // prefs comes only from setPref; without that call this line throws.
		         SharedPreferences.Editor editor = prefs.edit();
		         editor.putString("save_matrix_values", matrixmap[0]+","+matrixmap[1]+","+matrixmap[2]+","+matrixmap[3]+","+matrixmap[4]+","+matrixmap[5]+","+matrixmap[6]+","+matrixmap[7]+","+matrixmap[8]);
		         editor.apply();
		         break;
		         }
		        invalidate();
		        matrix.toString();
		        // Returning true keeps the later events of this gesture coming to this view.
		        return true;
		}
	}
	private float rotationAngle(MotionEvent event) {
		// Gives the angle of the line from pointer 1 to pointer 0, in -180 to 180 degrees; pointer
		// 0 at (100,0) and pointer 1 at (0,0) give 0.
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
	        return (float) Math.toDegrees(radians);
	}
	private float spacing(MotionEvent event) { 
		// Straight-line distance between the first two pointers; (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
	         float y = event.getY(0) - event.getY(1);
	         return (float) Math.sqrt(x * x + y * y); 
	} 
	private void midpoint(PointF point, MotionEvent event)
	{
		float x = event.getX(0) + event.getX(1); 
		float y = event.getY(0) + event.getY(1);
		// Half the sum, e.g. pointers at x 100 and 300 give 200.
		point.set(x / 2, y / 2);    
	}
	@Override
	public void setBackgroundResource(int resId)
	{
		if (dialBitmap != null)
		{
			try
			{
				dialBitmap.recycle();
				dialBitmap = null;
			}
			catch (Exception e)
			{e.printStackTrace();}
		}
		 dialBitmap = BitmapFactory.decodeResource(getResources(), dialResId);
	}
	public void setDialResource(int resId)
	{
		dialResId = resId;
		// If no dial bitmap exists yet, the NullPointerException from recycle is caught and
		// printed, and the new image is still decoded.
		try
		{
			dialBitmap.recycle();
			dialBitmap = null;
		}
		catch (Exception e)
		{e.printStackTrace();}
		dialBitmap = BitmapFactory.decodeResource(getResources(), dialResId);
	}
	public void setHourResource(int resId)
	{
		// Recycling the old bitmap before decoding the new one frees its pixel memory first.
		if (hourBitmap != null)
		{
			try
			{
				hourBitmap.recycle();
				hourBitmap = null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				}
		}
		hourResId = resId;
		hourBitmap = BitmapFactory.decodeResource(getResources(), resId);
	}
	
	
	
	
	
	public void setMinuteResource( int resId)
	{	
		minuteResId=resId;
		if (minuteBitmap != null)
		{
			try
			{
				minuteBitmap.recycle();
				minuteBitmap = null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				}
		}
		minuteBitmap = BitmapFactory.decodeResource(getResources(), resId);
	}
	public void setSecondResource( int resId)
	{
		secondResId=resId;
		try
		{
			if (secondBitmap != null)
			{
				secondBitmap.recycle();
				secondBitmap = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			}
		secondBitmap = BitmapFactory.decodeResource(getResources(), resId);
	}
	@Override
	public void setOnClickListener(View.OnClickListener l)
	{
		super.setOnClickListener(l);
	}
	/** The dial's mask; like setBitmaps' second bitmap, it is kept but not drawn. */
	public void setMaskResource(int resId)
	{
		maskResId = resId;
	}
	/** Shows the images set above at the current time, kept up to date each second. */
	public void loadResources()
	{
		startTicking();
	}
	/**
	 * Needed before a touch ends, when the matrix is written.
	 */
	public void setPref(SharedPreferences p)
	{
		prefs = p;
	}
	public void setarrow(Button b)
	{
		arrowButton=b;
		
	}
}
