package today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The GL pieces that GLThread drives on a wallpaper surface. */
public class GLSurfaceView2 {
    /** Draws on the GL thread: once when the context is made, on each size change, each frame. */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }
}
