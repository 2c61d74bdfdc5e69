/*
 * Package-private serializable holder for one path string, set and read by callers.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.exit;

import java.io.Serializable;

class PathHolder implements Serializable {
    private String path;

    String getPath() {
        return path;
    }

    void setPath(String path) {
        this.path = path;
    }
}
