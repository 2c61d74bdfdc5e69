/*
 * Runs an animated wallpaper that redraws a background image and up to three layers of drops on
 * the wallpaper surface in a continuous loop. The engine reads drop counts, layer switches and
 * image choices from the default shared preferences in onCreate. It rebuilds the drop lists
 * whenever the surface is created or changed. Drawing is driven by a Handler: onSurfaceCreated
 * posts the first message, and each drawFrame posts the next one after one millisecond, until
 * onSurfaceDestroyed or onDestroy removes pending messages. Preference changes arrive through
 * onSharedPreferenceChanged, which edits the live lists and fields in place so the next frame
 * shows them.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2.AnimatedSprite;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2.FadingBitmap;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper2.Flake;

/**
 * Holds the background state that the inner engine reads and replaces directly.
 */
public class FallingRainService extends WallpaperService {
   
   /**
    * Drawn at the origin every frame; replaced by loadBackground and by the bgimage preference,
    * and scaled to the canvas size at the end of onSurfaceCreated.
    */
   private Bitmap backgroundBitmap;
   /**
    * Read from the bgimage preference and used only by loadBackground modes 1 and 2 and when
    * bgimage changes.
    */
   private String backgroundImagePath;
   private boolean backgroundStale;
   /**
    * Selects how loadBackground obtains the bitmap: 0 is the packaged frame, 1 goes through
    * BitmapLoader, 2 decodes the file path directly; any other value leaves the bitmap as it was.
    */
   private int backgroundMode;

   /**
    * Each onCreateEngine call replaces this reference, so with several engines only the newest one
    * is held here.
    */
   private RainEngine engine;

   @Override
   public void onCreate() {
      super.onCreate();
   }

   @Override
   public Engine onCreateEngine() {
      System.out.println("Service: onCreateEngine");
      this.engine = new RainEngine();
      return this.engine;
   }

   @Override
   public void onDestroy() {
      this.engine = null;
      super.onDestroy();
   }

   /**
    * Listens for preference changes to update the wallpaper live, and acts as its own gesture
    * listener so its GestureDetector can be fed touches; onPreferenceClick and most gesture
    * callbacks do nothing.
    */
   private class RainEngine extends Engine
				implements
				SharedPreferences.OnSharedPreferenceChangeListener,
				Preference.OnPreferenceClickListener,
				GestureDetector.OnGestureListener {
	 
	   /**
	    * Assigned in onCreate; onSurfaceCreated and onSurfaceChanged read it, so they depend on
	    * onCreate having run first.
	    */
	   SharedPreferences preferences;

      /**
       * Frame resource ids handed to each new AnimatedSprite, chosen from firstDropImages or
       * secondDropImages by dropSelection "0" or "1"; any other selection leaves it null.
       */
      int dropImages[];

      boolean showRainDrops;
      boolean showStaticDrops;
      boolean showFallingDrops;

      /**
       * Desired falling sprite count from fallingdrop_number; drawFrame draws at most min(count,
       * list size) entries, so count and list length may differ without breaking the loop.
       */
      private int fallingDropCount;
      private int staticDropCount;

      private ArrayList<Flake> staticDrops;
      private ArrayList<AnimatedSprite> fallingDrops;
      private ArrayList<FadingBitmap> rainDrops;

      private Bitmap smallStaticDropBitmap;
      private Bitmap bigStaticDropBitmap;
      private Bitmap rainImageBitmap;
      private Bitmap scratchBitmap1;
      private Bitmap scratchBitmap2;
      private Bitmap scratchBitmap3;
      private Paint paint;

      /**
       * "0" gives each static drop a random small or big bitmap, "1" always big, "2" always small.
       */
      private String staticDropSelection;
      private String dropSelection;

      /**
       * Measured in onSurfaceCreated and passed to every drop constructor; Android calls
       * onSurfaceCreated before onSurfaceChanged, so the drops built there see these values.
       */
      private int canvasHeight;
      private int canvasWidth;

      int firstDropImages[] = { R.drawable.firstfallin_drop1, R.drawable.firstfallin_drop2, R.drawable.firstfallin_drop3, 
    		  					R.drawable.firstfallin_drop4, R.drawable.firstfallin_drop5, R.drawable.firstfallin_drop6, R.drawable.firstfallin_drop7 };

      /**
       * Seven frame ids for drop style "1", the same length as firstDropImages.
       */
      int secondDropImages[] = { R.drawable.secondfallin_drop1, R.drawable.secondfallin_drop2, R.drawable.secondfallin_drop3, 
			  					R.drawable.secondfallin_drop4, R.drawable.secondfallin_drop5, R.drawable.secondfallin_drop6, R.drawable.secondfallin_drop6 };

      Random random = new Random();

      private GestureDetector gestureDetector;

      RainEngine() {
      }

      /**
       * Message 0 runs one frame; because drawFrame posts the next message itself, a single
       * initial message keeps the animation going.
       */
      private Handler handler = new Handler() {

         @Override
         public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only message 0 is used, and it is the one removeMessages(0) cancels in
            // onSurfaceDestroyed and onDestroy.
            if (msg.what == 0) {
               try {
                  drawFrame();
               } catch (NullPointerException e) {
                  drawFrame();
               }
            }

         }
      };

