/*
 * Runs an Android live wallpaper that draws a background image and four sets of animated bitmap
 * sprites on a timed frame loop. The service owns the background settings and the decoded
 * background bitmap, which its engine reads and updates. The engine loads and rotates the sprite
 * bitmaps in onCreate, sizes the canvas and starts the loop in onSurfaceCreated, and fills the
 * sprite lists in onSurfaceChanged. Each frame is drawn by redraw, which posts the next frame
 * through a Handler message. Changes to shared preferences adjust the frame delay, the sprite
 * count and the background source while the engine runs.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper11.FallingLeaf;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper11.FlakeSprite;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper11.RisingLeaf;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper11.SlidingLeaf;

public class DigitalWallpaperService extends WallpaperService {
	
	/**
	 * Holds the engine most recently returned by onCreateEngine; it is cleared when the service is
	 * destroyed.
	 */
	private LiveEngine engine;
	private SharedPreferences prefs;
	/**
	 * Read as a Base64 string when backgroundMode is 1 and as a file path when it is 2; the
	 * default "0" applies to neither case.
	 */
	private String imageSource;
	/**
	 * Selects how background is loaded: 0 from the bundled resource, 1 from Base64 in imageSource,
	 * 2 from the file at imageSource; other values leave background unchanged.
	 */
	private int backgroundMode;
	private Bitmap background;
	private Paint paint;
	private boolean reloadPending ;
	
	public DigitalWallpaperService() {
		paint = new Paint();
	}

	/**
	 * Fills the whole canvas with gray, then draws the background at the top-left corner, so gray
	 * shows wherever the scaled background is smaller than the canvas. Uses the service's plain
	 * paint, not the engine's anti-aliased one.
	 */
	private void drawBackground(Canvas canvas){
		canvas.drawColor(getResources().getColor(R.color.gray1));
		canvas.drawBitmap(background,  0, 0, paint);
	}
	
	/**
	 * Returns null when the Base64 text cannot be decoded; BitmapFactory also yields null when the
	 * decoded bytes are not an image.
	 */
	public Bitmap decodeBitmap(String temp){
		byte[] encodeByte;
		Bitmap bitmap = null;
		try{
			encodeByte = Base64.decode(temp ,Base64.DEFAULT);
			bitmap =  BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		}catch(Exception e){
			e.getMessage();
			return null;
		}
		return bitmap;
	}
	@Override  
	public void onCreate() {
		super.onCreate();
	}

	@Override   
	public Engine onCreateEngine() {
		System.out.println("Service: onCreateEngine");
		engine = new LiveEngine();
		return engine;
	}
	@Override
	public void onDestroy() {
		engine = null;
		super.onDestroy();
	}

	/**
	 * Also implements the gesture listener, though every gesture callback returns false or does
	 * nothing.
	 */
	public class LiveEngine extends Engine implements 
	SharedPreferences.OnSharedPreferenceChangeListener, 
	GestureDetector.OnGestureListener { 
		private Paint paint;
		private Handler redrawHandler;
		private Bitmap firstBitmap;
		private Bitmap secondBitmap;
		private Bitmap thirdBitmap;
		private Bitmap fourthBitmap;
		private Bitmap cachedBitmap;
		private Random random;
		FallingLeaf currentLeaf=null;
		RisingLeaf currentRisingLeaf=null;
		SlidingLeaf currentSlidingLeaf=null;
		FlakeSprite currentFlake=null;
		private ArrayList<FallingLeaf> leaves;
		private ArrayList<RisingLeaf> risingLeaves;
		private ArrayList<SlidingLeaf> slidingLeaves;
		private ArrayList<FlakeSprite> flakes;
		/**
		 * Milliseconds between frames, parsed from the "leaf_falling_speed" setting; a larger
		 * value gives slower animation, e.g. the default "3" gives 3 ms.
		 */
		private int frameDelay;
		/**
		 * Upper bound on how many sprites of each kind are drawn per frame.
		 */
		private int spriteCount;
		private int canvasHeight;
		private int canvasWidth;
		private final int screenWidth;
		private final int screenHeight;
		/**
		 * Four rotations of the same four source bitmaps; all four lists share one index order, so
		 * index n is always the same image in different orientations.
		 */
		ArrayList<Bitmap> uprightBitmaps=new ArrayList<Bitmap>();
		ArrayList<Bitmap> rotated90Bitmaps=new ArrayList<Bitmap>();
		ArrayList<Bitmap> rotatedMinus90Bitmaps=new ArrayList<Bitmap>();
		ArrayList<Bitmap> rotated180Bitmaps=new ArrayList<Bitmap>();
		
		LiveEngine() {
			// Message 0 is the frame tick: each handled message draws one frame, and redraw queues
			// the next.
			redrawHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 0) {  
						try{
							redraw();
						}catch(NullPointerException n){
							redraw();
						}
					}
				} 
			};
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			screenWidth = displayMetrics.widthPixels;  
			screenHeight = displayMetrics.heightPixels; 
		} 
		
		/**
		 * Draws one frame: lock the canvas, paint the background, advance and draw each sprite
		 * list in a fixed order, post the canvas, then queue the next tick. If any step throws,
		 * the exception is swallowed, a locked canvas is still posted and the next tick queued.
		 */
		private void redraw() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try{
				canvas = holder.lockCanvas();
				drawBackground(canvas);
				// Taking the minimum caps the sprites drawn at spriteCount and keeps the index in
				// range should a list and spriteCount differ.
				int maxLeaves = Math.min(spriteCount, leaves.size());
				for(int i=0;i<maxLeaves; i++){
					currentLeaf=leaves.get(i);
					currentLeaf.advance();
					currentLeaf.draw(canvas);
				}
				int maxRisingLeaves = Math.min(spriteCount, risingLeaves.size());
				for(int i=0; i<maxRisingLeaves; i++){
					currentRisingLeaf = risingLeaves.get(i);
					currentRisingLeaf.advance();
					currentRisingLeaf.draw(canvas);
				}
				int maxSlidingLeaves = Math.min(spriteCount, slidingLeaves.size());
				for(int i=0; i<maxSlidingLeaves; i++){
					currentSlidingLeaf = slidingLeaves.get(i);
					currentSlidingLeaf.advance();
					currentSlidingLeaf.draw(canvas);
				}
				int maxFlakes = Math.min(spriteCount, flakes.size());
				for(int i=0; i<maxFlakes; i++){
					currentFlake = flakes.get(i);
					currentFlake.advance();
					currentFlake.draw(canvas);
				}
			}catch(Exception e){
			}finally{
				if(canvas != null) holder.unlockCanvasAndPost(canvas);
			}
			// Queued after every frame, drawn or not, so the loop keeps one frame per frameDelay
			// milliseconds.
			redrawHandler.sendEmptyMessageDelayed(0, frameDelay);
		}
		
		/**
		 * kind is 1 + nextInt(4), so it lies in 1..4 and the result is the entry at index 0 to 3.
		 * For example, nextInt returning 2 gives kind 3 and index 2. The collection must hold
		 * four bitmaps.
		 */
		Bitmap pickBitmap(ArrayList<Bitmap> collection){
			int kind=1+random.nextInt(4);
			Bitmap kindOfBitmap;
			switch(kind){
			case 1:
				kindOfBitmap=collection.get(0);
				break;
			case 2:
				kindOfBitmap=collection.get(1);
				break;
			case 3:
				kindOfBitmap=collection.get(2);
				break;
			case 4:
				kindOfBitmap=collection.get(3);
				break;
			default:
				kindOfBitmap=collection.get(0);
				break;
			}
			return kindOfBitmap;
		}

		@Override 
		public void onCreate(SurfaceHolder holder) {   	
			super.onCreate(holder); 
			System.out.println("Engine: onCreate");
			leaves = new ArrayList<FallingLeaf>();
			risingLeaves = new ArrayList<RisingLeaf>();
			slidingLeaves = new ArrayList<SlidingLeaf>();
			flakes = new ArrayList<FlakeSprite>();
			reloadPending = false;
			// These four bitmaps are the sources for every rotated copy below and are recycled in
			// onDestroy.
			firstBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.r1);
			secondBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b1);
			thirdBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.g1);
			fourthBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p1);
			
			uprightBitmaps.add(firstBitmap);
			uprightBitmaps.add(secondBitmap);
			uprightBitmaps.add(thirdBitmap);
			uprightBitmaps.add(fourthBitmap);
			
			// The first bitmap's size is used as the crop region for all four sources, so each of
			// the others must be at least this wide and high or createBitmap throws.
			int bitmapWidth = firstBitmap.getWidth();
			int bitmapHeight = firstBitmap.getHeight();
			Matrix rotationMatrix = new Matrix();
			rotationMatrix.setRotate(90f);
			rotated90Bitmaps.add(Bitmap.createBitmap(firstBitmap, 
					0, 0, bitmapWidth, bitmapHeight, rotationMatrix, true));
			rotated90Bitmaps.add(Bitmap.createBitmap(secondBitmap, 
					0, 0, bitmapWidth, bitmapHeight, rotationMatrix, true));
			rotated90Bitmaps.add(Bitmap.createBitmap(thirdBitmap, 
					0, 0, bitmapWidth, bitmapHeight, rotationMatrix, true));
			rotated90Bitmaps.add(Bitmap.createBitmap(fourthBitmap, 
					0, 0, bitmapWidth, bitmapHeight, rotationMatrix, true));
			// The matrix is reset before each new angle so the rotations do not accumulate.
			rotationMatrix.reset();
			rotationMatrix.setRotate(-90f);
			rotatedMinus90Bitmaps.add(Bitmap.createBitmap(firstBitmap, 
					0, 0, bitmapWidth, bitmapHeight, rotationMatrix, true));
			rotatedMinus90Bitmaps.add(Bitmap.createBitmap(secondBitmap, 
					0, 0, bitmapWidth, bitmapHeight, rotationMatrix, true));
			rotatedMinus90Bitmaps.add(Bitmap.createBitmap(thirdBitmap, 
					0, 0, bitmapWidth, bitmapHeight, rotationMatrix, true));
			rotatedMinus90Bitmaps.add(Bitmap.createBitmap(fourthBitmap, 
					0, 0, bitmapWidth, bitmapHeight, rotationMatrix, true));
			rotationMatrix.reset();
			rotationMatrix.setRotate(180f);
			rotated180Bitmaps.add(Bitmap.createBitmap(firstBitmap, 
					0, 0, bitmapWidth, bitmapHeight, rotationMatrix, true));
			rotated180Bitmaps.add(Bitmap.createBitmap(secondBitmap, 
					0, 0, bitmapWidth, bitmapHeight, rotationMatrix, true));
			rotated180Bitmaps.add(Bitmap.createBitmap(thirdBitmap, 
					0, 0, bitmapWidth, bitmapHeight, rotationMatrix, true));
			rotated180Bitmaps.add(Bitmap.createBitmap(fourthBitmap, 
					0, 0, bitmapWidth, bitmapHeight, rotationMatrix, true));
			paint = new Paint(); 
			paint.setAntiAlias(true);
			random = new Random();
			prefs = PreferenceManager.getDefaultSharedPreferences(DigitalWallpaperService.this);
			imageSource = prefs.getString("bgimage", "0");
			backgroundMode = prefs.getInt("bgvalue", 0);
			// Loads the background in the same way as onSurfaceCreated, the default frame too when
			// decoding yields null.
			if(backgroundMode == 0){
				background = BitmapFactory.decodeResource(getResources(),R.drawable.default_frame, null);	
			}else if(backgroundMode == 1){
				background = decodeBitmap(imageSource);	
			}else if(backgroundMode == 2){
				background = BitmapFactory.decodeFile(imageSource);
			}
			if(background == null){
				background = BitmapFactory.decodeResource(getResources(),R.drawable.default_frame, null);
			}
			// Registered before the sprite settings are read, so later edits reach
			// onSharedPreferenceChanged.
			prefs.registerOnSharedPreferenceChangeListener(this);
			String freq=prefs.getString("leaf_falling_speed", "3");
			String numerical=prefs.getString("leaf_number", "3");
			// parseInt throws NumberFormatException if a stored value is not a plain integer.
			frameDelay=Integer.parseInt(freq);
			spriteCount=Integer.parseInt(numerical);
			setTouchEventsEnabled(true);
			// Scaled to the display size here; onSurfaceCreated scales it again to the canvas
			// size.
			background = Bitmap.createScaledBitmap(background ,screenWidth, screenHeight, true);
		}
		
		@Override
		public void onDestroy() {
		  	 System.out.println("Engine: onDestroy");
		     // The pending tick is removed first, so no frame runs after the listener is gone and
		     // the source bitmaps are recycled.
		     redrawHandler.removeMessages(0);
		     PreferenceManager.getDefaultSharedPreferences(DigitalWallpaperService.this).unregisterOnSharedPreferenceChangeListener(this);
			 super.onDestroy();	 
			 // Only the four source bitmaps are recycled here.
			 if(firstBitmap!=null){
				 firstBitmap.recycle();
				 firstBitmap=null;
		     }
			if(secondBitmap!=null){
		    	 secondBitmap.recycle();
		    	 secondBitmap = null; 
		     }   
			if(thirdBitmap!=null){
			 	 thirdBitmap.recycle();
			 	 thirdBitmap = null; 
			}	
			if(fourthBitmap!=null){
			 	 fourthBitmap.recycle();
			 	 fourthBitmap= null; 
			}
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;      
		}

		@Override	     
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {   
		}

		@Override        
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			System.out.println("xPixelOffset: "+xPixelOffset+", yPixelOffset: "+yPixelOffset);
		}

		@Override   
		public boolean onScroll(MotionEvent e1, MotionEvent e2,   
				float distanceX, float distanceY) {   
			return false; 
		}                  

		@Override    
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Each case updates only the field for its key. A new background source or mode takes
			// effect the next time onSurfaceCreated loads the background.
			switch (key) {
			case "bgimage":
				imageSource = sharedPreferences.getString(key, "0");
				break;
			case "bgvalue":
				backgroundMode = sharedPreferences.getInt(key, 0);
				break;
			case "leaf_falling_speed":
				String freq = sharedPreferences.getString(key, "3");
				frameDelay = Integer.parseInt(freq);
				break;
			case "leaf_number":
				String numerical=sharedPreferences.getString(key, "3");
				int newSpriteCount=Integer.parseInt(numerical);
				try{
					// Growing appends the difference to each of the four lists, each sprite built
					// with a randomly chosen bitmap from its own rotation set. For example, going
					// from 3 to 5 adds two sprites to each list.
					if(newSpriteCount>spriteCount){
						for(int i=0;i<newSpriteCount-spriteCount;i++){    
							leaves.add(new FallingLeaf(pickBitmap(rotated180Bitmaps), canvasHeight, canvasWidth));
							risingLeaves.add(new RisingLeaf(pickBitmap(uprightBitmaps), canvasHeight, canvasWidth));
							slidingLeaves.add(new SlidingLeaf(pickBitmap(rotated90Bitmaps), canvasHeight, canvasWidth));
							flakes.add(new FlakeSprite(pickBitmap(rotatedMinus90Bitmaps), canvasHeight, canvasWidth));
						}
					}else if(newSpriteCount<spriteCount){
						for(int i=0;i<spriteCount-newSpriteCount;i++){
							flakes.remove(flakes.size() - 1);
							leaves.remove(leaves.size() - 1);
							risingLeaves.remove(risingLeaves.size() - 1);
							slidingLeaves.remove(slidingLeaves.size() - 1);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					// spriteCount always takes the new value, even when adding or removing sprites
					// failed, since redraw caps drawing by it.
					spriteCount=newSpriteCount;	
				}
				break;
			}
		}   

		@Override
		public void onShowPress(MotionEvent e) {

		}  

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			System.gc();
			super.onSurfaceChanged(holder, format, width, height);
			reloadPending = false;
			imageSource = prefs.getString("bgimage", "0");
			
			// Runs after onSurfaceCreated has set canvasHeight and canvasWidth, so the new sprites
			// are built for the current canvas size; they replace any built before.
			leaves.clear();
			risingLeaves.clear();
			slidingLeaves.clear();
			flakes.clear();
			for(int i=0;i<spriteCount;i++){
				leaves.add(new FallingLeaf(pickBitmap(rotated180Bitmaps), canvasHeight, canvasWidth));
				risingLeaves.add(new RisingLeaf(pickBitmap(uprightBitmaps), canvasHeight, canvasWidth));
				slidingLeaves.add(new SlidingLeaf(pickBitmap(rotated90Bitmaps), canvasHeight, canvasWidth));
				flakes.add(new FlakeSprite(pickBitmap(rotatedMinus90Bitmaps), canvasHeight, canvasWidth));
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {

			super.onSurfaceCreated(holder);
			System.out.println("Engine: onSurfaceCreate");
			reloadPending = false;
			imageSource = prefs.getString("bgimage", "0");
			backgroundMode = prefs.getInt("bgvalue", 0);
			if(backgroundMode == 0){
				background = BitmapFactory.decodeResource(getResources(),R.drawable.default_frame, null);	
			}else if(backgroundMode == 1){
				background = decodeBitmap(imageSource);	
			}else if(backgroundMode == 2){
				background = BitmapFactory.decodeFile(imageSource);
			}
			if(background == null){
				// A photo that no longer decodes, e.g. a deleted file, gives the default frame.
				background = BitmapFactory.decodeResource(getResources(),R.drawable.default_frame, null);
			}
			try{
				Canvas canvas = holder.lockCanvas();
				// The canvas is locked only to read its size; it is posted back unchanged below.
				canvasHeight=canvas.getHeight();
				canvasWidth=canvas.getWidth();
				SharedPreferences.Editor e = prefs.edit();
				// Keeps the largest canvas height seen in preferences. For example, if 1920 is
				// stored and the canvas is 1800 high, canvasHeight becomes 1920; a 2000-high
				// canvas replaces the stored value.
				if(prefs.contains("height_of_canvas")){
					int height=prefs.getInt("height_of_canvas", 1024);
					if(canvasHeight>height){
						e.putInt("height_of_canvas",canvasHeight);
					}else{
						canvasHeight=height;
					}
				}else{
					e.putInt("height_of_canvas",canvasHeight);
				}
				e.commit();
				holder.unlockCanvasAndPost(canvas);         
				// Starts the frame loop immediately; later frames are queued by redraw itself.
				redrawHandler.sendEmptyMessage(0);
			}catch(Exception e){}
			// Runs outside the try, so it uses whatever canvas size was set before any failure.
			background = Bitmap.createScaledBitmap(background ,canvasWidth, canvasHeight , true);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {   		
			System.out.println("Engine: onSurfaceDestroyed");	
			// Stops the frame loop so no redraw tries to lock a surface that no longer exists.
			redrawHandler.removeMessages(0);          
			if(cachedBitmap!=null){   
				cachedBitmap.recycle();   
				cachedBitmap = null;          
			}					
			super.onSurfaceDestroyed(holder);
		}
	}
}
