/*
 * Serializable data holder for one listed app: a title, a subtitle, a store link, an image link
 * and an integer position, each with a getter and a setter. Its copy method returns a new instance
 * carrying the same five values.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.exit;

import java.io.Serializable;

public class AdItem implements Serializable {
    private String title;
    private String subtitle;
    private String storeUrl;
    private String imageUrl;
    private int position;

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Builds a fresh item from the five fields of src; the item it is called on is neither read
     * nor changed, so any instance can serve as the receiver.
     */
    public AdItem copy(AdItem src) {
        AdItem adItem = new AdItem();
        adItem.setTitle(src.title);
        adItem.setSubtitle(src.subtitle);
        adItem.setStoreUrl(src.storeUrl);
        adItem.setImageUrl(src.imageUrl);
        adItem.setPosition(src.position);

        return adItem;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public int getPosition() {
        return position;
    }
}
