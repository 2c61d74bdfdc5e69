/*
 * Callback contract with two no-argument choices: skip and continue.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.exit;

public interface ExitListener {
    void onSkip();

    void onContinue();
}
