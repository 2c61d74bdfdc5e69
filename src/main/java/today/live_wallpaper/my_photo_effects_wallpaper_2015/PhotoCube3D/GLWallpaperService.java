/*
 * Gives each wallpaper engine its own GLThread and passes the engine's lifecycle on to it.
 * setRenderer builds the thread with a fixed EGL setup and starts it, so a subclass must call it
 * before the engine gets any visibility or surface callback; GLExample's engine does this in its
 * constructor. Visibility changes pause and resume drawing, and surface callbacks hand over the
 * holder and its size. Surface or engine destruction asks the thread to exit and waits for it.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * A wallpaper service whose engines draw with OpenGL ES 1 on their surface through a GLThread:
 * RGB565 with a 16-bit depth buffer.
 */
public abstract class GLWallpaperService extends WallpaperService {

    public class GLEngine extends Engine {
        /**
         * Null until setRenderer runs; every callback below uses it.
         */
        GLThread glThread;

        public void setRenderer(GLSurfaceView2.Renderer renderer) {
            glThread = new GLThread(renderer, new EGLConfigChooser() {
                @Override
                public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                    EGLConfig[] configs = new EGLConfig[1];
                    // Asks for a config with 5-6-5 colour bits and a 16-bit depth buffer, and
                    // keeps only the first match.
                    egl.eglChooseConfig(display, new int[]{EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
                            EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE}, configs, 1, new int[1]);
                    return configs[0];
                }
            }, new EGLContextFactory() {
                @Override
                public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
                    // No shared context and no attribute list, which gives an OpenGL ES 1 context.
                    return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
                }

                @Override
                public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
                    egl.eglDestroyContext(display, context);
                }
            }, new EGLWindowSurfaceFactory() {
                @Override
                public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
                    // The SurfaceHolder arrives here as nativeWindow.
                    return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
                }

                @Override
                public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
                    egl.eglDestroySurface(display, surface);
                }
            }, null);
            // The thread starts at once, before the engine has a surface.
            glThread.start();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // A hidden wallpaper pauses the GL thread, and showing it again resumes the thread.
            if (visible) glThread.onResume();
            else glThread.onPause();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            glThread.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The format is not passed on; only the new size reaches the thread.
            glThread.onWindowResize(width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Stopping the thread and waiting for it comes before super, so GL work ends before
            // the surface is released.
            glThread.requestExitAndWait();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            glThread.requestExitAndWait();
            glThread.interrupt();
            super.onDestroy();
        }
    }
}
