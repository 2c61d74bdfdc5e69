/*
 * Lets the user pick two photos and choose a pendulum image, a heart image, a falling-heart style,
 * a swing speed, and the falling-heart size and count, saving each choice as a string in the
 * default SharedPreferences. onCreate builds every picker, shows each saved choice in a summary
 * row, and wires each row so a tap swaps between the summary and its picker with slide animations.
 * Choosing a photo runs as a chain. A storage permission check leads to the system picker and a
 * path lookup, then SaveImageTask rewrites the picture into a temporary file and CropImage crops
 * it. The crop is decoded into the static photo1Bitmap and photo2Bitmap, which outlive this
 * instance. Pressing back may first show the interstitial ad held in HomeScreenActivity's static
 * fields.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper13;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.Crop.CropImage;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.dialog.LoadingDialog;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.f.PermissionHelper;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.floatingactionbutton.FloatingActionButton;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.interpolator.DampedCosineInterpolator;

/**
 * Keeps every view and decoded bitmap in fields so the listeners created in onCreate and the
 * result callbacks can reach them; the only state shared across instances is the static photo
 * bitmaps and pickingSecondPhoto.
 */
public class LovePendulamSettingsActivity extends Activity {


    /**
     * Full-size result of the latest decode: first the placeholder picture, then the sampled
     * chosen file, then the cropped photo.
     */
    private Bitmap selectedBitmap;
    /**
     * Square thumbnail a tenth of the screen width, reused for whichever preview is being filled;
     * reassigning it does not change thumbnails already handed to views.
     */
    private Bitmap previewBitmap;

    /**
     * One editor shared by every picker; each setter calls commit straight after putString, so a
     * choice is written synchronously before its animation runs.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * The same three Animation objects are started on many views; bounceAnim gets a custom
     * interpolator in onCreate.
     */
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation bounceAnim;

    /**
     * File that the chosen picture is rewritten into, whose path is passed to CropImage and which
     * is decoded again when the crop returns.
     */
    private File tempPhotoFile;
    /**
     * Shown by the SaveImageTask constructor and dismissed in its onPostExecute.
     */
    private LoadingDialog progressDialog;


    Uri outputUri;
    /**
     * Display size in pixels, read once in onCreate; thumbnails, icons and buttons are fractions
     * of screenWidth, e.g. 1080 px gives 108 px thumbnails, 98 px icons and 180 px buttons.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Images in the summary rows, replaced with the chosen bitmap and bounced on each change.
     */
    private ImageView photo1SelectedView;
    private ImageView photo2SelectedView;
    private ImageView pendulumSelectedView;
    private ImageView pendulumSpeedSelectedView;
    private ImageView heartSizeSelectedView;
    private ImageView heartSelectedView;
    private ImageView fallingHeartSelectedView;
    private ImageView heartCountSelectedView;

    /**
     * Summary rows; each one is visible while its matching picker is invisible, and the other way
     * round.
     */
    private LinearLayout pendulumTextLayout;
    private LinearLayout pendulumSpeedTextLayout;
    private LinearLayout heartTextLayout;
    private LinearLayout heartCountTextLayout;
    private LinearLayout fallingHeartTextLayout;
    private LinearLayout heartSizeTextLayout;
    private TextView pendulumText;
    private TextView heartCountText;
    private TextView pendulumSpeedText;
    private TextView heartText;
    private TextView fallingHeartText;
    private TextView heartSizeText;

    /**
     * Picker containers: the three image pickers are filled with buttons built in code, while the
     * speed, size and count pickers are shown and hidden directly.
     */
    private LinearLayout pendulumSelectionLayout;
    private LinearLayout pendulumSpeedLayout;
    private LinearLayout photo1TextLayout;
    private LinearLayout photo2TextLayout;
    private LinearLayout heartSelectionLayout;
    private LinearLayout fallingHeartSelectionLayout;
    private LinearLayout heartCountLayout;
    private LinearLayout heartSizeLayout;

    /**
     * Scaled icons in iconIds order, so indexes 0 to 2 are speed, 3 to 5 size and 6 to 8 count;
     * the setters compute these offsets from the label array lengths.
     */
    private ArrayList<Bitmap> iconBitmaps;
    /**
     * Thumbnails indexed by the position saved to preferences, so their order must match both the
     * drawable arrays and the label arrays.
     */
    private ArrayList<Bitmap> pendulumBitmaps;
    private ArrayList<Bitmap> heartBitmaps;
    private ArrayList<Bitmap> fallingHeartBitmaps;

    /**
     * Fixed buttons whose icons are iconBitmaps 0 to 8, set in the loop in onCreate.
     */
    FloatingActionButton fastButton;
    FloatingActionButton mediumButton;
    FloatingActionButton slowButton;

    FloatingActionButton sizeSmallButton;
    FloatingActionButton sizeNormalButton;
    FloatingActionButton sizeBigButton;

    FloatingActionButton countFewButton;
    FloatingActionButton countNormalButton;
    FloatingActionButton countManyButton;

    /**
     * Scroll views wrapping the image pickers; they are looked up only after the button loops,
     * which works because they are first read inside click listeners.
     */
    HorizontalScrollView pendulumScrollView;
    HorizontalScrollView heartScrollView;

    HorizontalScrollView fallingHeartScrollView;

    // Photos picked by the user
    public static Bitmap photo1Bitmap, photo2Bitmap;
    /**
     * Filesystem path of the picture returned by the system picker, read by SaveImageTask on its
     * background thread.
     */
    private String selectedPath = "";

