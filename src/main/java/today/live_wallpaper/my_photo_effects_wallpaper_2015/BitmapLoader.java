package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Carries a photo through the preferences as Base64 PNG text, the form the editor writes to
 * "bgimage".
 */
public class BitmapLoader {

	public String encodeBitmap(Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}

	/** Returns null for null text, text that is not Base64, or bytes that are not an image. */
	public Bitmap decodeBitmap(String text) {
		try {
			byte[] data = Base64.decode(text, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}
}
