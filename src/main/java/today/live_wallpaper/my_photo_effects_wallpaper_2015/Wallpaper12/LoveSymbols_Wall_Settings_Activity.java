/*
 * Runs the settings screen for a photo wallpaper, and commits each choice to the default shared
 * preferences as soon as it is made. A photo goes from a picker to a background task that
 * downsamples it and writes it to a temp file, then to a cropper; the cropped file is then
 * decoded, shown as a thumbnail and stored as an encoded string in one of two photo slots, with
 * the flags i1 and i2 marking which slot was filled last. A symbols on/off toggle switches the
 * screen between the symbol picker and the shape and border colour options, and it allows "off"
 * only while one of those flags is set. The symbol, shape and quantity pickers each swap a summary
 * row for a row of buttons and store the chosen index as a string. Back navigation may show a
 * shared interstitial ad before the activity finishes.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.BitmapLoader;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper12.Crop.CropImage;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.interpolator.DampedCosineInterpolator;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.dialog.LoadingDialog;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.floatingactionbutton.FloatingActionButton;

public class LoveSymbols_Wall_Settings_Activity extends Activity {
    /**
     * Display size in pixels, read once in onCreate; thumbnails are sized from the width (for
     * example 1080 / 10 = 108 px squares), and the pair picks the decode target in
     * decodeSampledBitmap.
     */
    private int screenWidth, screenHeight;

    /**
     * selectedBitmap holds the latest full decode of a picked or cropped photo, and scaledBitmap
     * holds the latest square thumbnail made from a photo; both are reused for each photo slot.
     */
    private Bitmap selectedBitmap, scaledBitmap;

    /**
     * Image views that show the current value of each setting beside its summary text.
     */
    private ImageView photo1Selected, photo2Selected, symbolsOnOffSelected, symbolsSelectedView;
    private ImageView quantitySelected, shapesSelected;
    private ImageView borderColor1Selected, borderColor2Selected;
    private LinearLayout symbolsSelectionLayout;
    private LinearLayout quantityTextLayout, shapesTextLayout;
    private TextView symbolsOnOffText, symbolsSelectionText;
    private TextView quantityText, shapesText;
    private LinearLayout symbolsContainer;
    private LinearLayout quantityLayout, shapesContainer;

    RelativeLayout photo1TextLayout, photo2TextLayout;
    LinearLayout borderColor1TextLayout, borderColor2TextLayout;

    HorizontalScrollView symbolsScroll, shapesScroll;
    FloatingActionButton quantityFewButton, quantityNormalButton, quantityManyButton;

    ImageView borderColor1Image, borderColor2Image;

    RelativeLayout borderColor1MainLayout, borderColor2MainLayout, symbolsMainLayout, shapesMainLayout;

    LinearLayout borderColor2Wrapper;

    private SharedPreferences.Editor prefsEditor;
    private Animation ltrAnimation, rtlAnimation, bounceAnimation;

    /**
     * Thumbnails of the symbol icons, built in onCreate in the same order as symbolNames, so a
     * stored "symbols" index selects both the label and the icon.
     */
    private ArrayList<Bitmap> symbolBitmaps;
    /**
     * Labels indexed by the value stored under "symbols"; the stored index must stay within 0 to 4
     * or the restore in onCreate fails on the array lookup.
     */
    private String[] symbolNames = {"Symbol 1", "Symbol 2", "Symbol 3", "Symbol 4", "Symbol 5"};

    private ArrayList<Bitmap> shapeBitmaps;
    /**
     * Labels indexed by the value stored under "shapes", in the same order as the shape icons
     * built in onCreate; index 3 is the default when nothing is stored.
     */
    private String[] shapeNames = {"Circle", "Vertical Oval", "Horizontal Oval", "Love Symbol", "Star", "Square"};

    /**
     * Quantity icons scaled to a screen-width-based size, shared between the three quantity
     * buttons and the summary view.
     */
    private ArrayList<Bitmap> quantityBitmaps;
    /**
     * Labels indexed by the value stored under "quantity"; the buttons in onCreate pass the
     * matching indices "0", "1" and "2".
     */
    private String[] quantityNames = {"Few", "Normal", "Many"};

    /**
     * Drawable ids in the same order as quantityNames and as the three quantity buttons in
     * onCreate's fabArray.
     */
    private int[] quantityIconIds = {R.drawable.ic_slow, R.drawable.ic_medium, R.drawable.ic_speed};

    /**
     * Spinner dialog shown while SaveImageTask runs; the task's constructor shows it and
     * onPostExecute dismisses it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Filesystem path of the picked image, filled in by the picker branch of onActivityResult and
     * read by SaveImageTask in the background.
     */
    private String selectedImagePath = "";

    // odd while symbols are on, even while they are off
    private int onOffState = 3;

    /**
     * Chosen in onCreate (external storage if mounted, otherwise app files); SaveImageTask writes
     * it, the cropper receives its path, and the crop result branch decodes it again.
     */
    private File tempPhotoFile;  // user cropped photo file

    /**
     * Set by the photo 1 and photo 2 click listeners before the picker opens; the crop result
     * branch reads it to decide which preference slot and thumbnail to fill.
     */
    private boolean secondPhotoSelected;
    /**
     * Attached to the picker intent as the output extra on newer platform versions; nothing shown
     * here assigns it.
     */
    Uri outputUri;

    /**
     * Returns the longer image side divided by reqSize, rounded to the nearest integer. For a
     * 4000×3000 photo with reqSize 1000, 4000 / 1000 = 4, so the decode is a quarter of each side.
     * For sides shorter than half of reqSize the result is 0, and BitmapFactory treats any value
     * of 1 or less as no subsampling.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqSize) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize;

        // Using the longer side keeps both dimensions near or below reqSize whatever the
        // orientation.
        float size = width >= height ? (float) width : height;

        inSampleSize = Math.round(size / reqSize);

        return inSampleSize;
    }

    /**
     * Decodes a file in two passes: the first reads only the dimensions into options, and the
     * second decodes the pixels with a sample size derived from them. A missing or undecodable
     * file makes the second call return null, which the callers do not check.
     */
    private Bitmap decodeSampledBitmap(final String filePath) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // With this flag set, decodeFile fills outWidth and outHeight and allocates no pixel
        // memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int size;

        // A 320×480 display gets a smaller target of 400 px; any other size uses 1000 px. For a
        // 3000×4000 photo that gives round(4000 / 400) = 10 or round(4000 / 1000) = 4.
        if(screenWidth == 320 && screenHeight == 480)
            size = 400;
        else
            size = 1000;
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, size);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // Second pass: the same options object now has inSampleSize set, so this call returns the
        // downsampled bitmap.
        return BitmapFactory.decodeFile(filePath, options);

    }

    /**
     * Starts the image picker with request code 1; onActivityResult turns the returned URI into a
     * file path for SaveImageTask.
     */
    private void pickImage() {
        Intent image_intent;

        // Before API 19 the pick targets the media store image collection directly; from 19 on, a
        // generic pick of any type is wrapped in a chooser.
        if (Build.VERSION.SDK_INT < 19) {
            image_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            image_intent = new Intent(Intent.ACTION_PICK);
            image_intent.setType("*/*");
            image_intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            image_intent = Intent.createChooser(image_intent, "Complete action using");
        }

        // Request code 1 is matched by the first case in onActivityResult.
        startActivityForResult(image_intent, 1);
    }


    /**
     * Downsamples the picked image off the UI thread, writes it to tempPhotoFile and launches the
     * cropper with that file. It must be created on the UI thread, because its constructor shows
     * the loading dialog.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {

        /**
         * Showing the dialog here rather than in onPreExecute means it appears as soon as the task
         * object is built, which happens in onActivityResult.
         */
        public SaveImageTask() {

            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(final Void... params) {

            // downsample the picked image, write it to the temp file and open the cropper
            try {

                // Uses selectedImagePath as set by the picker branch; a null path or an
                // undecodable file makes this null, the compress call below throws, and the catch
                // skips the cropper.
                selectedBitmap = decodeSampledBitmap(selectedImagePath);

                ByteArrayOutputStream byte_array = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 0 does not lower the quality of the
                // bytes.
                selectedBitmap.compress(Bitmap.CompressFormat.PNG, 0, byte_array);
                byte[] streamByteArray = byte_array.toByteArray();

                ByteArrayInputStream streamInput = new ByteArrayInputStream(streamByteArray);

                // Creates the file or overwrites it, so each pick replaces the previous temp
                // image.
                FileOutputStream stream_out = new FileOutputStream(tempPhotoFile);

                copyStream(streamInput, stream_out);

                stream_out.close();
                streamInput.close();

                // The cropper starts only after the file is fully written and closed, so it reads
                // the complete image; on any exception above this line it is never started.
                openCropper();

            } catch (final Exception ignore) {
            }

            // The loading dialog is dismissed on every path, because onPostExecute runs whether or
            // not the try block completed.
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns, with or without an exception.
         */
        @Override
        protected void onPostExecute(final Void param) {

            loadingDialog.dismiss();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller closes both. An empty input writes nothing.
     */
    public static void copyStream(final InputStream inStream, final OutputStream outputStream) throws IOException {
        final byte[] buf = new byte[1024];
        int bytesRead;
        // read may return fewer bytes than the buffer holds, so only bytesRead bytes of each chunk
        // are written.
        while ((bytesRead = inStream.read(buf)) != -1) {
            outputStream.write(buf, 0, bytesRead);
        }
    }

    /**
     * Stores the quantity index, hides the button row, shows the summary row and updates its icon.
     * number must parse to 0, 1 or 2, because it indexes quantityBitmaps.
     */
    private void updateQuantity(final String number, final String text) {

        // Stored as a string; onCreate reads it back with parseInt and a default of "0".
        prefsEditor.putString("quantity", number);
        prefsEditor.commit();

        quantityLayout.startAnimation(rtlAnimation);
        // INVISIBLE rather than GONE keeps the row's space, and the toggle listeners in onCreate
        // test for exactly INVISIBLE to decide which row to reveal.
        quantityLayout.setVisibility(View.INVISIBLE);

        quantityTextLayout.startAnimation(ltrAnimation);
        quantityTextLayout.setVisibility(View.VISIBLE);

        quantitySelected.startAnimation(bounceAnimation);
        // For example "2" picks the third icon, built from ic_speed and shown on the Many button.
        quantitySelected.setImageBitmap(quantityBitmaps.get(Integer.parseInt(number)));

        quantityText.setText("Current " + text);
    }

    /**
     * Opens the crop screen on tempPhotoFile with request code 101, asking for a 3:4 crop with a
     * 300×400 output; the crop result branch of onActivityResult then decodes the same path.
     */
    private void openCropper() {
        final Intent crop_intent = new Intent(getApplicationContext(), CropImage.class);
        crop_intent.putExtra("image-path", tempPhotoFile.getPath());
        crop_intent.putExtra("scale", true);
        // The aspect ratio 3:4 matches the requested output size of 300 by 400.
        crop_intent.putExtra("aspectX", 3);
        crop_intent.putExtra("aspectY", 4);
        crop_intent.putExtra("outputX", 300);
        crop_intent.putExtra("outputY", 400);

        // Request code 101 is matched by the crop result case in onActivityResult.
        startActivityForResult(crop_intent, 101);
    }

    /**
     * Finishes the activity, showing the shared interstitial first when the ad counters allow it.
     * If the ad is shown, the close callback set up here performs the exit instead.
     */
    private void showAdThenExit() {

        // A new listener replaces any earlier one on the shared ad each time this runs, so closing
        // the ad always finishes this activity.
        if (HomeScreenActivity.interstitialAd != null) {
            HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Counts the shown ad and restarts the shared timer; together with
                    // timerFinished these decide when the next ad may appear.
                    HomeScreenActivity.adCount++;
                    HomeScreenActivity.adTimer.start();

                    // load the next ad, then leave this activity
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();
                    HomeScreenActivity.interstitialAd.loadAd(adRequest);

                    exitWithAnimation();
                }
            });
        }

        // Since && binds tighter than ||, the ad may show either before any ad has been shown
        // while the timer runs, or after at least one ad once the timer has finished. Example: the
        // first exit with adCount 0 shows an ad; adCount becomes 1 and the timer restarts, so
        // later exits skip the ad until the timer finishes.
        if (!HomeScreenActivity.timerFinished && HomeScreenActivity.adCount == 0
                || HomeScreenActivity.timerFinished && HomeScreenActivity.adCount > 0) {

            // With no ad object (a fresh process) the activity finishes below. When the ad is
            // shown, the method returns here; exitWithAnimation then runs from the callback
            // instead of from the line below.
            if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded()) {
                HomeScreenActivity.interstitialAd.show();
                return;
            }
        }

        // Reached when no ad is due, or when one is due but not loaded.
        exitWithAnimation();
    }

    /**
     * Closes the screen with a slide transition.
     */
    private void exitWithAnimation() {

        finish();

        // Called right after finish so that the given animations replace the default transition
        // for this exit.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Handles results from three sources: the picker (1), the cropper (101) and request code 222,
     * which finishes the activity.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or cropper returns here, so neither the preferences nor the
        // thumbnails change.
        if (resultCode != RESULT_OK) {
            return;
        }

        // For 222 the activity finishes; the switch below has no case for it, so nothing else
        // runs.
        if (requestCode == 222) {
            finish();
        }

        switch (requestCode) {

            case 1:
                Uri selected_uri;

                // The file path is read from the media store DATA column of the returned URI.
                // SaveImageTask decodes that path as a plain file. A provider that gives no cursor
                // or no such column leaves the path null, and the task then opens no cropper.
                selected_uri = data.getData();

                String[] column;
                column = new String[]{MediaStore.Images.Media.DATA};

                Cursor project_cursor;

                // Projects only the DATA column of the returned URI.
                project_cursor = getContentResolver().query(selected_uri, column, null, null, null);
                // With no cursor the task is never started, so a provider that cannot be queried
                // leaves the screen unchanged.
                if (project_cursor == null)
                    break;
                // The return value is ignored; an empty cursor would make the getString call below
                // throw.
                project_cursor.moveToFirst();

                int column_index;

                column_index = project_cursor.getColumnIndex(column[0]);
                selectedImagePath = column_index < 0 ? null : project_cursor.getString(column_index);

                project_cursor.close();

                // Starts the downsample, save and crop chain on a background thread; the crop
                // result comes back as request code 101.
                new SaveImageTask().execute();

                break;

            // Result of the cropper started by openCropper.
            case 101:
                // Decodes the file at tempPhotoFile's path with the usual sampling; for a 300×400
                // file, round(400 / 1000) = 0, so it decodes at full size.
                selectedBitmap = decodeSampledBitmap(tempPhotoFile.getPath());

                // The slot comes from whichever photo row the user tapped before the pick.
                if (!secondPhotoSelected) {
                    scaledBitmap = Bitmap.createScaledBitmap(selectedBitmap, screenWidth / 10, screenWidth / 10, true);

                    photo1Selected.setImageBitmap(scaledBitmap);
                    photo2Selected.setImageBitmap(scaledBitmap);

                    // The full decoded bitmap, not the thumbnail, is encoded and stored as a
                    // string.
                    String encodedImage2 = new BitmapLoader().encodeBitmap(selectedBitmap);
                    prefsEditor.putString("img_path", encodedImage2);
                    // i1 and i2 are always written as a pair with one true, so onCreate and the
                    // toggle can tell which slot was filled last.
                    prefsEditor.putBoolean("i1", true);
                    prefsEditor.putBoolean("i2", false);

                } else {
                    // The photo 2 slot updates only the second thumbnail; the first keeps its
                    // current image.
                    scaledBitmap = Bitmap.createScaledBitmap(selectedBitmap, screenWidth / 10, screenWidth / 10, true);
                    photo2Selected.setImageBitmap(scaledBitmap);

                    String encodedImage2 = new BitmapLoader().encodeBitmap(selectedBitmap);
                    prefsEditor.putString("img_path1", encodedImage2);
                    prefsEditor.putBoolean("i1", false);
                    prefsEditor.putBoolean("i2", true);
                }

                // One commit writes both the image string and the two flags.
                prefsEditor.commit();

                break;
        }
    }

    /**
     * Routes the back button through the ad check instead of finishing directly.
     */
    @Override
    public void onBackPressed() {

        showAdThenExit();
    }

    /**
     * Builds the whole screen: it loads preferences, ads and display metrics, restores each stored
     * setting into its summary view, and attaches every click handler. The on/off restore runs
     * after the photo restore, so its visibility choices are the ones that remain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_symbols__wall__settings);

        SharedPreferences sharedPref;

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // This single editor is kept in a field and shared by every handler and helper that writes
        // settings.
        prefsEditor = sharedPref.edit();

        // load advertisement view
        AdView adView = (AdView) findViewById(R.id.adView);

        // The request is built with the test device ids from the builder chain below.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(getString(R.string.device_id))
                .build();
        adView.loadAd(adRequest);

        NetworkInfo info;
        ConnectivityManager conn_manager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        info = conn_manager.getActiveNetworkInfo();

        // With no active network, or one that is not connecting, the banner is removed from the
        // layout instead of being left empty.
        if (info == null || !info.isConnectedOrConnecting()) {

            adView.setVisibility(View.GONE);
        }

        Context context = getApplicationContext();

        DisplayMetrics metrics;
        metrics = context.getResources().getDisplayMetrics();

        // Taken from the application context's resources; every icon and thumbnail size below is a
        // fraction of screenWidth.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Checks whether SD card is available or not.
        boolean sdCardAvailable = Environment.MEDIA_MOUNTED.equals(Environment.
                getExternalStorageState());

        // temp photo file to save user selected photos to crop
        tempPhotoFile = sdCardAvailable ?
                new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg") :
                new File(getFilesDir(), "temp_photo.jpg");

        // Spinner dialog built once here and shared by every SaveImageTask.
        loadingDialog = new LoadingDialog(this, R.mipmap.dailog_spinner);

        // ltr reveals a row and rtl hides one; each toggle below pairs them so one row slides in
        // as the other slides out.
        ltrAnimation = AnimationUtils.loadAnimation(LoveSymbols_Wall_Settings_Activity.this, R.anim.ltr);
        rtlAnimation = AnimationUtils.loadAnimation(LoveSymbols_Wall_Settings_Activity.this, R.anim.rtl);

        bounceAnimation = AnimationUtils.loadAnimation(LoveSymbols_Wall_Settings_Activity.this, R.anim.bounce);

        // A custom interpolator replaces the bounce animation's default timing for the
        // current-value icons.
        DampedCosineInterpolator interp = new DampedCosineInterpolator(0.2, 20.0);

        bounceAnimation.setInterpolator(interp);

        ImageView photo1Image = (ImageView) findViewById(R.id.photo1_image);
        photo1Selected = (ImageView) findViewById(R.id.photo1_image_selected);

        ImageView photo2Image = (ImageView) findViewById(R.id.photo2_image);
        photo2Selected = (ImageView) findViewById(R.id.photo2_image_selected);

        ImageView symbolsOnOffImage = (ImageView) findViewById(R.id.lovesymbolsonoff_image);
        symbolsOnOffSelected = (ImageView) findViewById(R.id.lovesymbolsonoff_image_selected);
        symbolsOnOffText = (TextView) findViewById(R.id.lovesymbolsonoff_text_edit);

        borderColor1TextLayout = (LinearLayout) findViewById(R.id.bordercolor1_text_layout);
        borderColor2TextLayout = (LinearLayout) findViewById(R.id.bordercolor2_text_layout);
        borderColor2Wrapper = (LinearLayout) findViewById(R.id.bordercolor2_text_layout);

        ImageView symbolsSelectionImage = (ImageView) findViewById(R.id.lovesymbolsselection_image);
        symbolsSelectedView = (ImageView) findViewById(R.id.lovesymbolsselection_image_selected);
        symbolsSelectionLayout = (LinearLayout) findViewById(R.id.lovesymbolsselection_text_layout);
        symbolsSelectionText = (TextView) findViewById(R.id.lovesymbolsselection_text_edit);

        ImageView quantityImage = (ImageView) findViewById(R.id.qunatity_image);
        quantityTextLayout = (LinearLayout) findViewById(R.id.qunatity_text_layout);
        quantityText = (TextView) findViewById(R.id.qunatity_text_edit);

        ImageView shapesImage = (ImageView) findViewById(R.id.shapes_image);
        shapesSelected = (ImageView) findViewById(R.id.shapes_image_selected);
        shapesTextLayout = (LinearLayout) findViewById(R.id.shapes_text_layout);
        shapesText = (TextView) findViewById(R.id.shapes_text_edit);

        quantityLayout = (LinearLayout) findViewById(R.id.qunatitylayout);

        shapesContainer = (LinearLayout) findViewById(R.id.shapeslyout);
        symbolsContainer = (LinearLayout) findViewById(R.id.lovesymbolsselectionlyout);

        photo2TextLayout = (RelativeLayout) findViewById(R.id.photo2_text_lay);
        photo1TextLayout = (RelativeLayout) findViewById(R.id.photo1_text_lay);

        quantitySelected = (ImageView) findViewById(R.id.qunatity_image_selected);

        borderColor1Image = (ImageView) findViewById(R.id.bordercolor1_image);
        borderColor1Selected = (ImageView) findViewById(R.id.bordercolor1_image_selected);
        borderColor2Image = (ImageView) findViewById(R.id.bordercolor2_image);
        borderColor2Selected = (ImageView) findViewById(R.id.bordercolor2_image_selected);

        quantityFewButton = (FloatingActionButton) findViewById(R.id.qunatity_few);
        quantityNormalButton = (FloatingActionButton) findViewById(R.id.qunatity_normal);
        quantityManyButton = (FloatingActionButton) findViewById(R.id.qunatity_many);

        // Each quantity button is one sixth of the screen width, the same size as the symbol and
        // shape buttons created below.
        quantityFewButton.setButtonSize(screenWidth / 6);
        quantityNormalButton.setButtonSize(screenWidth / 6);
        quantityManyButton.setButtonSize(screenWidth / 6);

        borderColor1MainLayout = (RelativeLayout) findViewById(R.id.bordercolor1mainlayout);
        borderColor2MainLayout = (RelativeLayout) findViewById(R.id.bordercolor2mainlayout);
        symbolsMainLayout = (RelativeLayout) findViewById(R.id.lovesymbolsselectionmainlayout);
        shapesMainLayout = (RelativeLayout) findViewById(R.id.shapesmainlayout);

        // Its order matches quantityIconIds, so the loop gives button k the icon for quantity k.
        FloatingActionButton[] fabArray = {quantityFewButton, quantityNormalButton, quantityManyButton};

        // Must be filled before the quantity restore further down, which indexes it with the
        // stored value.
        quantityBitmaps = new ArrayList<>();
        for (int k = 0; k < quantityIconIds.length; k++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), quantityIconIds[k]);
            // A width of 1080 px gives 98 px icons, since integer division truncates 1080 / 11 =
            // 98.18.
            Bitmap icon1 = Bitmap.createScaledBitmap(bitmap, screenWidth / 11, screenWidth / 11, true);
            quantityBitmaps.add(icon1);

            fabArray[k].setImageBitmap(icon1);
        }

        // Both default to false, which selects the placeholder branch below when no photo has been
        // stored.
        boolean img1_selected = sharedPref.getBoolean("i1", false);
        boolean img2_selected = sharedPref.getBoolean("i2", false);

        // With photo 1 stored, both thumbnails show it, and the off-state layout shows shapes and
        // the first border colour only.
        if (img1_selected) {
            String encodeImg = sharedPref.getString("img_path", null);
            BitmapLoader bitmapLoader = new BitmapLoader();
            Bitmap decodeImg = bitmapLoader.decodeBitmap(encodeImg);
            // decodeBitmap is given whatever string "img_path" holds.
            scaledBitmap = Bitmap.createScaledBitmap(decodeImg, screenWidth / 10, screenWidth / 10, true);

            photo1Selected.setImageBitmap(scaledBitmap);
            photo2Selected.setImageBitmap(scaledBitmap);

            // These on/off and visibility settings are replaced by the "love" block below whenever
            // symbols are on.
            symbolsOnOffSelected.setImageResource(R.drawable.ic_lovesyboff);
            symbolsOnOffText.setText("Current Off");

            // GONE removes the symbol row from the layout entirely, unlike the INVISIBLE used for
            // picker rows.
            symbolsMainLayout.setVisibility(View.GONE);
            shapesMainLayout.setVisibility(View.VISIBLE);
            borderColor1MainLayout.setVisibility(View.VISIBLE);
            borderColor2MainLayout.setVisibility(View.GONE);

            // for selected border color
            int personalColor = sharedPref.getInt("color", 0);
            borderColor1Selected.setBackgroundColor(personalColor);
        } else if (img2_selected) {
            String encodeImg = sharedPref.getString("img_path1", null);

            BitmapLoader bitmapLoader = new BitmapLoader();
            Bitmap decodeImg = bitmapLoader.decodeBitmap(encodeImg);
            scaledBitmap = Bitmap.createScaledBitmap(decodeImg, screenWidth / 10, screenWidth / 10, true);

            photo2Selected.setImageBitmap(scaledBitmap);

            // Photo 1 may also have been stored earlier; its string is still read even though i1
            // is now false.
            String encodeImg2 = sharedPref.getString("img_path", null);

            // If "img_path" is absent, scaledBitmap still holds the photo 2 thumbnail, so both
            // slots show photo 2.
            if (encodeImg2 != null) {
                BitmapLoader bitmapLoader2 = new BitmapLoader();
                Bitmap decodeImg2 = bitmapLoader2.decodeBitmap(encodeImg2);
                scaledBitmap = Bitmap.createScaledBitmap(decodeImg2, screenWidth / 10, screenWidth / 10, true);
            }
            // Either the photo 1 thumbnail from just above or, if none was stored, the photo 2
            // thumbnail.
            photo1Selected.setImageBitmap(scaledBitmap);

            symbolsOnOffSelected.setImageResource(R.drawable.ic_lovesyboff);
            symbolsOnOffText.setText("Current Off");

            symbolsMainLayout.setVisibility(View.GONE);
            shapesMainLayout.setVisibility(View.VISIBLE);
            borderColor1MainLayout.setVisibility(View.VISIBLE);
            borderColor2MainLayout.setVisibility(View.VISIBLE);

            // for selected border color
            int personalColor = sharedPref.getInt("color", 0);

            borderColor1Selected.setBackgroundColor(personalColor);

            // for selected border color
            personalColor = sharedPref.getInt("color1", 0);
            borderColor2Selected.setBackgroundColor(personalColor);

        } else if (!img1_selected && !img2_selected) {
            // Neither flag is set, so both slots show a placeholder drawable at the same thumbnail
            // size.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slectpic1);
            Bitmap placeholder = Bitmap.createScaledBitmap(bitmap, screenWidth / 10, screenWidth / 10, true);

            photo1Selected.setImageBitmap(placeholder);
            photo2Selected.setImageBitmap(placeholder);
        }

        // check whether symbols are on or off
        boolean isLoveSet = sharedPref.getBoolean("love", true);

        // Symbols default to on when nothing is stored, and this branch overrides the visibility
        // set by the photo branches above.
        if (isLoveSet) {
            onOffState = 3;
            symbolsOnOffSelected.setImageResource(R.drawable.ic_lovesybon);
            symbolsOnOffText.setText("Current On");

            symbolsMainLayout.setVisibility(View.VISIBLE);
            shapesMainLayout.setVisibility(View.GONE);

            borderColor1MainLayout.setVisibility(View.GONE);
            borderColor2MainLayout.setVisibility(View.GONE);

        } else {
            // An even value means off, so the next toggle click takes the turn-on branch.
            onOffState = 2;
            symbolsOnOffSelected.setImageResource(R.drawable.ic_lovesyboff);
            symbolsOnOffText.setText("Current Off");

            // for selected border color
            int personalColor;
            // The same two layouts as in the photo restore above: shapes plus one border colour
            // for photo 1, shapes plus both colours for photo 2.
            if (img1_selected) {
                symbolsMainLayout.setVisibility(View.GONE);
                shapesMainLayout.setVisibility(View.VISIBLE);
                borderColor1MainLayout.setVisibility(View.VISIBLE);
                borderColor2MainLayout.setVisibility(View.GONE);

                personalColor = sharedPref.getInt("color", 0);
                borderColor1Selected.setBackgroundColor(personalColor);
            } else if (img2_selected) {
                symbolsMainLayout.setVisibility(View.GONE);
                shapesMainLayout.setVisibility(View.VISIBLE);
                borderColor1MainLayout.setVisibility(View.VISIBLE);
                borderColor2MainLayout.setVisibility(View.VISIBLE);

                // for selected border color
                personalColor = sharedPref.getInt("color", 0);
                borderColor1Selected.setBackgroundColor(personalColor);

                // for selected border color
                personalColor = sharedPref.getInt("color1", 0);
                borderColor2Selected.setBackgroundColor(personalColor);
            }
        }

        ((LinearLayout) findViewById(R.id.lovesymbolsonoff_click_layout))
                .setOnClickListener(new View.OnClickListener() {
                    // The same toggle logic is attached again to symbolsOnOffImage below, so the
                    // row and its icon behave the same. Only the parity of onOffState matters:
                    // starting at 3 (on), a successful turn-off makes it 2, and the next click
                    // makes it 3 again.
                    @Override
                    public void onClick(View v) {

                        // set symbols on or off in user preference
                        if (onOffState % 2 == 0) {
                            // Turning on always succeeds and needs no photo.
                            prefsEditor.putBoolean("love", true);
                            prefsEditor.commit();

                            symbolsOnOffSelected.setImageResource(R.drawable.ic_lovesybon);
                            symbolsOnOffText.setText("Current On");

                            symbolsMainLayout.setVisibility(View.VISIBLE);
                            shapesMainLayout.setVisibility(View.GONE);

                            borderColor1MainLayout.setVisibility(View.GONE);
                            borderColor2MainLayout.setVisibility(View.GONE);

                            // Even becomes odd, which marks the on state for the next click.
                            onOffState++;

                        } else {

                            // The flags are read fresh from preferences because a crop result may
                            // have changed them since onCreate.
                            boolean img1_selected = sharedPref.getBoolean("i1", false);
                            boolean img2_selected = sharedPref.getBoolean("i2", false);

                            // Without any stored photo the toast is shown, onOffState stays odd
                            // and the symbols stay on.
                            if (!img1_selected && !img2_selected) {
                                Toast.makeText(LoveSymbols_Wall_Settings_Activity.this, "Please Select image to Symbols Off", Toast.LENGTH_SHORT).show();
                            } else {

                                // Photo 1 gives a single border colour and photo 2 gives two,
                                // matching the restore layout in onCreate.
                                if (img1_selected) {
                                    prefsEditor.putBoolean("love", false);
                                    prefsEditor.commit();

                                    symbolsOnOffSelected.setImageResource(R.drawable.ic_lovesyboff);
                                    symbolsOnOffText.setText("Current Off");

                                    symbolsMainLayout.setVisibility(View.GONE);
                                    shapesMainLayout.setVisibility(View.VISIBLE);
                                    borderColor1MainLayout.setVisibility(View.VISIBLE);
                                    borderColor2MainLayout.setVisibility(View.GONE);

                                    int personalColor = sharedPref.getInt("color", 0);
                                    borderColor1Selected.setBackgroundColor(personalColor);
                                } else if (img2_selected) {
                                    prefsEditor.putBoolean("love", false);
                                    prefsEditor.commit();

                                    symbolsOnOffSelected.setImageResource(R.drawable.ic_lovesyboff);
                                    symbolsOnOffText.setText("Current Off");

                                    symbolsMainLayout.setVisibility(View.GONE);
                                    shapesMainLayout.setVisibility(View.VISIBLE);
                                    borderColor1MainLayout.setVisibility(View.VISIBLE);
                                    borderColor2MainLayout.setVisibility(View.VISIBLE);

                                    // for selected border color
                                    int personalColor = sharedPref.getInt("color", 0);
                                    borderColor1Selected.setBackgroundColor(personalColor);

                                    // for selected border color
                                    personalColor = sharedPref.getInt("color1", 0);
                                    borderColor2Selected.setBackgroundColor(personalColor);
                                }

                                // Decremented only when one of the photo branches ran, so the
                                // state turns even only after a real switch to off.
                                onOffState--;
                            }
                        }
                    }
                });

        // Same behaviour as the click layout listener above: turning on always succeeds, and
        // turning off needs a stored photo.
        symbolsOnOffImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // set symbols on or off in user preference
                if (onOffState % 2 == 0) {
                    prefsEditor.putBoolean("love", true);
                    prefsEditor.commit();

                    symbolsOnOffSelected.setImageResource(R.drawable.ic_lovesybon);
                    symbolsOnOffText.setText("Current On");

                    symbolsMainLayout.setVisibility(View.VISIBLE);
                    shapesMainLayout.setVisibility(View.GONE);

                    borderColor1MainLayout.setVisibility(View.GONE);
                    borderColor2MainLayout.setVisibility(View.GONE);

                    onOffState++;

                } else {

                    boolean img1_selected = sharedPref.getBoolean("i1", false);
                    boolean img2_selected = sharedPref.getBoolean("i2", false);

                    if (!img1_selected && !img2_selected) {
                        Toast.makeText(LoveSymbols_Wall_Settings_Activity.this, "Please Select image to Symbols Off", Toast.LENGTH_SHORT).show();
                    } else {

                        if (img1_selected) {
                            prefsEditor.putBoolean("love", false);
                            prefsEditor.commit();

                            symbolsOnOffSelected.setImageResource(R.drawable.ic_lovesyboff);
                            symbolsOnOffText.setText("Current Off");

                            symbolsMainLayout.setVisibility(View.GONE);
                            shapesMainLayout.setVisibility(View.VISIBLE);
                            borderColor1MainLayout.setVisibility(View.VISIBLE);
                            borderColor2MainLayout.setVisibility(View.GONE);

                            int personalColor = sharedPref.getInt("color", 0);
                            borderColor1Selected.setBackgroundColor(personalColor);

                        } else if (img2_selected) {
                            prefsEditor.putBoolean("love", false);
                            prefsEditor.commit();

                            symbolsOnOffSelected.setImageResource(R.drawable.ic_lovesyboff);
                            symbolsOnOffText.setText("Current Off");

                            symbolsMainLayout.setVisibility(View.GONE);
                            shapesMainLayout.setVisibility(View.VISIBLE);
                            borderColor1MainLayout.setVisibility(View.VISIBLE);
                            borderColor2MainLayout.setVisibility(View.VISIBLE);

                            // for selected border color
                            int personalColor = sharedPref.getInt("color", 0);
                            borderColor1Selected.setBackgroundColor(personalColor);

                            // for selected border color
                            personalColor = sharedPref.getInt("color1", 0);
                            borderColor2Selected.setBackgroundColor(personalColor);
                        }

                        onOffState--;
                    }
                }
            }
        });

        // Both the photo 1 row and its image start the same pick into slot 1.
        photo1TextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must be set before pickImage, because the crop result branch reads it when the
                // cropper returns.
                secondPhotoSelected = false;
                pickImage();
            }
        });

        photo1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                secondPhotoSelected = false;
                pickImage();
            }
        });

        // Both the photo 2 row and its image start the same pick into slot 2.
        photo2TextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Directs the later crop result into "img_path1" and the second thumbnail.
                secondPhotoSelected = true;
                pickImage();
            }
        });

        photo2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                secondPhotoSelected = true;
                pickImage();
            }
        });

        // start: code for symbols selection
        symbolBitmaps = new ArrayList<>();

        // The order of these drawables must match symbolNames, since one stored index serves both
        // arrays.
        int[] symbolIconIds = {R.drawable.love_1, R.drawable.love_2, R.drawable.love_3, R.drawable.love_4, R.drawable.love_5};

        // Creates one button per symbol at run time and adds it to the horizontal container in
        // index order.
        for (int i = 0; i < symbolIconIds.length; i++) {

            // Built with the application context and given its size and icon in code, since these
            // buttons are not in the layout file.
            final FloatingActionButton fab = new FloatingActionButton(getApplicationContext());
            Bitmap decodeImg = BitmapFactory.decodeResource(getResources(), symbolIconIds[i]);
            Bitmap icon = Bitmap.createScaledBitmap(decodeImg, screenWidth / 10, screenWidth / 10, true);

            symbolBitmaps.add(icon);

            fab.setImageBitmap(icon);
            fab.setButtonSize(screenWidth / 6);

            // A final copy of the loop index, so each click listener keeps its own symbol number.
            final int k = i;
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the index as a string, which the restore below reads back with
                    // parseInt.
                    prefsEditor.putString("symbols", String.valueOf(k));
                    prefsEditor.commit();

                    // symbolsScroll is assigned after this loop, but it is read only when a button
                    // is clicked, by which time onCreate has set it.
                    symbolsScroll.startAnimation(rtlAnimation);
                    symbolsScroll.setVisibility(View.INVISIBLE);

                    symbolsSelectionLayout.startAnimation(ltrAnimation);
                    symbolsSelectionLayout.setVisibility(View.VISIBLE);

                    symbolsSelectionText.setText("Current: " + symbolNames[k]);
                    symbolsSelectedView.startAnimation(bounceAnimation);
                    symbolsSelectedView.setImageBitmap(symbolBitmaps.get(k));
                }
            });

            // Each button is added after its listener, so the container's child order equals the
            // index order.
            symbolsContainer.addView(fab);
        }

        // Defaults to "0", the first symbol; the stored value indexes both symbolNames and
        // symbolBitmaps.
        int selected_symbols = Integer.parseInt(sharedPref.getString("symbols", "0"));
        symbolsSelectionText.setText("Current: " + symbolNames[selected_symbols]);
        symbolsSelectedView.setImageBitmap(symbolBitmaps.get(selected_symbols));

        // Looked up here and read by the handlers above and below only when they run.
        symbolsScroll = (HorizontalScrollView) findViewById(R.id.lovesymbolsselection_click_layout);

        // Swaps the summary row and the button row: when the buttons are hidden (INVISIBLE) they
        // slide in, and otherwise they slide out and the summary returns.
        symbolsSelectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only INVISIBLE counts as hidden; a row that is GONE would take the else branch.
                if (symbolsScroll.getVisibility() == View.INVISIBLE) {
                    symbolsSelectionLayout.startAnimation(rtlAnimation);
                    symbolsSelectionLayout.setVisibility(View.INVISIBLE);

                    symbolsScroll.startAnimation(ltrAnimation);
                    symbolsScroll.setVisibility(View.VISIBLE);
                } else {
                    symbolsScroll.startAnimation(rtlAnimation);
                    symbolsScroll.setVisibility(View.INVISIBLE);

                    symbolsSelectionLayout.startAnimation(ltrAnimation);
                    symbolsSelectionLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        symbolsSelectionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (symbolsScroll.getVisibility() == View.INVISIBLE) {

                    symbolsSelectionLayout.startAnimation(rtlAnimation);
                    symbolsSelectionLayout.setVisibility(View.INVISIBLE);

                    symbolsScroll.startAnimation(ltrAnimation);
                    symbolsScroll.setVisibility(View.VISIBLE);
                } else {
                    symbolsScroll.startAnimation(rtlAnimation);
                    symbolsScroll.setVisibility(View.INVISIBLE);

                    symbolsSelectionLayout.startAnimation(ltrAnimation);
                    symbolsSelectionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // end: code for symbols selection

        // start: code for shapes selection
        shapeBitmaps = new ArrayList<>();

        // Six icons whose order must match shapeNames, because the stored "shapes" index is used
        // for both.
        int[] shapesIconIds = {R.drawable.shape_icon_1, R.drawable.shape_icon_2, R.drawable.shape_icon_3,
                R.drawable.shape_icon_4, R.drawable.shape_icon_5, R.drawable.shape_icon_6};

        // Builds one shape button per icon, as in the symbol loop above, storing the index under
        // "shapes".
        for (int i = 0; i < shapesIconIds.length; i++) {

            final FloatingActionButton fab = new FloatingActionButton(getApplicationContext());
            Bitmap decodeImg = BitmapFactory.decodeResource(getResources(), shapesIconIds[i]);
            Bitmap icon = Bitmap.createScaledBitmap(decodeImg, screenWidth / 10, screenWidth / 10, true);

            shapeBitmaps.add(icon);

            fab.setImageBitmap(icon);
            fab.setButtonSize(screenWidth / 6);

            final int k = i;
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored as a string, as for symbols; the restore below parses it back.
                    prefsEditor.putString("shapes", String.valueOf(k));
                    prefsEditor.commit();

                    shapesScroll.startAnimation(rtlAnimation);
                    shapesScroll.setVisibility(View.INVISIBLE);

                    shapesTextLayout.startAnimation(ltrAnimation);
                    shapesTextLayout.setVisibility(View.VISIBLE);

                    shapesText.setText("Current: " + shapeNames[k]);
                    shapesSelected.startAnimation(bounceAnimation);
                    shapesSelected.setImageBitmap(shapeBitmaps.get(k));
                }
            });

            shapesContainer.addView(fab);
        }

        // Defaults to "3", which is "Love Symbol" in shapeNames and the fourth icon.
        int selected_shape = Integer.parseInt(sharedPref.getString("shapes", "3"));
        shapesText.setText("Current: " + shapeNames[selected_shape]);
        shapesSelected.setImageBitmap(shapeBitmaps.get(selected_shape));

        // Looked up after the buttons are created; their listeners read it only on click.
        shapesScroll = (HorizontalScrollView) findViewById(R.id.shapes_click_layout);

        // Same row swap as for symbols: the INVISIBLE test decides which row slides in and which
        // slides out.
        shapesTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (shapesScroll.getVisibility() == View.INVISIBLE) {
                    shapesTextLayout.startAnimation(rtlAnimation);
                    shapesTextLayout.setVisibility(View.INVISIBLE);

                    shapesScroll.startAnimation(ltrAnimation);
                    shapesScroll.setVisibility(View.VISIBLE);
                } else {
                    shapesScroll.startAnimation(rtlAnimation);
                    shapesScroll.setVisibility(View.INVISIBLE);

                    shapesTextLayout.startAnimation(ltrAnimation);
                    shapesTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        shapesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (shapesScroll.getVisibility() == View.INVISIBLE) {
                    shapesTextLayout.startAnimation(rtlAnimation);
                    shapesTextLayout.setVisibility(View.INVISIBLE);

                    shapesScroll.startAnimation(ltrAnimation);
                    shapesScroll.setVisibility(View.VISIBLE);
                } else {
                    shapesScroll.startAnimation(rtlAnimation);
                    shapesScroll.setVisibility(View.INVISIBLE);

                    shapesTextLayout.startAnimation(ltrAnimation);
                    shapesTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // end: code for shapes selection

        int selected_quantity = Integer.parseInt(sharedPref.getString("quantity", "0"));
        // Defaults to "0" ("Few"); quantityBitmaps is already built from the loop above.
        quantityText.setText("Current: " + quantityNames[selected_quantity]);
        quantitySelected.setImageBitmap(quantityBitmaps.get(selected_quantity));

        // The quantity toggle uses the layout's existing button row instead of buttons created at
        // run time.
        quantityTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (quantityLayout.getVisibility() == View.INVISIBLE) {
                    quantityTextLayout.startAnimation(rtlAnimation);
                    quantityTextLayout.setVisibility(View.INVISIBLE);

                    quantityLayout.startAnimation(ltrAnimation);
                    quantityLayout.setVisibility(View.VISIBLE);
                } else {
                    quantityLayout.startAnimation(rtlAnimation);
                    quantityLayout.setVisibility(View.INVISIBLE);

                    quantityTextLayout.startAnimation(ltrAnimation);
                    quantityTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        quantityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (quantityLayout.getVisibility() == View.INVISIBLE) {
                    quantityTextLayout.startAnimation(rtlAnimation);
                    quantityTextLayout.setVisibility(View.INVISIBLE);

                    quantityLayout.startAnimation(ltrAnimation);
                    quantityLayout.setVisibility(View.VISIBLE);
                } else {
                    quantityLayout.startAnimation(rtlAnimation);
                    quantityLayout.setVisibility(View.INVISIBLE);

                    quantityTextLayout.startAnimation(ltrAnimation);
                    quantityTextLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each quantity button passes its index and its label to updateQuantity, which stores the
        // index and updates the summary.
        quantityFewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Index "0" pairs with quantityNames[0] and quantityBitmaps[0].
                updateQuantity("0", quantityNames[0]);
            }
        });

        quantityNormalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updateQuantity("1", quantityNames[1]);
            }
        });

        quantityManyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updateQuantity("2", quantityNames[2]);
            }
        });

        // Both border colour 1 controls open a colour picker whose result goes to "color", the key
        // read back for photo layouts in onCreate and the toggle.
        borderColor1TextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker always opens at opaque black (0xff000000), not at the stored colour.
                ColorPickerDialog cpd = new ColorPickerDialog(
                        LoveSymbols_Wall_Settings_Activity.this, 0xff000000,
                        new ColorPickerDialog.ColorListener() {
                            @Override
                            public void onColorSelected(int color) {

                                // Committed at once, so the stored colour and the swatch stay in
                                // step.
                                prefsEditor.putInt("color", color);
                                prefsEditor.commit();

                                borderColor1Selected.setBackgroundColor(color);
                            }
                        });

                cpd.show();
            }
        });

        // Same handler as the text row above, so tapping either one changes border colour 1.
        borderColor1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorPickerDialog cpd = new ColorPickerDialog(
                        LoveSymbols_Wall_Settings_Activity.this, 0xff000000,
                        new ColorPickerDialog.ColorListener() {
                            @Override
                            public void onColorSelected(int color) {

                                prefsEditor.putInt("color", color);
                                prefsEditor.commit();

                                borderColor1Selected.setBackgroundColor(color);
                            }
                        });

                cpd.show();
            }
        });

        // Border colour 2 uses the key "color1", which the restore reads only when photo 2 is
        // stored last.
        borderColor2TextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorPickerDialog cpd = new ColorPickerDialog(
                        LoveSymbols_Wall_Settings_Activity.this, 0xff000000,
                        new ColorPickerDialog.ColorListener() {
                            @Override
                            public void onColorSelected(int color) {

                                // Stored under "color1", separate from border colour 1's "color".
                                prefsEditor.putInt("color1", color);
                                prefsEditor.commit();

                                borderColor2Selected.setBackgroundColor(color);
                            }
                        });

                cpd.show();
            }
        });

        // Same handler as the border colour 2 text row, writing "color1" and updating the second
        // swatch.
        borderColor2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorPickerDialog cpd = new ColorPickerDialog(
                        LoveSymbols_Wall_Settings_Activity.this, 0xff000000,
                        new ColorPickerDialog.ColorListener() {
                            @Override
                            public void onColorSelected(int color) {

                                prefsEditor.putInt("color1", color);
                                prefsEditor.commit();

                                borderColor2Selected.setBackgroundColor(color);
                            }
                        });

                cpd.show();
            }
        });

    }
}
