/*
 * Builds a one-row colour chooser in code, with no layout file: a swatch for the initial colour
 * followed by the eight colours of COLORS. A click on a swatch passes that swatch's colour to the
 * listener and then dismisses the dialog.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A plain colour chooser: a row of swatches, the initial colour first; a tap hands that colour to
 * the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
    /**
     * The fixed choices, shown after the initial colour.
     */
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN,
            Color.BLUE, Color.MAGENTA};

    public interface ColorListener {
        void onColorSelected(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, final ColorListener listener) {
        super(context);
        setTitle("Border colour");
        LinearLayout row = new LinearLayout(context);
        // Converts 40 density-independent pixels to pixels: 40 at density 1, 120 at density 3.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        // One slot more than COLORS so the initial colour leads the row; it may repeat one of the
        // fixed colours.
        int[] colors = new int[COLORS.length + 1];
        colors[0] = initialColor;
        System.arraycopy(COLORS, 0, colors, 1, COLORS.length);
        for (final int color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // These 4-pixel margins are raw pixels and are not scaled by density.
            params.setMargins(4, 4, 4, 4);
            row.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loop variable is final, so each listener keeps its own swatch's colour.
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
        }
        setContentView(row);
    }
}