    // Labels shown for the current selections
    private String[] speedLabels = {"Fast", "Medium", "Slow"};
    /**
     * Indexed directly by the stored heart_size value, 0 to 2.
     */
    private String[] sizeLabels = {"Big", "Small", "Normal"};
    /**
     * Indexed by the switch on the stored heart_count string.
     */
    private String[] countLabels = {"Many", "Normal", "Few"};

    /**
     * Indexed by the stored pendulum_selection1 value, 0 to 4.
     */
    private String[] pendulumLabels = {"Pendulum 0", "Pendulum 1", "Pendulum 2", "Pendulum 3", "Pendulum 4"};
    private String[] heartLabels = {"Red", "Pink", "Blue", "Yellow", "Violet"};

    /**
     * Indexed by the stored heart_selection value, 0 to 4.
     */
    private String[] fallingHeartLabels = {"Random", "Red", "Blue", "Green", "Violet"};

    /**
     * The loop in onCreate pairs iconIds[i] with iconButtons[i], so both arrays need the same nine
     * entries in the same order.
     */
    private int[] iconIds = {R.drawable.ic_speed, R.drawable.ic_medium, R.drawable.ic_slow,
            R.drawable.ic_pendulum_large, R.drawable.ic_pendulum_small, R.drawable.ic_pendulum_medium,
            R.drawable.ic_many, R.drawable.ic_normal, R.drawable.ic_few};

    /**
     * Static so the value is still there when onActivityResult handles the crop; true sends the
     * crop only to the second photo slot.
     */
    public static boolean pickingSecondPhoto;
    /**
     * Request code of the system picker.
     */
    private static final int REQ_PICK_IMAGE = 1;

    /**
     * Which photo slot, 1 or 2, is waiting while the permission dialog is up; 0 means no slot was
     * tapped, and a later grant then does nothing.
     */
    private int pendingPickTarget;


    /**
     * Returns the factor that brings the longer side near reqSize by rounding their ratio. With
     * 1000, a 4000x3000 image gives round(4.0) = 4, a 1400 px side gives round(1.4) = 1, and a 400
     * px side gives 0, which BitmapFactory treats like 1.
     */
    private int calcInSampleSize(BitmapFactory.Options opts, int reqSize) {
        int srcHeight = opts.outHeight;
        int srcWidth = opts.outWidth;
        float dim = srcWidth >= srcHeight ? (float) srcWidth : srcHeight;
        return Math.round(dim / reqSize);
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and outHeight
     * so the sample size is chosen without loading pixels, and the second decodes the downsampled
     * image. A 320x480 screen targets 400 px, every other screen 1000 px.
     */
    private Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int reqSize = screenWidth == 320 && screenHeight == 480 ? 400 : 1000;
        opts.inSampleSize = calcInSampleSize(opts, reqSize);
        // Must be reset, otherwise the second decode would again return only bounds and no bitmap.
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Before KitKat the picker is aimed at the external image store; from KitKat on it asks for
     * any MIME type inside a chooser. Either way the result arrives in onActivityResult under
     * REQ_PICK_IMAGE.
     */
    private void pickImage() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("*/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent = Intent.createChooser(intent, "Complete action using");
        }
        startActivityForResult(intent, REQ_PICK_IMAGE);
    }

    /**
     * Copies in 1 KB chunks until read returns -1; it neither flushes nor closes, so callers close
     * both streams.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        while ((len = inputStream.read(buf)) != -1)
            outputStream.write(buf, 0, len);
    }

    /**
     * Saves the size index, swaps the picker for its summary row and shows icon speedLabels.length
     * + selection, so "2" gives 3 + 2 = 5. selection must parse to 0, 1 or 2, or parseInt or the
     * list lookup throws.
     */
    private void setHeartSize(String selection, String sizeLabel) {
        prefsEditor.putString("heart_size", selection);
        prefsEditor.commit();
        // The parent keeps drawing a child that has an animation attached, so the slide-out stays
        // visible even though the next line makes the view INVISIBLE.
        heartSizeLayout.startAnimation(slideOutAnim);
        heartSizeLayout.setVisibility(View.INVISIBLE);
        heartSizeTextLayout.startAnimation(slideInAnim);
        heartSizeTextLayout.setVisibility(View.VISIBLE);
        heartSizeSelectedView.startAnimation(bounceAnim);
        heartSizeSelectedView.setImageBitmap(iconBitmaps.get(speedLabels.length + Integer.parseInt(selection)));
        heartSizeText.setText("Current " + sizeLabel);
    }

    /**
     * Hands the temporary file to CropImage with a 3:4 aspect ratio and 300x400 output; the result
     * returns under request code 101. It is called from SaveImageTask's background thread once the
     * file has been written.
     */
    private void cropImage() {
        Intent i = new Intent(getApplicationContext(), CropImage.class);
        i.putExtra("image-path", tempPhotoFile.getPath());
        i.putExtra("scale", true);
        i.putExtra("aspectX", 3);
        i.putExtra("aspectY", 4);
        i.putExtra("outputX", 300);
        i.putExtra("outputY", 400);

        startActivityForResult(i, 101);
    }

