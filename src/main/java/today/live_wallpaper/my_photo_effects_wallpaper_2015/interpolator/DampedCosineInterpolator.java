package today.live_wallpaper.my_photo_effects_wallpaper_2015.interpolator;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {

    double decay = 1.0;
    double frequency = 10.0;
    public DampedCosineInterpolator(double d, double f) {
        decay = d;
        frequency = f;
    }
    @Override
    public float getInterpolation(float paramFloat) {
        // Gives 1 - e^(-t/decay) * cos(frequency * t), which starts at 0 and swings around 1 with
        // shrinking overshoot. A larger decay keeps the oscillation going longer.
        return (float) (1.0 + -1.0 * Math.pow(Math.E,(-paramFloat)/decay) * Math.cos(frequency * paramFloat));
    }

}
