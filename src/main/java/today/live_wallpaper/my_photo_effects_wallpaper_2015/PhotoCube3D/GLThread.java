/*
 * Runs a GL render loop on its own thread: it sleeps on the glThreadManager monitor until it has a
 * surface, is not paused, has a positive size, and has a redraw due or is in continuous mode.
 * Other threads call surfaceCreated, onWindowResize, onPause, onResume, setRenderMode and
 * requestExitAndWait, which change flags under that same lock and call notifyAll to wake the loop.
 * Each pass builds the EGL context and surface through EglHelper as needed, then calls the
 * renderer's onSurfaceCreated, onSurfaceChanged and onDrawFrame, then swaps buffers.
 * surfaceCreated must run before a surface can be built, and a finally block releases EGL when the
 * loop ends.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D;

import android.view.SurfaceHolder;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

class GLThread extends Thread {

    public SurfaceHolder surfaceHolder;
    /**
     * Thread currently holding the EGL context, as tracked by tryAcquire and releaseThread; null
     * when the context is free.
     */
    private GLThread owner;
    private boolean paused;
    private boolean hasSurface;
    /**
     * Set once the loop has torn down EGL after losing the surface; requestExitAndWait blocks
     * until this is true.
     */
    private boolean eglReleased;
    private boolean hasEglContext;
    private boolean requestRender;
    private EglHelper eglHelper;

    /**
     * The single lock and wait/notify monitor for every flag shared between caller threads and the
     * render thread.
     */
    private final GLThreadManager glThreadManager = new GLThreadManager();
    /**
     * Pending resize from onWindowResize; it starts true so the first frame builds a surface.
     */
    private boolean sizeChanged = true;
    private ArrayList<Runnable> eventQueue = new ArrayList<>();
    public boolean exited = false;
    private int width = 0;
    private int height = 0;
    /**
     * Consumed by each drawn frame; in mode 0 a frame is drawn only while this is true.
     */
    private boolean needsRedraw = true;
    // 0 = render when dirty, 1 = render continuously
    private int renderMode = 1;

    private GLSurfaceView2.Renderer renderer;
    private EGLConfigChooser configChooser;
    private EGLContextFactory contextFactory;
    private EGLWindowSurfaceFactory surfaceFactory;
    private GLWrapper glWrapper;

    GLThread(GLSurfaceView2.Renderer renderer, EGLConfigChooser configChooser,
                    EGLContextFactory contextFactory, EGLWindowSurfaceFactory surfaceFactory,
                    GLWrapper glWrapper) {
        this.renderer = renderer;
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
        this.surfaceFactory = surfaceFactory;
        this.glWrapper = glWrapper;
    }

    /**
     * The caller must hold the glThreadManager lock. The hasEglContext guard makes repeated calls
     * harmless, and the surface is destroyed before the context is finished.
     */
    private void stopEglLocked() {
        if (hasEglContext) {
            hasEglContext = false;
            eglHelper.destroySurface();
            eglHelper.finish();
            glThreadManager.releaseThread(this);
        }
    }

    private void guardedRun() throws InterruptedException {
        // Built here so that every EGL call happens on the render thread.
        eglHelper = new EglHelper(configChooser, contextFactory, surfaceFactory, glWrapper);
        GL10 gl = null;

        boolean createEglContext = true;
        // Shadows the field: this local tracks whether the renderer still needs onSurfaceChanged
        // for the current surface, while the field holds a pending resize from callers.
        boolean sizeChanged = true;

        try {

            outer:
            while (true) {
                if (shouldExit()) {
                    break;
                }

                boolean newEglContext;
                boolean runEvents;
                boolean createSurface;
                int w;
                int h;

                synchronized (glThreadManager) {
                    newEglContext = false;

                    // wait until there is something to do
                    while (true) {

                        // While paused, the context is dropped on every pass; stopEglLocked's
                        // guard makes the repeats no-ops.
                        if (paused) {
                            stopEglLocked();
                        }

                        if (!hasSurface) {
                            // Release happens once per loss of surface, and the notify wakes
                            // requestExitAndWait.
                            if (!eglReleased) {
                                stopEglLocked();
                                eglReleased = true;
                                glThreadManager.notifyAll();
                            }
                        } else if (!hasEglContext && glThreadManager.tryAcquire(this)) {
                            hasEglContext = true;
                            eglHelper.start();
                            needsRedraw = true;
                            newEglContext = true;
                        }

                        if (exited) {
                            break outer;
                        }

                        // This path runs queued events instead of drawing; w and h are zeroed only
                        // to satisfy Java definite assignment, since this path never reaches the
                        // draw code.
                        if (requestRender) {
                            requestRender = false;
                            runEvents = true;
                            createSurface = false;
                            w = 0;
                            h = 0;
                            break;
                        }

                        // Sleep until woken. For example, with renderMode 0 and needsRedraw false
                        // the loop waits, while mode 1 never waits because of that last clause.
                        if (paused || !hasSurface || !hasEglContext || width <= 0 || height <= 0
                                || (!needsRedraw && renderMode != 1)) {
                            glThreadManager.wait();
                            continue;
                        }

                        // Size is copied under the lock so that drawing outside the lock sees a
                        // consistent w and h.
                        createSurface = this.sizeChanged;
                        w = width;
                        h = height;
                        this.sizeChanged = false;
                        needsRedraw = false;
                        runEvents = false;
                        // A surface returning after a release needs a new window surface.
                        if (hasSurface && eglReleased) {
                            eglReleased = false;
                            glThreadManager.notifyAll();
                            createSurface = true;
                        }
                        break;
                    }

                }

                // Drains the queue in FIFO order; an empty queue restarts the outer loop, and an
                // exit request during draining ends the thread.
                if (runEvents) {
                    do {
                        Runnable event = getEvent();
                        if (event == null) {
                            continue outer;
                        }
                        event.run();
                    } while (!shouldExit());
                    break;
                }

                // A fresh context holds none of the renderer's earlier state, so the surface and
                // onSurfaceCreated are both redone.
                if (newEglContext) {
                    createEglContext = true;
                    createSurface = true;
                }

                if (createSurface) {
                    // Needs surfaceHolder set by surfaceCreated; a new surface always triggers
                    // onSurfaceChanged.
                    gl = (GL10) eglHelper.createSurface(surfaceHolder);
                    sizeChanged = true;
                }

                if (createEglContext) {
                    renderer.onSurfaceCreated(gl, eglHelper.eglConfig);
                    createEglContext = false;
                }

                if (sizeChanged) {
                    renderer.onSurfaceChanged(gl, w, h);
                    sizeChanged = false;
                }

                // Frames are skipped at zero size.
                if (w > 0 && h > 0) {
                    renderer.onDrawFrame(gl);
                    eglHelper.swap();
                }

            }

        } finally {
            // Releases EGL even when an interrupt or a renderer exception ends the loop.
            synchronized (glThreadManager) {
                stopEglLocked();
            }
        }

    }

    //确认退出
    private boolean shouldExit() {
        synchronized (glThreadManager) {
            return exited;
        }
    }

    /**
     * Returns the oldest event, or null when the queue is empty.
     */
    private Runnable getEvent() {
        synchronized (this) {
            if (eventQueue.size() > 0) {
                return eventQueue.remove(0);
            }
        }
        return null;
    }

    /**
     * Clears hasSurface so the loop releases EGL, then blocks until eglReleased is set, the thread
     * dies, or it has exited; an interrupt restores the interrupt status.
     */
    public void requestExitAndWait() {
        synchronized (glThreadManager) {
            hasSurface = false;
            glThreadManager.notifyAll();
            while (!eglReleased && this.isAlive() && !exited) {
                try {
                    glThreadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void setRenderMode(int renderMode) {
        // Only 0 (when dirty) and 1 (continuous) are accepted; switching to continuous wakes the
        // loop.
        if (renderMode < 0 || renderMode > 1) {
            throw new IllegalArgumentException("renderMode");
        }
        synchronized (glThreadManager) {
            this.renderMode = renderMode;
            if (renderMode == 1) {
                glThreadManager.notifyAll();
            }
        }
    }

    public void onWindowResize(int w, int h) {
        synchronized (glThreadManager) {
            width = w;
            height = h;
            // Makes the next frame rebuild the surface and call onSurfaceChanged.
            sizeChanged = true;
            glThreadManager.notifyAll();
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored before hasSurface is published, so the loop never sees a surface
        // without its holder.
        surfaceHolder = holder;
        synchronized (glThreadManager) {
            hasSurface = true;
            glThreadManager.notifyAll();
        }
    }

    public void onPause() {
        synchronized (glThreadManager) {
            paused = true;
            glThreadManager.notifyAll();
        }
    }

    public void onResume() {
        synchronized (glThreadManager) {
            paused = false;
            // Guarantees at least one frame after resuming, even in mode 0.
            needsRedraw = true;
            glThreadManager.notifyAll();
        }
    }

    @Override
    public void run() {
        setName("GLThread " + getId());
        try {
            // An interrupt ends the thread quietly; threadExiting then marks it exited, frees
            // ownership and wakes all waiters.
            guardedRun();
        } catch (InterruptedException e) {
        } finally {
            glThreadManager.threadExiting(this);
        }
    }

    /**
     * Every method is synchronized on the manager, which is the same monitor the loop waits on, so
     * notifyAll wakes both the render loop and requestExitAndWait.
     */
    private class GLThreadManager {

        public synchronized void threadExiting(GLThread thread) {
            thread.exited = true;
            if (owner == thread) {
                owner = null;
            }
            notifyAll();
        }

        public synchronized boolean tryAcquire(GLThread thread) {
            if (owner == thread || owner == null) {
                owner = thread;
                notifyAll();
                return true;
            }
            return false;
        }

        public synchronized void releaseThread(GLThread thread) {
            if (owner == thread) {
                owner = null;
            }
            notifyAll();
        }
    }
}
