/*
 * Picks the bubbles photo in two steps. The "pick_photo" row asks any app for an image.
 * onActivityResult copies the image into temp_photo.jpg in app storage and opens CropImage on that
 * file with a 1:1, 320x320 crop. When the crop returns, the overwritten file is decoded into
 * selectedBitmap. The copy gives CropImage a file path it can write back to. A cancelled or failed
 * step leaves selectedBitmap as it was.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper8;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.Crop.CropImage;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.Crop.CropUtils;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.LoveSymbols_Wall_Settings_Activity;

/**
 * Settings of the photo-bubbles wallpaper: its choices come from res/xml/bubbles_settings; the
 * photo row picks an image, crops it square and keeps it in selectedBitmap, which the wallpaper
 * cuts into bubbles and frames when it next becomes visible.
 */
@SuppressWarnings("deprecation")
public class Bubbles_Setting_Activity extends PreferenceActivity {
    /**
     * Static so the wallpaper can read it directly; null until a crop comes back.
     */
    public static Bitmap selectedBitmap;
    /**
     * Request codes that tell the pick result from the crop result in onActivityResult.
     */
    private static final int REQ_PICK_IMAGE = 1;
    private static final int REQ_CROP = 101;

    private File tempPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.bubbles_settings);
        // The same file is reused and overwritten by every pick.
        tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        findPreference("pick_photo").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any image type is accepted; the returned Uri is read through the content
                // resolver.
                intent.setType("image/*");
                startActivityForResult(intent, REQ_PICK_IMAGE);
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CropImage reports RESULT_OK only after a successful save, so a cancelled pick or crop
        // changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_PICK_IMAGE && data != null && data.getData() != null) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = getContentResolver().openInputStream(data.getData());
                out = new FileOutputStream(tempPhotoFile);
                // copyStream from the love-symbols settings does the byte copy.
                LoveSymbols_Wall_Settings_Activity.copyStream(in, out);
            } catch (Exception e) {
                e.printStackTrace();
                // After a copy error the crop screen is not opened.
                return;
            } finally {
                CropUtils.closeQuietly(in);
                CropUtils.closeQuietly(out);
            }
            Intent crop = new Intent(this, CropImage.class);
            crop.putExtra(CropImage.IMAGE_PATH, tempPhotoFile.getPath());
            // scale true makes CropImage pass 320x320 as the output size.
            crop.putExtra("scale", true);
            crop.putExtra("aspectX", 1);
            crop.putExtra("aspectY", 1);
            crop.putExtra("outputX", 320);
            crop.putExtra("outputY", 320);
            startActivityForResult(crop, REQ_CROP);
        } else if (requestCode == REQ_CROP) {
            // CropImage wrote the crop over tempPhotoFile, so decoding that file gives the cropped
            // square.
            selectedBitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
        }
    }
}