      /**
       * Layers are drawn in order background, rain, falling drops, static drops, so later layers
       * appear on top.
       */
      private void drawFrame() {

	      SurfaceHolder holder = getSurfaceHolder();
	      Canvas c = null;
    	  try{
	         c = holder.lockCanvas();
	
	         c.drawRGB(0, 0, 0);
	
	         drawBackground(c);
	                 
	         if (showRainDrops)
	         {
		         // The rain list is capped at 50, the same number onSurfaceChanged and the
		         // showraindrops case add.
		         int len = Math.min(50, rainDrops.size());
		         for (int i = 0; i < len; i++) {
		        	 FadingBitmap dr = rainDrops.get(i);
		
		        	 // move(true) advances each drop before it is drawn, so every frame shows the
		        	 // next position.
		        	 dr.move(true);
		        	 dr.draw(c);
		         }
	         }

	         if (showFallingDrops)
	         {
	        	 // For example, turning showfallingdrops off clears the list but keeps the count
	        	 // at 40, so len is 0 and nothing is drawn.
	        	 int len = Math.min(fallingDropCount, fallingDrops.size());
	        	 for (int i = 0; i < len; i++) {
		            AnimatedSprite ad = fallingDrops.get(i);
		
		            ad.move(true);
		            ad.draw(c);
	         	}
	         }

	         if (showStaticDrops)
	         {
	        	 int len = Math.min(staticDropCount, staticDrops.size());
	        	 for (int i = 0; i < len; i++) {
		            Flake s = staticDrops.get(i);
		
		            s.update(true);
		            s.draw(c);
	        	 }
	         }

    	  }
    	  catch (Exception ex)
    	  {
    		  
    	  }
    	  finally
    	  {
	         // The canvas must be posted before the next frame is scheduled, or the surface stays
	         // locked.
	         if (c != null)
	            holder.unlockCanvasAndPost(c);
    	  }
	      // Scheduled after every frame, also one that failed, so the loop goes on.
	      handler.sendEmptyMessageDelayed(0, 1);

      }

      /**
       * Fills with gray1 first, so any area the unscaled bitmap does not cover shows that color.
       */
      private void drawBackground(Canvas c) {
    	c.drawColor(getResources().getColor(R.color.gray1));
    	c.drawBitmap(backgroundBitmap, 0 , 0, paint);
      }

      /**
       * Returns null for any selection other than "0", "1" or "2".
       */
      Bitmap pickStaticDropBitmap(String bmSelection) {

         Bitmap b = null;
         
         switch (bmSelection) {
            case "0":
               // nextInt(2) + 1 yields 1 or 2: 2 picks the big bitmap and 1 falls to the default
               // branch and picks the small one, so each is chosen about half the time.
               int which = this.random.nextInt(2) + 1;

               switch (which) {
                  default:
                     b = smallStaticDropBitmap;
                     break;
                  case 2:
                     b = bigStaticDropBitmap;
                     break;
               }

               break;
            case "1":
               b = bigStaticDropBitmap;
               break;
            case "2":
               b = smallStaticDropBitmap;
               break;
         }

         return b;
      }

