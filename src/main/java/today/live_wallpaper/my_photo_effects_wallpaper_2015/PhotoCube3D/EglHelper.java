/*
 * Owns the EGL setup of one GL thread. start opens the display, picks a config and makes a
 * context. createSurface makes a window surface over a SurfaceHolder and makes it current, and
 * swap shows each frame. destroySurface and finish release these again. The context outlives the
 * surface, so a new holder needs only createSurface, while finish drops everything and the next
 * start builds it all again. start must come before createSurface, because the surface uses the
 * display, config and context that start sets.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/** The EGL display, context and window surface that GLThread draws through. */
class EglHelper {
    private final EGLConfigChooser configChooser;
    private final EGLContextFactory contextFactory;
    private final EGLWindowSurfaceFactory surfaceFactory;
    /**
     * May be null; createSurface then returns the context's GL unwrapped.
     */
    private final GLWrapper glWrapper;
    private EGL10 egl;
    private EGLDisplay display;
    private EGLSurface surface;
    private EGLContext context;
    /**
     * Chosen once in start while egl is null, and reused for every context and surface made
     * afterwards.
     */
    EGLConfig eglConfig;

    EglHelper(EGLConfigChooser configChooser, EGLContextFactory contextFactory, EGLWindowSurfaceFactory surfaceFactory,
              GLWrapper glWrapper) {
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
        this.surfaceFactory = surfaceFactory;
        this.glWrapper = glWrapper;
    }

    /** Opens the display and makes a context; a context made before is kept. */
    void start() {
        // egl also marks whether the display is open; finish sets it back to null.
        if (egl == null) {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // The version numbers written into this array are not kept.
            egl.eglInitialize(display, new int[2]);
            eglConfig = configChooser.chooseConfig(egl, display);
        }
        if (context == null) {
            context = contextFactory.createContext(egl, display, eglConfig);
            // A failed context throws rather than returning, so callers never go on without one.
            if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                throw new RuntimeException("createContext failed");
            }
        }
        // start leaves no surface, so a window surface exists only after createSurface.
        surface = null;
    }

    /** Makes a window surface over the holder, current with the context; returns its GL. */
    GL createSurface(SurfaceHolder holder) {
        // Any surface already made is released first, so calling this again for a new holder
        // replaces it.
        destroySurface();
        surface = surfaceFactory.createWindowSurface(egl, display, eglConfig, holder);
        if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("createWindowSurface failed");
        }
        // Binding the surface and context to this thread is what lets the returned GL draw into
        // the window.
        egl.eglMakeCurrent(display, surface, surface, context);
        GL gl = context.getGL();
        return glWrapper != null ? glWrapper.wrap(gl) : gl;
    }

    void swap() {
        egl.eglSwapBuffers(display, surface);
    }

    void destroySurface() {
        if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
            // The surface is unbound from the thread before it is destroyed.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(egl, display, surface);
            surface = null;
        }
    }

    void finish() {
        if (context != null) {
            // The context is destroyed while the display is still initialised.
            contextFactory.destroyContext(egl, display, context);
            context = null;
        }
        if (display != null) {
            egl.eglTerminate(display);
            display = null;
            // Clearing egl makes the next start open the display and pick a config again.
            egl = null;
        }
    }
}
