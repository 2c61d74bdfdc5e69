/*
 * Public static fields hold a dial resource id that can be replaced at run time.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper9;

public class DialIds 
{
	public static int dialResource=2131230852;
	public static int reserved;
}
