package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D.CubeWallpaperRenderer;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D.GLWallpaperService;

/** The photo-cube live wallpaper: its engine runs a GL thread drawing the cube on its surface. */
public class GLExample extends GLWallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CubeEngine();
    }

    class CubeEngine extends GLEngine {
        final CubeWallpaperRenderer renderer = new CubeWallpaperRenderer(GLExample.this);
        private float lastX, lastY;

        CubeEngine() {
            setRenderer(renderer);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The settings screen covers the wallpaper, so its choices apply when it shows again.
            if (visible) renderer.reload();
            super.onVisibilityChanged(visible);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                renderer.turn(event.getX() - lastX, event.getY() - lastY);
            }
            lastX = event.getX();
            lastY = event.getY();
        }
    }
}
