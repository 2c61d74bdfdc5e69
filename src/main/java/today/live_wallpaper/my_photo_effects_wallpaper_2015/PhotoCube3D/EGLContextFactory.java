/*
 * Lets EglHelper make and release its EGL context through a factory; GLWallpaperService supplies
 * the one in use.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/** Makes and ends the EGL context EglHelper draws in. */
interface EGLContextFactory {
    EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config);

    /**
     * EglHelper.finish calls this while the display is still open.
     */
    void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
}
