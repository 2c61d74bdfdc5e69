/*
 * Hook that substitutes or decorates the GL object used for rendering.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D;

import javax.microedition.khronos.opengles.GL;

interface GLWrapper {

    GL wrap(GL gl);
}