    /**
     * Stores "1", "10" or "20" under heart_speed and maps them to label and icon 0, 1 or 2; any
     * other string shows Medium (index 1), while the raw value stays saved.
     */
    private void setHeartSpeed(String spinStr) {
        prefsEditor.putString("heart_speed", spinStr);
        prefsEditor.commit();
        //change speed icon and set current speed in text layout
        pendulumSpeedLayout.startAnimation(slideOutAnim);
        pendulumSpeedLayout.setVisibility(View.INVISIBLE);
        pendulumSpeedTextLayout.startAnimation(slideInAnim);
        pendulumSpeedTextLayout.setVisibility(View.VISIBLE);
        pendulumSpeedSelectedView.startAnimation(bounceAnim);

        switch (spinStr) {
            case "1": {
                pendulumSpeedText.setText("Pendulum speed " + speedLabels[0]);
                pendulumSpeedSelectedView.setImageBitmap(iconBitmaps.get(0));
                break;
            }
            case "10": {
                pendulumSpeedText.setText("Pendulum speed " + speedLabels[1]);
                pendulumSpeedSelectedView.setImageBitmap(iconBitmaps.get(1));
                break;
            }
            case "20": {
                pendulumSpeedText.setText("Pendulum speed " + speedLabels[2]);
                pendulumSpeedSelectedView.setImageBitmap(iconBitmaps.get(2));
                break;
            }
            default: {
                pendulumSpeedText.setText("Pendulum speed " + speedLabels[1]);
                pendulumSpeedSelectedView.setImageBitmap(iconBitmaps.get(1));
            }
        }
    }

