/*
 * A title-less dialog whose only content is an image that turns without end once show is called.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/** A modal dialog showing the given drawable spinning while work runs. */
public class LoadingDialog extends Dialog {
    private final ImageView spinner;

    public LoadingDialog(Context context, int drawable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinner = new ImageView(context);
        spinner.setImageResource(drawable);
        setContentView(spinner);
        // A transparent window background leaves only the spinning image visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        super.show();
        // The pivot is half the view's own width and height, so the image spins around its centre;
        // each show starts a fresh animation.
        RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second, repeated forever at a constant speed.
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        spinner.startAnimation(rotation);
    }
}
