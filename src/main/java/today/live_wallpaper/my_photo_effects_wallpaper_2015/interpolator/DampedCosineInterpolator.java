/*
 * Interpolates animation time as a cosine wave that overshoots and settles towards 1, damped over
 * time.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.interpolator;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {

    double decay = 1.0;
    double frequency = 10.0;
    public DampedCosineInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }
    @Override
    public float getInterpolation(float time) {
        // f(t) = 1 − e^(−t/decay)·cos(frequency·t) gives 0 at t = 0; with decay 1 and frequency
        // 10, t = 1 gives about 1.31.
        return (float) (1.0 + -1.0 * Math.pow(Math.E,(-time)/decay) * Math.cos(frequency * time));
    }

}