    /**
     * overridePendingTransition must come right after finish for the right-in/left-out animation
     * to replace the default exit transition.
     */
    private void closeActivity() {
        this.finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Decides whether leaving first shows the interstitial ad. The listener is attached before
     * show, so closing the ad increments adCount, restarts adTimer, loads the next ad and then
     * closes this screen.
     */
    private void exitWithAd() {
        if (HomeScreenActivity.interstitialAd != null) {
            HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    HomeScreenActivity.adCount++;
                    HomeScreenActivity.adTimer.start();

                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();
                    HomeScreenActivity.interstitialAd.loadAd(adRequest);
                    closeActivity();
                }
            });
        }

        // The ad is shown only when timerFinished is false with adCount 0, or timerFinished is
        // true with adCount above 0; the two other combinations close at once.
        if ((HomeScreenActivity.timerFinished == false && HomeScreenActivity.adCount == 0) ||
                (HomeScreenActivity.timerFinished == true && HomeScreenActivity.adCount > 0)) {

            // Without an ad object (a fresh process), or before the ad has loaded, the screen closes
            // without waiting for it.
            if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded()) {
                // show returns at once; this screen closes later, from the listener's onAdClosed.
                HomeScreenActivity.interstitialAd.show();
            } else {
                closeActivity();
            }
        } else {
            closeActivity();
        }
    }

    /**
     * Stores the count string under heart_count; "50", "30" and "10" show countLabels 0, 1 and 2
     * with icons 6, 7 and 8 (3 + 3 + offset), and anything else shows index 1.
     */
    private void setHeartCount(String selection) {
        prefsEditor.putString("heart_count", selection);
        prefsEditor.commit();
        heartCountLayout.startAnimation(slideOutAnim);
        heartCountLayout.setVisibility(View.INVISIBLE);
        heartCountTextLayout.startAnimation(slideInAnim);
        heartCountTextLayout.setVisibility(View.VISIBLE);
        heartCountSelectedView.startAnimation(bounceAnim);

        switch (selection) {
            case "50": {
                heartCountText.setText("Current: " + countLabels[0]);
                heartCountSelectedView.setImageBitmap(iconBitmaps.get(speedLabels.length + sizeLabels.length));
                break;
            }
            case "30": {
                heartCountText.setText("Current: " + countLabels[1]);
                heartCountSelectedView.setImageBitmap(iconBitmaps.get(speedLabels.length + sizeLabels.length + 1));
                break;
            }
            case "10": {
                heartCountText.setText("Current: " + countLabels[2]);
                heartCountSelectedView.setImageBitmap(iconBitmaps.get(speedLabels.length + sizeLabels.length + 2));
                break;
            }
            default: {
                heartCountText.setText("Current: " + countLabels[1]);
                heartCountSelectedView.setImageBitmap(iconBitmaps.get(speedLabels.length + sizeLabels.length + 1));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 222 finishes the screen without returning; the later branches simply do not match it.
        if (requestCode == 222) {
            finish();
        }

        if (requestCode == REQ_PICK_IMAGE) {
            // Resolves the content URI to a filesystem path through the DATA column, because
            // SaveImageTask decodes by path; the cursor needs a first row for getString to yield
            // one.
            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
            assert cursor != null;
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(projection[0]);
            selectedPath = cursor.getString(columnIndex);
            cursor.close();
            // Decoding and rewriting run off the UI thread, and the task then starts the crop.
            new SaveImageTask().execute();
        }

        if (requestCode == 101) {
            // Reads the cropped picture back from the temporary file with the same screen-based
            // sampling.
            selectedBitmap = decodeSampledBitmap(tempPhotoFile.getPath());
            // A first-slot crop fills both previews, and with the assignment after the branch both
            // photo fields, so one chosen photo also serves as the second until a second is
            // picked.
            if (!pickingSecondPhoto) {
                previewBitmap = Bitmap.createScaledBitmap(selectedBitmap, screenWidth / 10, screenWidth / 10, true);
                photo1SelectedView.setImageBitmap(previewBitmap);
                photo2SelectedView.setImageBitmap(previewBitmap);
                photo1Bitmap = selectedBitmap;
            } else {
                previewBitmap = Bitmap.createScaledBitmap(selectedBitmap, screenWidth / 10, screenWidth / 10, true);
                photo2SelectedView.setImageBitmap(previewBitmap);
            }
            photo2Bitmap = selectedBitmap;
        }
    }

    /**
     * Rewrites the chosen picture as a downsampled PNG into tempPhotoFile and starts the crop. The
     * constructor shows the loading dialog, so the task has to be created on the UI thread, as
     * onActivityResult does.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {

        public SaveImageTask() {
            progressDialog.show();
        }

        /**
         * Any exception, including a null bitmap when the path cannot be decoded, is swallowed; no
         * crop then starts, but onPostExecute still dismisses the dialog.
         */
        protected Void saveCroppedPhoto(Void... args) {
            try {
                selectedBitmap = decodeSampledBitmap(selectedPath);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so compress ignores the quality value 0.
                selectedBitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                byte[] bitmapdata = bos.toByteArray();

                ByteArrayInputStream inputStream = new ByteArrayInputStream(bitmapdata);
                // Overwrites whatever an earlier pick left in the temporary file.
                FileOutputStream outputStream = new FileOutputStream(tempPhotoFile);
                copyStream(inputStream, outputStream);
                outputStream.close();
                inputStream.close();
                cropImage();
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Runs on the UI thread through onPostExecute, where dismissing the dialog is allowed.
         */
        protected void hideProgress(Void result) {
            progressDialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return saveCroppedPhoto(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            hideProgress(result);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the ad check instead of finishing directly.
        exitWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_pendulam_settings);

        // Reads go through prefs, while every write goes through the one shared prefsEditor.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.device_id)).build();
        adView.loadAd(request);

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // With no active or connecting network the banner is hidden; the ad request has already
        // been sent either way.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (!isConnected) {
            adView.setVisibility(View.GONE);
        }

        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // External storage is used only when its state is "mounted"; otherwise the temporary photo
        // goes to app-private files.
        String temp = Environment.getExternalStorageState();
        if ("mounted".equals(temp)) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        progressDialog = new LoadingDialog(this, R.mipmap.dailog_spinner);

        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.ltr);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.rtl);
        bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        DampedCosineInterpolator customInterpolator = new DampedCosineInterpolator(0.2, 20.0);
        // Replaces the interpolator from the bounce resource; since bounceAnim is one shared
        // object, every summary image bounces with this curve.
        bounceAnim.setInterpolator(customInterpolator);

        ImageView photo1ImageView = (ImageView) findViewById(R.id.photo1_image);
        photo1SelectedView = (ImageView) findViewById(R.id.photo1_image_selected);
        ImageView photo2ImageView = (ImageView) findViewById(R.id.photo2_image);
        photo2SelectedView = (ImageView) findViewById(R.id.photo2_image_selected);

        ImageView pendulumImageView = (ImageView) findViewById(R.id.pendulumselection_image);
        pendulumSelectedView = (ImageView) findViewById(R.id.pendulumselection_image_selected);
        pendulumTextLayout = (LinearLayout) findViewById(R.id.pendulumselection_text_layout);
        pendulumText = (TextView) findViewById(R.id.pendulumselection_text_edit);
        pendulumSelectionLayout = (LinearLayout) findViewById(R.id.pendulumselectionslayout);

        ImageView heartImageView = (ImageView) findViewById(R.id.heartselection_image);
        heartSelectedView = (ImageView) findViewById(R.id.heartselection_image_selected);
        heartTextLayout = (LinearLayout) findViewById(R.id.heartselection_text_layout);
        heartText = (TextView) findViewById(R.id.heartselection_text_edit);
        heartSelectionLayout = (LinearLayout) findViewById(R.id.heartselectionlayout);

        ImageView fallingHeartImageView = (ImageView) findViewById(R.id.fallingheartselection_image);
        fallingHeartSelectedView = (ImageView) findViewById(R.id.fallingheartselection_image_selected);
        fallingHeartTextLayout = (LinearLayout) findViewById(R.id.fallingheartselection_text_layout);
        fallingHeartText = (TextView) findViewById(R.id.fallingheartselection_text_edit);
        fallingHeartSelectionLayout = (LinearLayout) findViewById(R.id.fallingheartselectionlayout);

        ImageView heartCountImageView = (ImageView) findViewById(R.id.fallilngheartnumber_image);
        heartCountSelectedView = (ImageView) findViewById(R.id.fallilngheartnumber_image_selected);
        heartCountTextLayout = (LinearLayout) findViewById(R.id.fallilngheartnumber_text_layout);
        heartCountText = (TextView) findViewById(R.id.fallilngheartnumber_text_edit);
        heartCountLayout = (LinearLayout) findViewById(R.id.fallilngheartnumberlayout);

        ImageView heartSizeImageView = (ImageView) findViewById(R.id.fallilngheartsize_image);
        heartSizeSelectedView = (ImageView) findViewById(R.id.fallilngheartsize_image_selected);
        heartSizeTextLayout = (LinearLayout) findViewById(R.id.fallilngheartsize_text_layout);
        heartSizeText = (TextView) findViewById(R.id.fallilngheartsize_text_edit);
        heartSizeLayout = (LinearLayout) findViewById(R.id.fallilngheartsizelayout);

        ImageView pendulumSpeedImageView = (ImageView) findViewById(R.id.pendulumspeed_image);
        pendulumSpeedSelectedView = (ImageView) findViewById(R.id.pendulumspeed_image_selected);
        pendulumSpeedTextLayout = (LinearLayout) findViewById(R.id.pendulumspeed_text_layout);
        pendulumSpeedText = (TextView) findViewById(R.id.pendulumspeed_text_edit);
        pendulumSpeedLayout = (LinearLayout) findViewById(R.id.pendulumspeedlyout);

        photo1TextLayout = (LinearLayout) findViewById(R.id.photo1_text_layout);
        photo2TextLayout = (LinearLayout) findViewById(R.id.photo2_text_layout);

        // Placeholder shown in both photo previews until a photo has been chosen in this process.
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic);
        previewBitmap = Bitmap.createScaledBitmap(selectedBitmap, screenWidth / 10, screenWidth / 10, true);

        fastButton = (FloatingActionButton) findViewById(R.id.ic_fast);
        mediumButton = (FloatingActionButton) findViewById(R.id.ic_medium);
        slowButton = (FloatingActionButton) findViewById(R.id.ic_slow);

        sizeSmallButton = (FloatingActionButton) findViewById(R.id.fallingheartsize_small);
        sizeNormalButton = (FloatingActionButton) findViewById(R.id.fallingheartsize_normal);
        sizeBigButton = (FloatingActionButton) findViewById(R.id.fallingheartsize_big);

        countFewButton = (FloatingActionButton) findViewById(R.id.fallilngheartnumber_few);
        countNormalButton = (FloatingActionButton) findViewById(R.id.fallilngheartnumber_normal);
        countManyButton = (FloatingActionButton) findViewById(R.id.fallilngheartnumber_many);

        // Buttons are a sixth of the screen width while their icons are an eleventh, leaving a
        // margin around each icon.
        fastButton.setButtonSize(screenWidth / 6);
        mediumButton.setButtonSize(screenWidth / 6);
        slowButton.setButtonSize(screenWidth / 6);
        sizeSmallButton.setButtonSize(screenWidth / 6);
        sizeNormalButton.setButtonSize(screenWidth / 6);
        sizeBigButton.setButtonSize(screenWidth / 6);
        countFewButton.setButtonSize(screenWidth / 6);
        countNormalButton.setButtonSize(screenWidth / 6);
        countManyButton.setButtonSize(screenWidth / 6);

        // Must list the buttons in iconIds order, because the loop below indexes both arrays with
        // the same i.
        FloatingActionButton[] iconButtons = {fastButton, mediumButton, slowButton, sizeSmallButton,
                sizeNormalButton, sizeBigButton, countFewButton, countNormalButton, countManyButton};

        iconBitmaps = new ArrayList<Bitmap>();

        // Each icon is decoded, scaled to a square an eleventh of the screen width, kept in
        // iconBitmaps for the summary rows and set on its matching button.
        for (int i = 0; i < iconIds.length; ++i) {
            Bitmap b = BitmapFactory.decodeResource(getResources(), iconIds[i]);
            b = Bitmap.createScaledBitmap(b, screenWidth / 11, screenWidth / 11, true);
            iconBitmaps.add(b);
            iconButtons[i].setImageBitmap(b);
        }

        // The static photos survive a new instance of this screen, so their thumbnails are rebuilt
        // here. If only photo1Bitmap is set, previewBitmap still holds its thumbnail when the
        // second view is filled, so both previews show the first photo.
        if (photo1Bitmap != null) {
            previewBitmap = Bitmap.createScaledBitmap(photo1Bitmap, screenWidth / 10, screenWidth / 10, true);
        }
        photo1SelectedView.setImageBitmap(previewBitmap);
        if (photo2Bitmap != null) {
            previewBitmap = Bitmap.createScaledBitmap(photo2Bitmap, screenWidth / 10, screenWidth / 10, true);
        }
        photo2SelectedView.setImageBitmap(previewBitmap);

        // The text row and the image of each photo slot start the same flow. They record the
        // target slot, then pick once storage permission is granted, either immediately or later
        // through onRequestPermissionsResult.
        photo1TextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pickingSecondPhoto = false;
                pendingPickTarget = 1;
                PermissionHelper.checkStoragePermission(LovePendulamSettingsActivity.this, new PermissionHelper.PermissionGrantedAction() {
                    @Override
                    public void onGranted() {
                        pickImage();
                    }
                });
            }
        });

        photo1ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pickingSecondPhoto = false;
                pendingPickTarget = 1;
                PermissionHelper.checkStoragePermission(LovePendulamSettingsActivity.this, new PermissionHelper.PermissionGrantedAction() {
                    @Override
                    public void onGranted() {
                        pickImage();
                    }
                });
            }
        });

        // For the second slot, pickingSecondPhoto true keeps the crop out of the first preview and
        // out of photo1Bitmap.
        photo2TextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pickingSecondPhoto = true;
                pendingPickTarget = 2;
                PermissionHelper.checkStoragePermission(LovePendulamSettingsActivity.this, new PermissionHelper.PermissionGrantedAction() {
                    @Override
                    public void onGranted() {
                        pickImage();
                    }
                });
            }
        });

        photo2ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pickingSecondPhoto = true;
                pendingPickTarget = 2;
                PermissionHelper.checkStoragePermission(LovePendulamSettingsActivity.this, new PermissionHelper.PermissionGrantedAction() {
                    @Override
                    public void onGranted() {
                        pickImage();
                    }
                });
            }
        });


        /* Pendulum selection */
        pendulumBitmaps = new ArrayList<Bitmap>();

        int[] pendulumIds = {R.drawable.ic_pd11, R.drawable.ic_pd22, R.drawable.ic_pd33, R.drawable.ic_pd44,R.drawable.ic_pd55};

        // Each pendulum drawable becomes a button built in code whose loop index is the saved
        // value, so reordering pendulumIds changes what stored values mean.
        for (int i = 0; i < pendulumIds.length; ++i) {

            FloatingActionButton button = new FloatingActionButton(getApplicationContext());
            Bitmap b = BitmapFactory.decodeResource(getResources(), pendulumIds[i]);
            b = Bitmap.createScaledBitmap(b, screenWidth / 10, screenWidth / 10, true);
            pendulumBitmaps.add(b);
            button.setImageBitmap(b);
            button.setButtonSize(screenWidth / 6);

            // Copied to a final local so each listener captures its own index instead of the loop
            // variable.
            final int position = i;

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefsEditor.putString("pendulum_selection1", String.valueOf(position));
                    prefsEditor.commit();
                    // pendulumScrollView is assigned only after this loop, which works because it
                    // is read only when a button is clicked.
                    pendulumScrollView.startAnimation(slideOutAnim);
                    pendulumScrollView.setVisibility(View.INVISIBLE);
                    pendulumTextLayout.startAnimation(slideInAnim);
                    pendulumTextLayout.setVisibility(View.VISIBLE);
                    pendulumText.setText("Current: " + pendulumLabels[position]);
                    pendulumSelectedView.startAnimation(bounceAnim);
                    pendulumSelectedView.setImageBitmap(pendulumBitmaps.get(position));
                }
            });
            pendulumSelectionLayout.addView(button);
        }

        // The stored index must be 0 to 4, or the label or list lookup throws during startup; a
        // missing key falls back to "0", the first pendulum.
        int pendulum = Integer.parseInt(prefs.getString("pendulum_selection1", "0"));
        pendulumText.setText("Current: " + pendulumLabels[pendulum]);
        pendulumSelectedView.setImageBitmap(pendulumBitmaps.get(pendulum));

        pendulumScrollView = (HorizontalScrollView) findViewById(R.id.pendulumselection_click_layout);

        // Tapping the summary row toggles between summary and picker, and the picker's INVISIBLE
        // state decides the direction.
        pendulumTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendulumScrollView.getVisibility() == View.INVISIBLE) {
                    pendulumTextLayout.startAnimation(slideOutAnim);
                    pendulumTextLayout.setVisibility(View.INVISIBLE);
                    pendulumScrollView.startAnimation(slideInAnim);
                    pendulumScrollView.setVisibility(View.VISIBLE);
                } else {
                    pendulumScrollView.startAnimation(slideOutAnim);
                    pendulumScrollView.setVisibility(View.INVISIBLE);
                    pendulumTextLayout.startAnimation(slideInAnim);
                    pendulumTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle as the summary row, bound to the section image.
        pendulumImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendulumScrollView.getVisibility() == View.INVISIBLE) {
                    pendulumTextLayout.startAnimation(slideOutAnim);
                    pendulumTextLayout.setVisibility(View.INVISIBLE);
                    pendulumScrollView.startAnimation(slideInAnim);
                    pendulumScrollView.setVisibility(View.VISIBLE);
                } else {
                    pendulumScrollView.startAnimation(slideOutAnim);
                    pendulumScrollView.setVisibility(View.INVISIBLE);
                    pendulumTextLayout.startAnimation(slideInAnim);
                    pendulumTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        /* Heart selection */
        heartBitmaps = new ArrayList<Bitmap>();

        int[] heartIds = {R.drawable.lovesymbol, R.drawable.pinksymbol, R.drawable.bluesymbol, R.drawable.yllowsymbol,R.drawable.love_violet};

        // Heart choices are saved under heart_selection1, separate from heart_selection, which the
        // falling-heart picker below uses.
        for (int i = 0; i < heartIds.length; ++i) {

            FloatingActionButton button = new FloatingActionButton(getApplicationContext());
            Bitmap b = BitmapFactory.decodeResource(getResources(), heartIds[i]);
            b = Bitmap.createScaledBitmap(b, screenWidth / 10, screenWidth / 10, true);
            heartBitmaps.add(b);
            button.setImageBitmap(b);
            button.setButtonSize(screenWidth / 6);

            final int position = i;

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefsEditor.putString("heart_selection1", String.valueOf(position));
                    prefsEditor.commit();
                    heartScrollView.startAnimation(slideOutAnim);
                    heartScrollView.setVisibility(View.INVISIBLE);
                    heartTextLayout.startAnimation(slideInAnim);
                    heartTextLayout.setVisibility(View.VISIBLE);
                    heartText.setText("Current: " + heartLabels[position]);
                    heartSelectedView.startAnimation(bounceAnim);
                    heartSelectedView.setImageBitmap(heartBitmaps.get(position));
                }
            });
            heartSelectionLayout.addView(button);
        }

        // Restores the saved heart index, defaulting to 0; a value outside 0 to 4 throws here.
        int heartSelection = Integer.parseInt(prefs.getString("heart_selection1", "0"));
        heartText.setText("Current: " + heartLabels[heartSelection]);
        heartSelectedView.setImageBitmap(heartBitmaps.get(heartSelection));
        heartScrollView = (HorizontalScrollView) findViewById(R.id.heartselection_click_layout);

        heartTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (heartScrollView.getVisibility() == View.INVISIBLE) {
                    heartTextLayout.startAnimation(slideOutAnim);
                    heartTextLayout.setVisibility(View.INVISIBLE);
                    heartScrollView.startAnimation(slideInAnim);
                    heartScrollView.setVisibility(View.VISIBLE);
                } else {
                    heartScrollView.startAnimation(slideOutAnim);
                    heartScrollView.setVisibility(View.INVISIBLE);
                    heartTextLayout.startAnimation(slideInAnim);
                    heartTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle as the heart summary row, bound to the section image.
        heartImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (heartScrollView.getVisibility() == View.INVISIBLE) {
                    heartTextLayout.startAnimation(slideOutAnim);
                    heartTextLayout.setVisibility(View.INVISIBLE);
                    heartScrollView.startAnimation(slideInAnim);
                    heartScrollView.setVisibility(View.VISIBLE);
                } else {
                    heartScrollView.startAnimation(slideOutAnim);
                    heartScrollView.setVisibility(View.INVISIBLE);
                    heartTextLayout.startAnimation(slideInAnim);
                    heartTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        /* Falling heart selection */
        fallingHeartBitmaps = new ArrayList<Bitmap>();

        int[] fallingHeartIds = {R.drawable.final_randam, R.drawable.love_red, R.drawable.love_blue, R.drawable.love_green,R.drawable.viollateeeee};

        // Falling-heart choices use the key heart_selection, which has to stay distinct from
        // heart_selection1.
        for (int i = 0; i < fallingHeartIds.length; ++i) {

            FloatingActionButton button = new FloatingActionButton(getApplicationContext());
            Bitmap b = BitmapFactory.decodeResource(getResources(), fallingHeartIds[i]);
            b = Bitmap.createScaledBitmap(b, screenWidth / 10, screenWidth / 10, true);
            fallingHeartBitmaps.add(b);
            button.setImageBitmap(b);
            button.setButtonSize(screenWidth / 6);

            final int position = i;

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefsEditor.putString("heart_selection", String.valueOf(position));
                    prefsEditor.commit();
                    fallingHeartScrollView.startAnimation(slideOutAnim);
                    fallingHeartScrollView.setVisibility(View.INVISIBLE);
                    fallingHeartTextLayout.startAnimation(slideInAnim);
                    fallingHeartTextLayout.setVisibility(View.VISIBLE);
                    fallingHeartText.setText("Current: " + fallingHeartLabels[position]);
                    fallingHeartSelectedView.startAnimation(bounceAnim);
                    fallingHeartSelectedView.setImageBitmap(fallingHeartBitmaps.get(position));
                }
            });
            fallingHeartSelectionLayout.addView(button);
        }

        // Restores the falling-heart index, defaulting to 0, the first entry.
        int fallingHeartSelection = Integer.parseInt(prefs.getString("heart_selection", "0"));
        fallingHeartText.setText("Current: " + fallingHeartLabels[fallingHeartSelection]);
        fallingHeartSelectedView.setImageBitmap(fallingHeartBitmaps.get(fallingHeartSelection));
        fallingHeartScrollView = (HorizontalScrollView) findViewById(R.id.fallingheartselection_click_layout);

        fallingHeartTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fallingHeartScrollView.getVisibility() == View.INVISIBLE) {
                    fallingHeartTextLayout.startAnimation(slideOutAnim);
                    fallingHeartTextLayout.setVisibility(View.INVISIBLE);
                    fallingHeartScrollView.startAnimation(slideInAnim);
                    fallingHeartScrollView.setVisibility(View.VISIBLE);
                } else {
                    fallingHeartScrollView.startAnimation(slideOutAnim);
                    fallingHeartScrollView.setVisibility(View.INVISIBLE);
                    fallingHeartTextLayout.startAnimation(slideInAnim);
                    fallingHeartTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle as the falling-heart summary row, bound to the section image.
        fallingHeartImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fallingHeartScrollView.getVisibility() == View.INVISIBLE) {
                    fallingHeartTextLayout.startAnimation(slideOutAnim);
                    fallingHeartTextLayout.setVisibility(View.INVISIBLE);
                    fallingHeartScrollView.startAnimation(slideInAnim);
                    fallingHeartScrollView.setVisibility(View.VISIBLE);
                } else {
                    fallingHeartScrollView.startAnimation(slideOutAnim);
                    fallingHeartScrollView.setVisibility(View.INVISIBLE);
                    fallingHeartTextLayout.startAnimation(slideInAnim);
                    fallingHeartTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Pendulum speed

        String spinStr = prefs.getString("heart_speed", "10");
        // heartSpeed serves only as index 0 in the "1" case; the switch repeats setHeartSpeed's
        // mapping without saving or animating, and "10" is used when nothing is saved.
        int heartSpeed = 0;
        switch (spinStr) {

            case "1": {
                pendulumSpeedText.setText("Pendulum speed " + speedLabels[heartSpeed]);
                pendulumSpeedSelectedView.setImageBitmap(iconBitmaps.get(heartSpeed));
                break;
            }

            case "10": {
                pendulumSpeedText.setText("Pendulum speed " + speedLabels[1]);
                pendulumSpeedSelectedView.setImageBitmap(iconBitmaps.get(1));
                break;
            }
            case "20": {
                pendulumSpeedText.setText("Pendulum speed " + speedLabels[2]);
                pendulumSpeedSelectedView.setImageBitmap(iconBitmaps.get(2));
                break;
            }
            default: {
                pendulumSpeedText.setText("Pendulum speed " + speedLabels[1]);
                pendulumSpeedSelectedView.setImageBitmap(iconBitmaps.get(1));
            }
        }

        // The speed picker is a fixed layout, so the toggle checks pendulumSpeedLayout itself
        // rather than a scroll view.
        pendulumSpeedTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendulumSpeedLayout.getVisibility() == View.INVISIBLE) {
                    pendulumSpeedTextLayout.startAnimation(slideOutAnim);
                    pendulumSpeedTextLayout.setVisibility(View.INVISIBLE);
                    pendulumSpeedLayout.startAnimation(slideInAnim);
                    pendulumSpeedLayout.setVisibility(View.VISIBLE);
                } else {
                    pendulumSpeedLayout.startAnimation(slideOutAnim);
                    pendulumSpeedLayout.setVisibility(View.INVISIBLE);
                    pendulumSpeedTextLayout.startAnimation(slideInAnim);
                    pendulumSpeedTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        pendulumSpeedImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendulumSpeedLayout.getVisibility() == View.INVISIBLE) {
                    pendulumSpeedTextLayout.startAnimation(slideOutAnim);
                    pendulumSpeedTextLayout.setVisibility(View.INVISIBLE);
                    pendulumSpeedLayout.startAnimation(slideInAnim);
                    pendulumSpeedLayout.setVisibility(View.VISIBLE);
                } else {
                    pendulumSpeedLayout.startAnimation(slideOutAnim);
                    pendulumSpeedLayout.setVisibility(View.INVISIBLE);
                    pendulumSpeedTextLayout.startAnimation(slideInAnim);
                    pendulumSpeedTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The three speed buttons save "1", "10" and "20", in the order fast, medium, slow.
        fastButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeartSpeed("1");
            }
        });

        mediumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeartSpeed("10");
            }
        });

        slowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeartSpeed("20");
            }
        });

        // Falling heart size
        int heartSize = Integer.parseInt(prefs.getString("heart_size", "0"));
        // heart_size defaults to "0"; size icons come after the three speed icons, so 0 maps to
        // iconBitmaps index 3.
        heartSizeText.setText("Current: " + sizeLabels[heartSize]);
        heartSizeSelectedView.setImageBitmap(iconBitmaps.get(speedLabels.length + heartSize));

        heartSizeTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (heartSizeLayout.getVisibility() == View.INVISIBLE) {
                    heartSizeTextLayout.startAnimation(slideOutAnim);
                    heartSizeTextLayout.setVisibility(View.INVISIBLE);
                    heartSizeLayout.startAnimation(slideInAnim);
                    heartSizeLayout.setVisibility(View.VISIBLE);
                } else {
                    heartSizeLayout.startAnimation(slideOutAnim);
                    heartSizeLayout.setVisibility(View.INVISIBLE);
                    heartSizeTextLayout.startAnimation(slideInAnim);
                    heartSizeTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        heartSizeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (heartSizeLayout.getVisibility() == View.INVISIBLE) {
                    heartSizeTextLayout.startAnimation(slideOutAnim);
                    heartSizeTextLayout.setVisibility(View.INVISIBLE);
                    heartSizeLayout.startAnimation(slideInAnim);
                    heartSizeLayout.setVisibility(View.VISIBLE);
                } else {
                    heartSizeLayout.startAnimation(slideOutAnim);
                    heartSizeLayout.setVisibility(View.INVISIBLE);
                    heartSizeTextLayout.startAnimation(slideInAnim);
                    heartSizeTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The size buttons save "0", "1" and "2" and show the sizeLabels entry at that same index.
        sizeSmallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeartSize("0", sizeLabels[0]);
            }
        });

        sizeNormalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeartSize("1", sizeLabels[1]);
            }
        });

        sizeBigButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeartSize("2", sizeLabels[2]);
            }
        });

        // Falling heart count
        spinStr = prefs.getString("heart_count", "30");
        // heartCount serves only as index 0 in the "50" case; "30" is used when nothing is saved.
        int heartCount = 0;
        switch (spinStr) {
            case "50": {
                heartCountText.setText("Current: " + countLabels[heartCount]);
                heartCountSelectedView.setImageBitmap(iconBitmaps.get(speedLabels.length + sizeLabels.length + heartCount));
                break;
            }
            case "30": {
                heartCountText.setText("Current: " + countLabels[1]);
                heartCountSelectedView.setImageBitmap(iconBitmaps.get(speedLabels.length + sizeLabels.length + 1));
                break;
            }
            case "10": {
                heartCountText.setText("Current: " + countLabels[2]);
                heartCountSelectedView.setImageBitmap(iconBitmaps.get(speedLabels.length + sizeLabels.length + 2));
                break;
            }
            default: {
                heartCountText.setText("Current: " + countLabels[1]);
                heartCountSelectedView.setImageBitmap(iconBitmaps.get(speedLabels.length + sizeLabels.length + 1));
            }
        }

        heartCountTextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (heartCountLayout.getVisibility() == View.INVISIBLE) {
                    heartCountTextLayout.startAnimation(slideOutAnim);
                    heartCountTextLayout.setVisibility(View.INVISIBLE);
                    heartCountLayout.startAnimation(slideInAnim);
                    heartCountLayout.setVisibility(View.VISIBLE);
                } else {
                    heartCountLayout.startAnimation(slideOutAnim);
                    heartCountLayout.setVisibility(View.INVISIBLE);
                    heartCountTextLayout.startAnimation(slideInAnim);
                    heartCountTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        heartCountImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (heartCountLayout.getVisibility() == View.INVISIBLE) {
                    heartCountTextLayout.startAnimation(slideOutAnim);
                    heartCountTextLayout.setVisibility(View.INVISIBLE);
                    heartCountLayout.startAnimation(slideInAnim);
                    heartCountLayout.setVisibility(View.VISIBLE);
                } else {
                    heartCountLayout.startAnimation(slideOutAnim);
                    heartCountLayout.setVisibility(View.INVISIBLE);
                    heartCountTextLayout.startAnimation(slideInAnim);
                    heartCountTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The count buttons save "50", "30" and "10" respectively; setHeartCount picks the label
        // and icon from that value.
        countFewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeartCount("50");
            }
        });

        countNormalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeartCount("30");
            }
        });

        countManyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeartCount("10");
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionResultListener() {
            @Override
            public void onStorageGranted() {
                // Both slots call pickImage the same way because pickingSecondPhoto already
                // carries the slot; target 0 starts nothing.
                if (pendingPickTarget == 1) {
                    pickImage();
                }
                if (pendingPickTarget == 2) {
                    pickImage();
                }
            }

            @Override
            public void onCameraGranted() {
            }

            @Override
            public void onUnhandled() {
            }
        });
    }

}
