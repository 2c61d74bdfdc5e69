/*
 * Lists the drawable ids of each clock design, one array per part. The same index into all four
 * arrays picks one design, so the dial and three hands always match.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.wallpaper;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;

/**
 * The clock designs, one position each, in the same order in the picker and the wallpaper: the
 * dial and its hour, minute and second hands.
 */
public class ClockPositionImages {
    /**
     * Each of the four arrays holds ten ids, so any index from 0 to 9 is valid in all of them.
     */
    public static final int[] dialImages = {R.drawable.dial1,
            R.drawable.dial2,
            R.drawable.dial3,
            R.drawable.dial4,
            R.drawable.dial5,
            R.drawable.dial6,
            R.drawable.dial7,
            R.drawable.dial8,
            R.drawable.dial9,
            R.drawable.dial10};
    public static final int[] hourHandImages = {R.drawable.hr,
            R.drawable.hr2,
            R.drawable.hr3,
            R.drawable.hr4,
            R.drawable.hr5,
            R.drawable.hr6,
            R.drawable.hr7,
            R.drawable.hr8,
            R.drawable.hr9,
            R.drawable.hr10};
    public static final int[] minuteHandImages = {R.drawable.min,
            R.drawable.min2,
            R.drawable.min3,
            R.drawable.min4,
            R.drawable.min5,
            R.drawable.min6,
            R.drawable.min7,
            R.drawable.min8,
            R.drawable.min9,
            R.drawable.min10};
    public static final int[] secondHandImages = {R.drawable.sec,
            R.drawable.sec2,
            R.drawable.sec3,
            R.drawable.sec4,
            R.drawable.sec5,
            R.drawable.sec6,
            R.drawable.sec7,
            R.drawable.sec8,
            R.drawable.sec9,
            R.drawable.sec10};
}