      /**
       * Modes other than 0, 1 and 2 keep the current backgroundBitmap.
       */
      void loadBackground(int mode) {

         if (mode == 0) {
        	 backgroundBitmap = BitmapFactory.decodeResource(getResources() ,R.drawable.default_frame, null);
         } 
         else if (mode == 1) {         
        	 backgroundBitmap =  new BitmapLoader().decodeBitmap(backgroundImagePath);
         } 
         else if (mode == 2) {
        	 backgroundBitmap = BitmapFactory.decodeFile(backgroundImagePath);
         }
         // A photo that no longer decodes, e.g. a deleted file, gives the default frame.
         if (backgroundBitmap == null) {
        	 backgroundBitmap = BitmapFactory.decodeResource(getResources() ,R.drawable.default_frame, null);
         }
      }

      @Override
      public void onCreate(SurfaceHolder surfaceHolder) {
         // Decodes the shared drop bitmaps, loads an initial background and reads every setting
         // before any surface exists.
         super.onCreate(surfaceHolder);

         System.out.println("Engine: onCreate");

         this.fallingDrops = new ArrayList<>();
         this.staticDrops = new ArrayList<>();
         this.rainDrops = new ArrayList<>();
         this.rainImageBitmap = BitmapFactory.decodeResource(getResources(),
                 R.drawable.raindrops_wallpaper_rainimage);
         this.smallStaticDropBitmap = BitmapFactory.decodeResource(getResources(),
                 R.drawable.staticraindrop_small);
         this.bigStaticDropBitmap = BitmapFactory.decodeResource(getResources(),
                 R.drawable.staticraindrop_big);
         rainDrops.removeAll(rainDrops);
         rainDrops.clear();
         
         fallingDrops.removeAll(fallingDrops);
         fallingDrops.clear();
         
         staticDrops.removeAll(staticDrops);
         staticDrops.clear();
         backgroundStale = false;         
         // Runs before bgvalue is read below, so it uses whatever backgroundMode the service
         // already holds, 0 for a new service, which loads the packaged frame.
         loadBackground(backgroundMode);

         this.paint = new Paint();
         this.paint.setAntiAlias(true);

         this.gestureDetector = new GestureDetector(this);
         this.preferences = PreferenceManager.getDefaultSharedPreferences(FallingRainService.this);
         // Paired with the unregister call in onDestroy.
         this.preferences.registerOnSharedPreferenceChangeListener(this);
         // Stored as a string; a non-numeric value makes parseInt throw a NumberFormatException
         // here.
         this.fallingDropCount = Integer.parseInt(preferences.getString("fallingdrop_number", "40"));  
         this.dropSelection = preferences.getString("drop_selection", "0");  

         if (this.dropSelection.equals("0")) {
            this.dropImages = firstDropImages;
         }

         if (this.dropSelection.equals("1")) {
            this.dropImages = secondDropImages; 
         }

         // The path is only used for background modes 1 and 2.
         backgroundImagePath = preferences.getString("bgimage", "0");
         backgroundMode = preferences.getInt("bgvalue", 0);
          
         this.showFallingDrops = preferences.getBoolean("showfallingdrops", true);
         this.staticDropCount = Integer.parseInt(preferences.getString("staticdrop_number", "50"));
         this.showStaticDrops = preferences.getBoolean("showstaticdrops", true);
         this.staticDropSelection = preferences.getString("static_drop_selection", "0");
         this.showRainDrops = preferences.getBoolean("showraindrops", true);

         DisplayMetrics displayMetrics = new DisplayMetrics();
         WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
         wm.getDefaultDisplay().getMetrics(displayMetrics);
         int densityDpi = displayMetrics.densityDpi;


      }

