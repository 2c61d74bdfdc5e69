/*
 * Lets EglHelper make and release its window surface through a factory; GLWallpaperService passes
 * the one built for the wallpaper.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/** Makes and ends the EGL surface over the wallpaper's SurfaceHolder. */
interface EGLWindowSurfaceFactory {
    /**
     * nativeWindow is the SurfaceHolder that EglHelper.createSurface receives.
     */
    EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

    void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