      @Override
      public void onDestroy() {
         System.out.println("Engine: onDestroy");
         // Stops the draw loop before the bitmaps below are recycled.
         handler.removeMessages(0);
         PreferenceManager.getDefaultSharedPreferences(
               FallingRainService.this)
               .unregisterOnSharedPreferenceChangeListener(
                     this);
         super.onDestroy();
         
         this.dropSelection = preferences.getString("drop_selection", "0");  
         rainDrops.removeAll(rainDrops);
         rainDrops.clear();
                  
         fallingDrops.removeAll(fallingDrops);
         fallingDrops.clear();
         
         staticDrops.removeAll(staticDrops);
         staticDrops.clear();
         // Each bitmap is recycled and nulled so a second pass through these checks skips it.
         if (rainImageBitmap != null) {
            rainImageBitmap.recycle();
            rainImageBitmap = null;
         }

         if (smallStaticDropBitmap != null) {
            smallStaticDropBitmap.recycle();
            smallStaticDropBitmap = null;
         }

         if (bigStaticDropBitmap != null) {
            bigStaticDropBitmap.recycle();
            bigStaticDropBitmap = null;
         }
      }
      
      /**
       * Returning true lets GestureDetector keep tracking the gesture; the other callbacks return
       * false, so no gesture has any effect.
       */
      @Override
      public boolean onDown(MotionEvent e) {
         return true;
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                             float velocityY) {
         return false;
      }

      @Override
      public void onLongPress(MotionEvent e) {


      }
      
      /**
       * Only logs the offsets; the background does not scroll with home-screen pages.
       */
      @Override
      public void onOffsetsChanged(float xOffset, float yOffset,
                                   float xStep, float yStep, int xPixels, int yPixels) {
         super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);

         System.out.println("xPixelOffset: " + xPixels + ", yPixelOffset: " + yPixels);

      }

      @SuppressLint("ResourceAsColor")
      @Override
      public boolean onPreferenceClick(Preference preference) {
         return false;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2,
                              float distanceX, float distanceY) {
         return false;
      }

      /**
       * Each handled key updates its field and, for drop layers, adds or removes drops directly so
       * the running loop shows the change on the next frame; other keys, such as height_of_canvas
       * written in onSurfaceCreated, fall through untouched.
       */
      @Override
      public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
         int value;
         switch (key) {
    
            case "bgimage":
               // Get background image path from preferences and set it if the user changes
               backgroundImagePath = preferences.getString(key, "0");
               // Always uses BitmapLoader regardless of backgroundMode, and the result is not
               // scaled to the canvas, since scaling happens only in onSurfaceCreated.
               BitmapLoader loader =  new BitmapLoader();
               backgroundBitmap =loader.decodeBitmap(backgroundImagePath);
               break;
                
            case "showraindrops":
               showRainDrops = preferences.getBoolean(key, true);
               // Turning the layer off empties the list; turning it on adds 50 drops sized to the
               // current canvas.
               if (!showRainDrops) {
                  rainDrops.clear();
               } else {
                  for (int i = 0; i < 50; i++) {
                     rainDrops.add(new FadingBitmap(rainImageBitmap, canvasHeight, canvasWidth));
                  }
               }
               break;
            case "bgvalue":
                  // Only stored; it takes effect the next time onSurfaceCreated calls
                  // loadBackground.
                  backgroundMode = preferences.getInt(key, 0);
                  break;

            case "fallingdrop_number":
               value = Integer.parseInt((preferences.getString(key, "40")));              
               try {
                  // Only the difference is applied: going from 40 to 55 adds 15 sprites, and
                  // existing sprites keep their state.
                  if (value > fallingDropCount) {
                     for (int i = 0; i < (value - fallingDropCount); i++) {
                        fallingDrops.add(
                              new AnimatedSprite(getResources(), canvasHeight, canvasWidth, dropSelection, dropImages));
                     }
                  } else if (value < fallingDropCount) {
                     for (int i = 0; i < (fallingDropCount - value); i++) {                      
                        fallingDrops.remove(fallingDrops.size() - 1);
                     }
                  }
               } catch (Exception ex) {
                  ex.printStackTrace();
               } finally {
                  // The new value becomes the stored count even when adding or removing throws, so
                  // drawFrame still limits drawing to it.
                  fallingDropCount = value;
               }
               break;
            case "showfallingdrops":
               showFallingDrops = preferences.getBoolean(key, true);
               if (!showFallingDrops) {
            	   // The count is kept, so turning the layer back on rebuilds fallingDropCount
            	   // sprites.
            	   fallingDrops.clear();
               } else {
                  for (int i = 0; i < fallingDropCount; i++) {
                     fallingDrops.add(
                           new AnimatedSprite(getResources(), canvasHeight, canvasWidth, dropSelection, dropImages));
                  }
               }
               break;
            case "drop_selection":
               dropSelection = preferences.getString(key, "0");              
               if (dropSelection.equals("0")){
                  dropImages = firstDropImages;                  
               }

               if (dropSelection.equals("1")) {
                  dropImages = secondDropImages;               

               }

               // Existing sprites get the new frame ids in place through frameIds instead of being
               // rebuilt.
               int count = Math.min(fallingDropCount, fallingDrops.size());
               for (int i = 0; i < count; i++) {
                  fallingDrops.get(i).frameIds = dropImages;
               }

               break;
            case "staticdrop_number":
               value = Integer.parseInt((preferences.getString(key, "50")));
               try {
                  if (value > staticDropCount) {
                     for (int i = 0; i < (value - staticDropCount); i++) {
                        // Each new drop calls pickStaticDropBitmap on its own, so with selection
                        // "0" every one is independently small or big.
                        staticDrops.add(new Flake(pickStaticDropBitmap(staticDropSelection),
                              canvasHeight, canvasWidth));
                     }
                  } else if (value < staticDropCount) {
                     for (int i = 0; i < (staticDropCount - value); i++) {
                        staticDrops.remove(staticDrops.size() - 1);
                     }

                  }
               } catch (Exception ex) {
                  ex.printStackTrace();
               } finally {
                  // As with falling drops, the stored count is updated even if adding or removing
                  // throws.
                  staticDropCount = value;
               }
               break;
            case "static_drop_selection":
               staticDropSelection = preferences.getString(key, "0");
               // Every existing static drop gets a new bitmap, which re-rolls the random choice
               // under selection "0".
               for (int i = 0; i < staticDrops.size(); i++) {
                  staticDrops.get(i).setBitmap(pickStaticDropBitmap(staticDropSelection));
               }
               break;
            case "showstaticdrops":
               showStaticDrops = preferences.getBoolean(key, true);
               if (!showStaticDrops) {
                  staticDrops.clear();
               } else {
                  // Rebuilds staticDropCount drops, since turning the layer off cleared the list
                  // but kept the count.
                  for (int i = 0; i < staticDropCount; i++) {
                     staticDrops.add(new Flake(pickStaticDropBitmap(staticDropSelection),
                           canvasHeight, canvasWidth));
                  }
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
      public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
         // Rebuilds all three lists from scratch with canvasHeight and canvasWidth from
         // onSurfaceCreated, not the width and height passed here; the background is not reloaded.
         super.onSurfaceChanged(holder, format, width, height);         
         backgroundStale = false;

         backgroundImagePath = this.preferences.getString("bgimage", "0");
         backgroundMode = this.preferences.getInt("bgvalue", 0);

         System.gc();

         this.rainDrops.removeAll(rainDrops);
         this.rainDrops.clear();
         this.fallingDrops.removeAll(fallingDrops);
         this.fallingDrops.clear();
         this.staticDrops.removeAll(staticDrops);
         this.staticDrops.clear();

         if (showRainDrops) {
            for (int i = 0; i < 50; i++) {
               this.rainDrops.add(new FadingBitmap(this.rainImageBitmap, this.canvasHeight, this.canvasWidth));
            }
         }
         // Reset and chosen again from dropSelection, which onCreate and the drop_selection case
         // set.
         dropImages = null;
         if (this.dropSelection.equals("0")){
            this.dropImages = this.firstDropImages;
         }
         if (this.dropSelection.equals("1")){
            this.dropImages = this.secondDropImages;
         }

         // New sprites use the dropImages just chosen, so they match the current selection.
         if (this.showFallingDrops) {
            for (int i = 0; i < fallingDropCount; i++) {
               fallingDrops.add(new AnimatedSprite(getResources(), canvasHeight,
                     canvasWidth, dropSelection, dropImages));
            }
         }

         if (this.showStaticDrops) {
            for (int i = 0; i < staticDropCount; i++) {
               staticDrops.add(new Flake(pickStaticDropBitmap(staticDropSelection), canvasHeight,
                     canvasWidth));
            }
         }

      }

      /**
       * Reloads the background for the current mode, measures the canvas by locking it once,
       * stores the tallest height seen, starts the draw loop and finally scales the background.
       */
      @Override
      public void onSurfaceCreated(SurfaceHolder holder) {         
         super.onSurfaceCreated(holder);        
         backgroundStale = false;
         backgroundImagePath = preferences.getString("bgimage", "0");
         backgroundMode = preferences.getInt("bgvalue", 0);
         rainDrops.removeAll(rainDrops);
         rainDrops.clear();         
         fallingDrops.removeAll(fallingDrops);
         fallingDrops.clear();         
         staticDrops.removeAll(staticDrops);
         staticDrops.clear();
                           
         loadBackground(backgroundMode);
          try {

            Canvas canvas = holder.lockCanvas();
            canvasHeight = canvas.getHeight();
            canvasWidth = canvas.getWidth();
              
            SharedPreferences.Editor spEditor = preferences.edit();
            int savedHeight ;
            // Keeps the largest height seen: with 2000 stored and a current height of 1800,
            // canvasHeight becomes 2000; with a current height of 2200, 2200 is stored.
            if (preferences.contains("height_of_canvas")) {
               savedHeight = preferences.getInt("height_of_canvas", 1024);
               if (canvasHeight <= savedHeight) {
                  canvasHeight = savedHeight;
               } 
               else {
                  spEditor.putInt("height_of_canvas", canvasHeight);
               }
            } 
            else {
               spEditor.putInt("height_of_canvas", canvasHeight);
            }
            // Writing here also notifies onSharedPreferenceChanged with height_of_canvas, which
            // the switch ignores.
            spEditor.commit();
            holder.unlockCanvasAndPost(canvas);
            // First frame request; every later frame is requested by drawFrame itself.
            handler.sendEmptyMessage(0);
         } catch (Exception e) {
         }
              
         // Scales to the exact canvas size, possibly raised to the stored maximum height, so
         // drawing at the origin in drawBackground covers the whole surface.
         backgroundBitmap = Bitmap.createScaledBitmap(
               backgroundBitmap, canvasWidth, canvasHeight, true);
      }

      @Override
      public void onSurfaceDestroyed(SurfaceHolder holder) {
         System.out.println("Engine: onSurfaceDestroyed");
         // Stops the loop so drawFrame does not try to lock a surface that is going away.
         handler.removeMessages(0);
         if (this.scratchBitmap1 != null) {
            this.scratchBitmap1.recycle();
            this.scratchBitmap1 = null;
         }
         if (this.scratchBitmap2 != null) {
            this.scratchBitmap2.recycle();
            this.scratchBitmap2 = null;
         }
         if (this.scratchBitmap3 != null) {
            this.scratchBitmap3.recycle();
            this.scratchBitmap3 = null;
         }
         super.onSurfaceDestroyed(holder);
      }

      @Override
      public void onTouchEvent(MotionEvent event) {
         super.onTouchEvent(event);
         // Passes touches to gestureDetector, which reports them to this engine's gesture
         // callbacks.
         this.gestureDetector.onTouchEvent(event);
      }

      @Override
      public void onVisibilityChanged(boolean visible) {
         // Nothing here pauses or resumes the draw loop; it keeps running while the wallpaper is
         // hidden.
         super.onVisibilityChanged(visible);
      }
   }
}
