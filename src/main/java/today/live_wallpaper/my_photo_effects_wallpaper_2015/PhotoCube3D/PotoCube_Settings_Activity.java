/*
 * Runs the settings screen for the photo cube and saves each choice to the default
 * SharedPreferences as soon as it is made: frame, star style, cube size, spin speed, a touch
 * on/off flag, and single-photo or multi-photo mode. Each selector swaps between a summary row and
 * a horizontal list of tiles with slide animations. A single photo goes through a permission
 * check, the system picker (request 1), SaveTempPhotoTask and the crop screen (101). Multiple
 * photos come back from GalleryActivity (2), and LoadPhotosTask decodes them into static bitmaps,
 * thumbnails and preview tiles. Pressing back goes through the interstitial-ad check before the
 * screen closes.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D;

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
import today.live_wallpaper.my_photo_effects_wallpaper_2015.custom_galry.GalleryActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.floatingactionbutton.FloatingActionButton;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.interpolator.DampedCosineInterpolator;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.dialog.LoadingDialog;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.f.PermissionHelper;

/**
 * All state lives in instance and static fields. onCreate caches the views and registers every
 * listener, and the listeners read these fields when they are clicked, not when they are
 * registered. The static fields outlive any one instance of the activity within the process.
 */
public class PotoCube_Settings_Activity extends Activity {
    /**
     * Scratch reference that is reassigned for each tile created in onCreate and LoadPhotosTask,
     * so afterwards it points only at the last tile built. The tile click listeners capture their
     * own index and never read this field.
     */
    private FloatingActionButton tileButton;
    private LinearLayout frameListLayout;
    /**
     * Assigned in onCreate only after the frame listeners that read it are registered. That order
     * works because those listeners read the field when clicked, and by then onCreate has
     * finished.
     */
    HorizontalScrollView starScrollView;

    /**
     * Screen size in pixels from the display metrics. Most sizes on this screen are fractions of
     * the width: on a 1080-pixel-wide screen, buttons are 1080 / 6 = 180, cube icons 1080 / 8 =
     * 135, and tiles and previews 1080 / 10 = 108.
     */
    private int screenWidth, screenHeight;

    HorizontalScrollView frameScrollView;
    /**
     * Indexed by the saved "frame" value. Its 16 entries pair by position with the 16 ids in
     * frameDrawableIds in onCreate, so index 0, "No Frame", matches ic_no_frame. Adding a frame
     * means extending both arrays in the same order, or a saved index could fall outside one of
     * them and throw.
     */
    private String[] frameNames =
            {"No Frame", "Frame 1", "Frame 2", "Frame 3", "Frame 4",
                    "Frame 5", "Frame 6", "Frame 7", "Frame 8", "Frame 9",
                    "Frame 10", "Frame 11", "Frame 12", "Frame 13", "Frame 14", "Frame 15"};


    /**
     * Each section has a summary row, which holds the current choice, and a list of options. The
     * click handlers keep one of the pair visible and the other invisible.
     */
    LinearLayout frameTextLayout, starTextLayout, cubeSizeTextLayout, cubeSpeedTextLayout, cubeOnOffTextLayout, singlePhotoTextLayout, multiPhotoTextLayout;
    TextView frameText, starText, cubeSizeText, cubeSpeedText, cubeOnOffText, singlePhotoText, multiPhotoText;
    ImageView frameImage, starImage, cubeSizeImage, cubeSpeedImage, cubeOnOffImage, singlePhotoImage, multiPhotoImage;
    ImageView frameSelectedImage, starSelectedImage, cubeSizeSelectedImage, cubeSpeedSelectedImage, cubeOnOffSelectedImage, singlePhotoSelectedImage, multiPhotoSelectedImage;


    /**
     * 17 names that pair by position with the 17 ids in starDrawableIds. The saved "star" value
     * indexes both arrays.
     */
    private String[] starNames = {"Star 1", "Star 2", "Star 3", "Star 4", "Star 5", "Star 6", "Star 7", "Star 8", "Star 9", "Star 10", "Star 11", "Star 12", "Star 13", "Star 14", "Star 15", "Star 16", "Star 17"};
    /**
     * The position of a name equals the saved "cube_size" value and also the index of its icon in
     * cubeIconBitmaps (0 to 2).
     */
    private String[] cubeSizeNames = {"Small", "Normal", "Big"};
    /**
     * The position of a name equals the saved "cube_speed" value. Its icon sits after the three
     * size icons, at cubeSizeNames.length + index.
     */
    private String[] cubeSpeedNames = {"Slow", "Normal", "Speed"};
    /**
     * Static, so the mode survives a restart of the activity within the process. A finished crop
     * sets it to true and a finished multi-photo load sets it to false. onCreate picks which mode
     * to show from this flag, not from the "singlephoto" preference.
     */
    public static boolean singlePhotoEnabled = true;
    FloatingActionButton cubeSizeSmallButton, cubeSizeNormalButton, cubeSizeBigButton, cubeSpeedSlowButton, cubeSpeedNormalButton, cubeSpeedFastButton;
    /**
     * One editor for the default preferences, shared by every handler. Each change is committed
     * straight away, and commit() writes synchronously, so a value is stored before the UI
     * updates.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Each Animation object is shared by several views, and every section starts the same
     * instances.
     */
    private Animation slideInAnimation, slideOutAnimation, bounceAnimation;
    private ArrayList<Bitmap> frameBitmaps;
    private ArrayList<Bitmap> starBitmaps;
    /**
     * Six scaled icons in cubeIconIds order: indexes 0 to 2 are the sizes Small, Normal and Big,
     * and 3 to 5 are the speeds Slow, Normal and Speed.
     */
    private ArrayList<Bitmap> cubeIconBitmaps;
    /**
     * The order matters. Each id is paired with the button at the same position in cubeButtons,
     * and the size and speed lookups index the resulting bitmaps by value.
     */
    private int[] cubeIconIds =
            {R.drawable.ic_cube_small, R.drawable.ic_cube_normal, R.drawable.ic_cube_large, R.drawable.ic_slow, R.drawable.ic_medium, R.drawable.ic_speed};

    private boolean touchEnabled;
    /**
     * The parity holds the touch setting: odd means on and even means off. onCreate starts it at 3
     * or 2, and each click adds or subtracts one, so it only ever holds 2 or 3. For example,
     * starting from 2 (off), one click stores true and moves it to 3, and the next click stores
     * false and moves it back to 2.
     */
    private int touchState = 2;

    /**
     * Last decoded single photo. SaveTempPhotoTask writes it on a worker thread, and the crop
     * result and onCreate write it on the UI thread.
     */
    private Bitmap currentPhoto;

    /**
     * Small images, one tenth of the screen width square. They show the state of each photo mode
     * in the summary rows.
     */
    private Bitmap singlePhotoPreview, singlePhotoOffIcon, multiPhotoOnIcon, multiPhotoOffIcon;

    private LinearLayout starListLayout;

    /**
     * Set to 1 before a single-photo pick and 2 before a multi-photo pick, so that
     * onRequestPermissionsResult can resume the same flow once storage access is granted.
     */
    private int pendingAction;
    private LinearLayout cubeSizeListLayout;
    private LinearLayout cubeSpeedListLayout;
    /**
     * File path resolved from the picker's content URI in onActivityResult case 1 and read by
     * SaveTempPhotoTask. It is null when the provider has no DATA column.
     */
    private String pickedPath = "";
    private Uri pickedUri;
    /**
     * Scratch file shared by three steps: SaveTempPhotoTask writes the picked photo to it,
     * startCrop passes its path to the crop screen, and the crop result decodes it and saves its
     * path as "singlephotoimage". Each new pick overwrites it.
     */
    private File tempPhotoFile;

    /**
     * Shown from the constructor of each AsyncTask and dismissed in its onPostExecute, so it
     * covers the whole background job whether that job succeeds or not.
     */
    private LoadingDialog loadingDialog;
    private Intent launchIntent;
    /**
     * Static 256x256 copies that stay readable after this activity closes. thumbnail0 to
     * thumbnail5 come from the first six multi photos, and singlePhotoThumb comes from the cropped
     * single photo.
     */
    static Bitmap thumbnail0, thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5, singlePhotoThumb;
    Uri outputUri;
    /**
     * This class only reads it, when the gallery returns request 2, and copies it into
     * pendingPaths before the background load starts.
     */
    public static ArrayList<String> selectedPhotoPaths;

    /**
     * Holds one preview tile per multi photo. It is emptied with removeAllViews before each
     * rebuild, so tiles never pile up across loads.
     */
    public LinearLayout multiPhotoLayout;
    // stored paths from gallery activity, pending processing
    private ArrayList<String> pendingPaths = new ArrayList<>();
    /**
     * Static, full-size decoded multi photos. LoadPhotosTask clears and refills it, and onCreate
     * reads it back to rebuild the preview tiles when multi mode is active.
     */
    public static ArrayList<Bitmap> multiPhotoBitmaps = new ArrayList<>();

    /**
     * Returns a sample size that scales the larger image side
     * down to about the given target size.
     */
    private int computeSampleSize(BitmapFactory.Options opts, int targetSize) {
        int height = opts.outHeight;
        int width = opts.outWidth;
        int largerDimension = (width >= height) ? width : height;
        // Example: a 4000x3000 image with a target of 1000 gives round(4.0) = 4, and a 1500-pixel
        // side gives round(1.5) = 2. A 400-pixel side gives 0, which BitmapFactory treats as 1.
        // The decoder also rounds other values down to a power of two, so 3 decodes as 2.
        int sampleSize = Math.round((float) largerDimension / targetSize);
        System.out.println("scaleFactor:" + sampleSize);
        return sampleSize;
    }

    private Bitmap decodeScaledBitmap(String filePath) {
        // Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and
        // outHeight, without allocating pixels. The second decodes at the computed sample size.
        // The result is null when the file cannot be decoded.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        // Use a smaller target size on 320x480 screens
        int minSize = (screenWidth == 320 && screenHeight == 480) ? 400 : 1000;
        // Example: on a 320x480 screen, a 2000-pixel photo gives 2000 / 400 = 5, which the decoder
        // rounds down to 4, so about 500 pixels. On other screens the same photo gives 2000 / 1000
        // = 2, so 1000 pixels.
        opts.inSampleSize = computeSampleSize(opts, minSize);
        // Must be reset, or the second decodeFile would again read only the bounds and return no
        // bitmap.
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, opts);
    }

    // ---------------------------------------------------------------
    // Opens the system image picker
    // to select a single photo for the 3D cube.
    // Uses ACTION_PICK with MediaStore.Images for older devices,
    // and a chooser over ACTION_PICK for any type on Android 4.4+ (KitKat).
    // ---------------------------------------------------------------
    private void pickImage() {
        Intent pickIntent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("*/*");
            pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            // createChooser wraps the pick intent so that the system shows its app chooser rather
            // than going straight to a default app.
            pickIntent = Intent.createChooser(pickIntent, "Complete action using");
        }
        // Request code 1 routes the result to the path-resolving branch of onActivityResult, which
        // starts SaveTempPhotoTask.
        startActivityForResult(pickIntent, 1);
    }

    // ---------------------------------------------------------------
    // Copies data from input stream to output stream in chunks.
    // Used to write the decoded picked photo into the temp file.
    // ---------------------------------------------------------------
    public static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        // Copies in 1024-byte chunks until read returns -1. A 2500-byte source, for example, is
        // written as 1024, 1024 and then 452 bytes. Neither stream is closed here, so the caller
        // must close both.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while (true) {
            bytesRead = in.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            out.write(buffer, 0, bytesRead);
        }
    }

    // ---------------------------------------------------------------
    // Saves the selected cube speed and updates the UI.
    // ---------------------------------------------------------------
    private void applyCubeSpeed(String speedValue, String speedName) {
        // speedValue must parse to 0, 1 or 2. It is stored as a string, matching how onCreate
        // reads it back with Integer.parseInt.
        prefsEditor.putString("cube_speed", speedValue);
        prefsEditor.commit();
        // Closes the speed list and shows the summary row again, so the pair keeps one view
        // visible.
        cubeSpeedListLayout.startAnimation(slideOutAnimation);
        cubeSpeedListLayout.setVisibility(View.INVISIBLE);
        cubeSpeedTextLayout.startAnimation(slideInAnimation);
        cubeSpeedTextLayout.setVisibility(View.VISIBLE);
        cubeSpeedSelectedImage.startAnimation(bounceAnimation);
        cubeSpeedSelectedImage.setImageBitmap(
                cubeIconBitmaps.get(cubeSizeNames.length + Integer.parseInt(speedValue)));
        cubeSpeedText.setText("Current " + speedName);
    }

    // ---------------------------------------------------------------
    // Launches the crop activity to let user crop selected photo.
    // Requests a 3:4 crop with a 300x400 output.
    // ---------------------------------------------------------------
    private void startCrop() {
        Intent cropIntent = new Intent(getApplicationContext(), CropImage.class);
        // The temp file must already hold the photo. SaveTempPhotoTask writes and closes it before
        // calling here.
        cropIntent.putExtra("image-path", tempPhotoFile.getPath());
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("aspectX", 3);
        cropIntent.putExtra("aspectY", 4);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 400);
        // Request 101 brings the result back to onActivityResult, which decodes the same temp file
        // path.
        startActivityForResult(cropIntent, 101);
    }

    // ---------------------------------------------------------------
    // Saves the selected cube size and updates the UI to reflect
    // the new selection with animation.
    // ---------------------------------------------------------------
    private void applyCubeSize(String sizeValue, String sizeName) {
        // sizeValue is both the stored preference and the icon index. For example, "2" stores Big
        // and shows cubeIconBitmaps[2], the ic_cube_large icon.
        prefsEditor.putString("cube_size", sizeValue);
        prefsEditor.commit();
        // Hides the size list and brings the summary row back with the slide animations.
        cubeSizeListLayout.startAnimation(slideOutAnimation);
        cubeSizeListLayout.setVisibility(View.INVISIBLE);
        cubeSizeTextLayout.startAnimation(slideInAnimation);
        cubeSizeTextLayout.setVisibility(View.VISIBLE);
        cubeSizeSelectedImage.startAnimation(bounceAnimation);
        cubeSizeSelectedImage.setImageBitmap(cubeIconBitmaps.get(Integer.parseInt(sizeValue)));
        cubeSizeText.setText("Current " + sizeName);
    }

    // ---------------------------------------------------------------
    // Shows the interstitial ad before finishing the activity when due.
    // Its listener counts the ad, restarts the timer, reloads the ad
    // and then finishes the activity.
    // ---------------------------------------------------------------
    private void showAdThenFinish() {
        // The listener is attached before deciding whether to show the ad, so its callback is
        // in place whenever the ad below is shown. That callback counts the ad, restarts the
        // timer, requests a new ad and then finishes this activity.
        if (HomeScreenActivity.interstitialAd != null) {
            HomeScreenActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    HomeScreenActivity.adCount++;
                    HomeScreenActivity.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(PotoCube_Settings_Activity.this.getString(R.string.device_id))
                            .build();
                    HomeScreenActivity.interstitialAd.loadAd(adRequest);
                    PotoCube_Settings_Activity.this.finishWithTransition();
                }
            });
        }
        // An ad is due either before the timer finishes when none has been shown yet, or after the
        // timer finishes when at least one has. Traces: adCount 0 with the timer running shows an
        // ad; adCount 1 with the timer running does not; adCount 0 after the timer finished does
        // not.
        if ((!HomeScreenActivity.timerFinished && HomeScreenActivity.adCount == 0) ||
                (HomeScreenActivity.timerFinished && HomeScreenActivity.adCount > 0)) {
            if (HomeScreenActivity.interstitialAd != null && HomeScreenActivity.interstitialAd.isLoaded()) {
                // The screen does not close here. The listener's onAdClosed finishes it after the
                // ad is dismissed.
                HomeScreenActivity.interstitialAd.show();
                return;
            }
        }
        // Reached when no ad is due, or there is no ad (a fresh process) or it is not ready, so the
        // screen closes immediately.
        finishWithTransition();
    }

    /**
     * Closes the screen and then sets the exit animation. overridePendingTransition called right
     * after finish() applies right_in and left_out to this transition.
     */
    private void finishWithTransition() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    // ---------------------------------------------------------------
    // Receives results from:
    // - Crop activity (101)
    // - System photo picker (1)
    // - Multi-photo gallery selection (2)
    // ---------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored for every request code, so the branches below
        // run only on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 222 closes this screen. No call in this class starts a request with 222,
        // and the switch below has no case for it.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            finish();
        }
        switch (requestCode) {
            case 101:
                // Crop result - update single photo preview and save settings
                currentPhoto = decodeScaledBitmap(tempPhotoFile.getPath());
                // Storing the path lets onCreate reload the preview from the same file the next
                // time the screen opens. "singlephoto" records the mode in the preferences.
                prefsEditor.putString("singlephotoimage", tempPhotoFile.getPath());
                prefsEditor.putInt("singlephotovalue", 1);
                prefsEditor.putBoolean("singlephoto", true);
                prefsEditor.commit();

                // Both scale to squares whatever the crop's shape: a preview one tenth of the
                // screen width wide, and a static 256x256 thumbnail.
                singlePhotoPreview = Bitmap.createScaledBitmap(currentPhoto, screenWidth / 10, screenWidth / 10, true);
                singlePhotoThumb = Bitmap.createScaledBitmap(currentPhoto, 256, 256, true);

                singlePhotoSelectedImage.setImageBitmap(singlePhotoPreview);
                singlePhotoText.setText("Enabled");
                // Choosing a single photo turns multi mode off in the UI: the multi tiles slide
                // away, the summary row returns with "Disabled", and the static flag is set so
                // that the next onCreate shows single mode.
                multiPhotoLayout.startAnimation(slideOutAnimation);
                multiPhotoLayout.setVisibility(View.INVISIBLE);
                multiPhotoTextLayout.startAnimation(slideInAnimation);
                multiPhotoTextLayout.setVisibility(View.VISIBLE);
                multiPhotoText.setText("Disabled");
                multiPhotoSelectedImage.startAnimation(bounceAnimation);
                multiPhotoSelectedImage.setImageBitmap(multiPhotoOffIcon);
                singlePhotoEnabled = true;
                break;
            case 1:
                // Photo picked - resolve its file path for background processing
                pickedUri = data.getData();
                // Resolves the content URI to a file path through the DATA column.
                // decodeScaledBitmap needs a path, not a URI. A provider that gives no cursor or no
                // such column leaves the path null, which decodes to no photo.
                String[] projection = {MediaStore.Images.Media.DATA};
                // Queries only the DATA column for the picked item. A null cursor stops here
                // without starting the background task.
                Cursor cursor = getContentResolver().query(pickedUri, projection, null, null, null);
                if (cursor == null)
                    break;
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
                pickedPath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                cursor.close();
                // Runs on the UI thread, so the task's constructor shows the loading dialog before
                // the worker starts.
                new SaveTempPhotoTask().execute();
                break;
            case 2:
                // Photos selected from gallery - copy paths for background processing
                if (launchIntent != null) {
                    System.out.println("rrrrrrrrr photos ss " + selectedPhotoPaths.size());

                }
                // Clearing first means a shorter new selection leaves no paths behind from an
                // earlier one. The copy gives the background task its own list to iterate.
                this.pendingPaths.clear();

                if (selectedPhotoPaths != null) {
                    this.pendingPaths.addAll(selectedPhotoPaths);
                }
                new LoadPhotosTask().execute();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only through
        // finishWithTransition, either at once or after the ad is dismissed.
        showAdThenFinish();
    }

    // ---------------------------------------------------------------
    // Initializes the activity UI with all sections:
    // - Frame type selector (No Frame + images)
    // - Star style selector (star images)
    // - Cube size selector (Small, Normal, Big + icons)
    // - Cube spin speed selector (Slow, Normal, Speed + icons)
    // - Touch on/off toggle
    // - Single photo picker
    // - Multi photo picker and previews
    // Loads saved preferences and sets up click listeners.
    // ---------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poto_cube__settings);
        AdView adBanner = (AdView) findViewById(R.id.adView);
        // The banner request is built and loaded before the network check below, which only hides
        // the view when nothing is connected.
        AdRequest bannerRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(getString(R.string.device_id))
                .build();
        adBanner.loadAd(bannerRequest);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so the banner is removed from the
        // layout with GONE rather than left blank.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            adBanner.setVisibility(View.GONE);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        DisplayMetrics displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;

        // The temp photo file goes to the root of external storage when it is mounted, and
        // otherwise to the app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        launchIntent = getIntent();

        this.loadingDialog = new LoadingDialog(this, R.mipmap.dailog_spinner);

        // Null until a crop has been saved. onCreate then keeps the default picture as the
        // single-photo preview.
        String selectedSinglePhotoPath = prefs.getString("singlephotoimage", null);

        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.ltr);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.rtl);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        DampedCosineInterpolator spring = new DampedCosineInterpolator(0.2, 20);
        // The interpolator is set on the shared bounce animation, so every selection's bounce uses
        // it.
        bounceAnimation.setInterpolator(spring);

        // Every view must be looked up before the listeners and the initial state below touch it.
        this.frameImage = (ImageView) findViewById(R.id.frame_image);
        this.frameSelectedImage = (ImageView) findViewById(R.id.frame_image_selected);
        this.frameTextLayout = (LinearLayout) findViewById(R.id.frame_type_text_layout);
        this.frameText = (TextView) findViewById(R.id.frame_type_text_edit);
        this.starImage = (ImageView) findViewById(R.id.star_image);
        this.starSelectedImage = (ImageView) findViewById(R.id.star_image_selected);
        this.starTextLayout = (LinearLayout) findViewById(R.id.star_text_layout);
        this.starText = (TextView) findViewById(R.id.star_text_edit);
        this.cubeSizeListLayout = (LinearLayout) findViewById(R.id.cubesizelyout);
        this.cubeSizeImage = (ImageView) findViewById(R.id.cubesize_image);
        this.cubeSizeSelectedImage = (ImageView) findViewById(R.id.cubesize_image_selected);
        this.cubeSizeTextLayout = (LinearLayout) findViewById(R.id.cubesize_text_layout);
        this.cubeSizeText = (TextView) findViewById(R.id.cubesize_text_edit);
        this.cubeSpeedListLayout = (LinearLayout) findViewById(R.id.cubespeedlyout);
        this.cubeSpeedImage = (ImageView) findViewById(R.id.cubespeed_image);
        this.cubeSpeedSelectedImage = (ImageView) findViewById(R.id.cubespeed_image_selected);
        this.cubeSpeedTextLayout = (LinearLayout) findViewById(R.id.cubespeed_text_layout);
        this.cubeSpeedText = (TextView) findViewById(R.id.cubespeed_text_edit);
        cubeOnOffImage = (ImageView) findViewById(R.id.cubeonoff_image);
        cubeOnOffSelectedImage = (ImageView) findViewById(R.id.cubeonoff_image_selected);
        cubeOnOffTextLayout = (LinearLayout) findViewById(R.id.cubeonoff_text_layout);
        cubeOnOffText = (TextView) findViewById(R.id.cubeonoff_text_edit);
        singlePhotoImage = (ImageView) findViewById(R.id.singlephoto_image);
        singlePhotoSelectedImage = (ImageView) findViewById(R.id.singlephoto_image_selected);
        singlePhotoTextLayout = (LinearLayout) findViewById(R.id.singlephoto_text_layout);
        singlePhotoText = (TextView) findViewById(R.id.singlephoto_text_edit);
        multiPhotoLayout = (LinearLayout) findViewById(R.id.multiphotolay);
        multiPhotoImage = (ImageView) findViewById(R.id.multiphoto_image);
        multiPhotoSelectedImage = (ImageView) findViewById(R.id.multiphoto_image_selected);
        multiPhotoTextLayout = (LinearLayout) findViewById(R.id.multiphoto_text_layout);
        multiPhotoText = (TextView) findViewById(R.id.multiphoto_text_edit);
        cubeSizeSmallButton = (FloatingActionButton) findViewById(R.id.cubesize_small);
        cubeSizeNormalButton = (FloatingActionButton) findViewById(R.id.cubesize_normal);
        cubeSizeBigButton = (FloatingActionButton) findViewById(R.id.cubesize_big);
        cubeSpeedSlowButton = (FloatingActionButton) findViewById(R.id.cubespeed_slow);
        cubeSpeedNormalButton = (FloatingActionButton) findViewById(R.id.cubespeed_normal);
        cubeSpeedFastButton = (FloatingActionButton) findViewById(R.id.cubespeed_speed);

        // All six option buttons get the same size. For example, a 720-pixel-wide screen gives 720
        // / 6 = 120.
        cubeSizeSmallButton.setButtonSize(this.screenWidth / 6);
        cubeSizeNormalButton.setButtonSize(this.screenWidth / 6);
        cubeSizeBigButton.setButtonSize(this.screenWidth / 6);
        cubeSpeedSlowButton.setButtonSize(this.screenWidth / 6);
        cubeSpeedNormalButton.setButtonSize(this.screenWidth / 6);
        cubeSpeedFastButton.setButtonSize(this.screenWidth / 6);

        // Load cube icons sized to 1/8 of screen width
        FloatingActionButton[] cubeButtons =
                {cubeSizeSmallButton, cubeSizeNormalButton, cubeSizeBigButton,
                        cubeSpeedSlowButton, cubeSpeedNormalButton, cubeSpeedFastButton};
        cubeIconBitmaps = new ArrayList<>();
        // cubeIconIds and cubeButtons both have six entries, so index i pairs each icon with its
        // button and also fixes the icon order that the size and speed lookups rely on.
        for (int i = 0; i < this.cubeIconIds.length; i++) {
            Bitmap icon = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(getResources(), this.cubeIconIds[i]),
                    this.screenWidth / 8, this.screenWidth / 8, true);
            cubeIconBitmaps.add(icon);
            cubeButtons[i].setImageBitmap(icon);
        }

        // Load frame preview images (index 0 = no frame)
        this.frameBitmaps = new ArrayList<>();
        int[] frameDrawableIds =
                {R.drawable.ic_no_frame, R.drawable.ic_pinkframe, R.drawable.ic_heartframe,
                        R.drawable.ic_flowerframe, R.drawable.ic_star_frame, R.drawable.ic_pentagon_frame,
                        R.drawable.ic_f11, R.drawable.ic_f2, R.drawable.ic_f3,
                        R.drawable.ic_f4, R.drawable.ic_f5, R.drawable.ic_f6,
                        R.drawable.ic_f7, R.drawable.ic_f8, R.drawable.ic_f9, R.drawable.ic_f10};
        this.frameListLayout = (LinearLayout) findViewById(R.id.frameslyout);
        // Builds one tile per frame drawable. Each tile's bitmap is also kept in frameBitmaps at
        // the same index, so the summary row can show the chosen frame later.
        for (int i = 0; i < frameDrawableIds.length; i++) {
            this.tileButton = new FloatingActionButton(getApplicationContext());
            Bitmap frameBmp = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(getResources(), frameDrawableIds[i]),
                    this.screenWidth / 10, this.screenWidth / 10, true);
            this.frameBitmaps.add(frameBmp);
            // A final copy of the loop index, captured by the listener, so each tile stores its
            // own frame number rather than the last value of i.
            final int frameIndex = i;
            this.tileButton.setImageBitmap(frameBmp);
            this.tileButton.setButtonSize(this.screenWidth / 6);
            tileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored as a string, e.g. "3" for Frame 3, matching the parse in the init
                    // code below.
                    PotoCube_Settings_Activity.this.prefsEditor.putString("frame", String.valueOf(frameIndex));
                    PotoCube_Settings_Activity.this.prefsEditor.commit();
                    frameScrollView.startAnimation(slideOutAnimation);
                    frameScrollView.setVisibility(View.INVISIBLE);
                    frameTextLayout.startAnimation(slideInAnimation);
                    frameTextLayout.setVisibility(View.VISIBLE);
                    frameText.setText("Current: " + frameNames[frameIndex]);
                    frameSelectedImage.startAnimation(bounceAnimation);
                    frameSelectedImage.setImageBitmap(PotoCube_Settings_Activity.this.frameBitmaps.get(frameIndex));
                }
            });
            this.frameListLayout.addView(tileButton);
        }

        // --- Frame section: init ---
        String savedFrame = prefs.getString("frame", "0");
        // The saved value must lie in 0 to 15 to index both frameNames and frameBitmaps. The
        // default "0" shows No Frame.
        int frameValue = Integer.parseInt(savedFrame);
        frameText.setText("Current: " + frameNames[frameValue]);
        frameSelectedImage.setImageBitmap(frameBitmaps.get(frameValue));

        frameScrollView = (HorizontalScrollView) findViewById(R.id.frame_type_click_layout);
        // Tapping the row or the frame image opens the frame list if it is hidden, first closing
        // the star list so that only one of the two lists is open. A tap while the list is open
        // closes it again.
        frameTextLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PotoCube_Settings_Activity.this.frameScrollView.getVisibility() == View.INVISIBLE) {
                    if (PotoCube_Settings_Activity.this.starScrollView.getVisibility() == View.VISIBLE) {
                        PotoCube_Settings_Activity.this.starScrollView.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                        PotoCube_Settings_Activity.this.starScrollView.setVisibility(View.INVISIBLE);
                        PotoCube_Settings_Activity.this.starTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                        PotoCube_Settings_Activity.this.starTextLayout.setVisibility(View.VISIBLE);
                    }
                    PotoCube_Settings_Activity.this.frameTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                    PotoCube_Settings_Activity.this.frameTextLayout.setVisibility(View.INVISIBLE);
                    PotoCube_Settings_Activity.this.frameScrollView.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                    PotoCube_Settings_Activity.this.frameScrollView.setVisibility(View.VISIBLE);
                    return;
                }
                // The frame list is already open, so it closes and the summary row returns.
                PotoCube_Settings_Activity.this.frameScrollView.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                PotoCube_Settings_Activity.this.frameScrollView.setVisibility(View.INVISIBLE);
                PotoCube_Settings_Activity.this.frameTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                PotoCube_Settings_Activity.this.frameTextLayout.setVisibility(View.VISIBLE);
            }
        });
        frameImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PotoCube_Settings_Activity.this.frameScrollView.getVisibility() == View.INVISIBLE) {
                    if (PotoCube_Settings_Activity.this.starScrollView.getVisibility() == View.VISIBLE) {
                        PotoCube_Settings_Activity.this.starScrollView.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                        PotoCube_Settings_Activity.this.starScrollView.setVisibility(View.INVISIBLE);
                        PotoCube_Settings_Activity.this.starTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                        PotoCube_Settings_Activity.this.starTextLayout.setVisibility(View.VISIBLE);
                    }
                    PotoCube_Settings_Activity.this.frameTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                    PotoCube_Settings_Activity.this.frameTextLayout.setVisibility(View.INVISIBLE);
                    PotoCube_Settings_Activity.this.frameScrollView.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                    PotoCube_Settings_Activity.this.frameScrollView.setVisibility(View.VISIBLE);
                    return;
                }
                PotoCube_Settings_Activity.this.frameScrollView.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                PotoCube_Settings_Activity.this.frameScrollView.setVisibility(View.INVISIBLE);
                PotoCube_Settings_Activity.this.frameTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                PotoCube_Settings_Activity.this.frameTextLayout.setVisibility(View.VISIBLE);
            }
        });

        // --- Star section: load star images ---
        this.starBitmaps = new ArrayList<>();

        int[] starDrawableIds =
                {R.drawable.gstar1, R.drawable.gstar2, R.drawable.gstar3, R.drawable.gstar4,
                        R.drawable.gstar5, R.drawable.gstar6, R.drawable.gstar7, R.drawable.gstar8,
                        R.drawable.gstar9, R.drawable.gstar10, R.drawable.gstar11, R.drawable.gstar12,
                        R.drawable.gstar13, R.drawable.gstar14, R.drawable.gstar15, R.drawable.gstar16,
                        R.drawable.gstar17};
        this.starListLayout = (LinearLayout) findViewById(R.id.starlyout);
        // The same pattern as the frame tiles, for 17 star styles: the index is captured per tile
        // and saved as "star", and the bitmap is kept for the summary row.
        for (int i = 0; i < starDrawableIds.length; i++) {
            this.tileButton = new FloatingActionButton(getApplicationContext());

            // Set the button image
            Bitmap frameBmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), starDrawableIds[i]), this.screenWidth / 10, this.screenWidth / 10, true);
            final int frameIndex = i;
            starBitmaps.add(frameBmp);
            // Only star tiles get this background color; frame tiles keep the button's default.
            tileButton.setBackgroundColor(getResources().getColor(R.color.bgcolor));
            this.tileButton.setImageBitmap(frameBmp);
            this.tileButton.setButtonSize(this.screenWidth / 6);
            tileButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PotoCube_Settings_Activity.this.prefsEditor.putString("star", String.valueOf(frameIndex));
                    PotoCube_Settings_Activity.this.prefsEditor.commit();
                    PotoCube_Settings_Activity.this.starScrollView.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                    PotoCube_Settings_Activity.this.starScrollView.setVisibility(View.INVISIBLE);
                    PotoCube_Settings_Activity.this.starTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                    PotoCube_Settings_Activity.this.starTextLayout.setVisibility(View.VISIBLE);
                    PotoCube_Settings_Activity.this.starText.setText("Current: " + PotoCube_Settings_Activity.this.starNames[frameIndex]);
                    PotoCube_Settings_Activity.this.starSelectedImage.startAnimation(PotoCube_Settings_Activity.this.bounceAnimation);
                    PotoCube_Settings_Activity.this.starSelectedImage.setImageBitmap(PotoCube_Settings_Activity.this.starBitmaps.get(frameIndex));
                }
            });

            this.starListLayout.addView(tileButton);
        }

        // --- Star section: init ---
        int savedStar = Integer.parseInt(prefs.getString("star", "0"));
        starText.setText("Current: " + starNames[savedStar]);
        starSelectedImage.setImageBitmap(starBitmaps.get(savedStar));

        starScrollView = (HorizontalScrollView) findViewById(R.id.star_click_layout);
        // Mirrors the frame toggle: opening the star list closes the frame list first, so the two
        // never show together.
        starTextLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (PotoCube_Settings_Activity.this.starScrollView.getVisibility() == View.INVISIBLE) {
                    if (PotoCube_Settings_Activity.this.frameScrollView.getVisibility() == View.VISIBLE) {
                        PotoCube_Settings_Activity.this.frameScrollView.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                        PotoCube_Settings_Activity.this.frameScrollView.setVisibility(View.INVISIBLE);
                        PotoCube_Settings_Activity.this.frameTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                        PotoCube_Settings_Activity.this.frameTextLayout.setVisibility(View.VISIBLE);
                    }
                    PotoCube_Settings_Activity.this.starTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                    PotoCube_Settings_Activity.this.starTextLayout.setVisibility(View.INVISIBLE);
                    PotoCube_Settings_Activity.this.starScrollView.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                    PotoCube_Settings_Activity.this.starScrollView.setVisibility(View.VISIBLE);
                    return;
                }
                PotoCube_Settings_Activity.this.starScrollView.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                PotoCube_Settings_Activity.this.starScrollView.setVisibility(View.INVISIBLE);
                PotoCube_Settings_Activity.this.starTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                PotoCube_Settings_Activity.this.starTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // Same toggle as the star summary row, so tapping the icon behaves like tapping the row.
        starImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PotoCube_Settings_Activity.this.starScrollView.getVisibility() == View.INVISIBLE) {
                    if (PotoCube_Settings_Activity.this.frameScrollView.getVisibility() == View.VISIBLE) {
                        PotoCube_Settings_Activity.this.frameScrollView.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                        PotoCube_Settings_Activity.this.frameScrollView.setVisibility(View.INVISIBLE);
                        PotoCube_Settings_Activity.this.frameTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                        PotoCube_Settings_Activity.this.frameTextLayout.setVisibility(View.VISIBLE);
                    }
                    PotoCube_Settings_Activity.this.starTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                    PotoCube_Settings_Activity.this.starTextLayout.setVisibility(View.INVISIBLE);
                    PotoCube_Settings_Activity.this.starScrollView.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                    PotoCube_Settings_Activity.this.starScrollView.setVisibility(View.VISIBLE);
                    return;
                }
                PotoCube_Settings_Activity.this.starScrollView.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                PotoCube_Settings_Activity.this.starScrollView.setVisibility(View.INVISIBLE);
                PotoCube_Settings_Activity.this.starTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                PotoCube_Settings_Activity.this.starTextLayout.setVisibility(View.VISIBLE);
            }
        });

        // --- Cube size section: init ---
        int savedCubeSize = Integer.parseInt(prefs.getString("cube_size", "0"));
        cubeSizeText.setText("Current: " + cubeSizeNames[savedCubeSize]);
        cubeSizeSelectedImage.setImageBitmap(cubeIconBitmaps.get(savedCubeSize));

        // Size and speed form a pair like frame and star: opening the size list closes the speed
        // list first.
        cubeSizeTextLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (PotoCube_Settings_Activity.this.cubeSizeListLayout.getVisibility() == View.INVISIBLE) {
                    if (PotoCube_Settings_Activity.this.cubeSpeedListLayout.getVisibility() == View.VISIBLE) {
                        PotoCube_Settings_Activity.this.cubeSpeedListLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                        PotoCube_Settings_Activity.this.cubeSpeedListLayout.setVisibility(View.INVISIBLE);
                        PotoCube_Settings_Activity.this.cubeSpeedTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                        PotoCube_Settings_Activity.this.cubeSpeedTextLayout.setVisibility(View.VISIBLE);
                    }
                    PotoCube_Settings_Activity.this.cubeSizeTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                    PotoCube_Settings_Activity.this.cubeSizeTextLayout.setVisibility(View.INVISIBLE);
                    PotoCube_Settings_Activity.this.cubeSizeListLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                    PotoCube_Settings_Activity.this.cubeSizeListLayout.setVisibility(View.VISIBLE);
                    return;
                }
                PotoCube_Settings_Activity.this.cubeSizeListLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                PotoCube_Settings_Activity.this.cubeSizeListLayout.setVisibility(View.INVISIBLE);
                PotoCube_Settings_Activity.this.cubeSizeTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                PotoCube_Settings_Activity.this.cubeSizeTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // Same toggle as the size summary row.
        cubeSizeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PotoCube_Settings_Activity.this.cubeSizeListLayout.getVisibility() == View.INVISIBLE) {
                    if (PotoCube_Settings_Activity.this.cubeSpeedListLayout.getVisibility() == View.VISIBLE) {
                        PotoCube_Settings_Activity.this.cubeSpeedListLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                        PotoCube_Settings_Activity.this.cubeSpeedListLayout.setVisibility(View.INVISIBLE);
                        PotoCube_Settings_Activity.this.cubeSpeedTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                        PotoCube_Settings_Activity.this.cubeSpeedTextLayout.setVisibility(View.VISIBLE);
                    }
                    PotoCube_Settings_Activity.this.cubeSizeTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                    PotoCube_Settings_Activity.this.cubeSizeTextLayout.setVisibility(View.INVISIBLE);
                    PotoCube_Settings_Activity.this.cubeSizeListLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                    PotoCube_Settings_Activity.this.cubeSizeListLayout.setVisibility(View.VISIBLE);
                    return;
                }
                PotoCube_Settings_Activity.this.cubeSizeListLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                PotoCube_Settings_Activity.this.cubeSizeListLayout.setVisibility(View.INVISIBLE);
                PotoCube_Settings_Activity.this.cubeSizeTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                PotoCube_Settings_Activity.this.cubeSizeTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // Each size button passes its value as a string together with its display name, and
        // applyCubeSize does the saving and the UI swap.
        cubeSizeSmallButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applyCubeSize("0", PotoCube_Settings_Activity.this.cubeSizeNames[0]);
            }
        });
        cubeSizeNormalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applyCubeSize("1", PotoCube_Settings_Activity.this.cubeSizeNames[1]);
            }
        });
        cubeSizeBigButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applyCubeSize("2", PotoCube_Settings_Activity.this.cubeSizeNames[2]);
            }
        });

        // --- Cube speed section: init ---
        int savedCubeSpeed = Integer.parseInt(prefs.getString("cube_speed", "0"));
        cubeSpeedText.setText("Current: " + cubeSpeedNames[savedCubeSpeed]);
        cubeSpeedSelectedImage.setImageBitmap(cubeIconBitmaps.get(cubeSizeNames.length + savedCubeSpeed));
        // Opening the speed list closes the size list first, mirroring the size toggle.
        cubeSpeedTextLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PotoCube_Settings_Activity.this.cubeSpeedListLayout.getVisibility() == View.INVISIBLE) {
                    if (PotoCube_Settings_Activity.this.cubeSizeListLayout.getVisibility() == View.VISIBLE) {
                        PotoCube_Settings_Activity.this.cubeSizeListLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                        PotoCube_Settings_Activity.this.cubeSizeListLayout.setVisibility(View.INVISIBLE);
                        PotoCube_Settings_Activity.this.cubeSizeTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                        PotoCube_Settings_Activity.this.cubeSizeTextLayout.setVisibility(View.VISIBLE);
                    }
                    PotoCube_Settings_Activity.this.cubeSpeedTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                    PotoCube_Settings_Activity.this.cubeSpeedTextLayout.setVisibility(View.INVISIBLE);
                    PotoCube_Settings_Activity.this.cubeSpeedListLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                    PotoCube_Settings_Activity.this.cubeSpeedListLayout.setVisibility(View.VISIBLE);
                    return;
                }
                PotoCube_Settings_Activity.this.cubeSpeedListLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                PotoCube_Settings_Activity.this.cubeSpeedListLayout.setVisibility(View.INVISIBLE);
                PotoCube_Settings_Activity.this.cubeSpeedTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                PotoCube_Settings_Activity.this.cubeSpeedTextLayout.setVisibility(View.VISIBLE);
            }
        });
        // Same toggle as the speed summary row.
        cubeSpeedImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PotoCube_Settings_Activity.this.cubeSpeedListLayout.getVisibility() == View.INVISIBLE) {
                    if (PotoCube_Settings_Activity.this.cubeSizeListLayout.getVisibility() == View.VISIBLE) {
                        PotoCube_Settings_Activity.this.cubeSizeListLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                        PotoCube_Settings_Activity.this.cubeSizeListLayout.setVisibility(View.INVISIBLE);
                        PotoCube_Settings_Activity.this.cubeSizeTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                        PotoCube_Settings_Activity.this.cubeSizeTextLayout.setVisibility(View.VISIBLE);
                    }
                    PotoCube_Settings_Activity.this.cubeSpeedTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                    PotoCube_Settings_Activity.this.cubeSpeedTextLayout.setVisibility(View.INVISIBLE);
                    PotoCube_Settings_Activity.this.cubeSpeedListLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                    PotoCube_Settings_Activity.this.cubeSpeedListLayout.setVisibility(View.VISIBLE);
                    return;
                }
                PotoCube_Settings_Activity.this.cubeSpeedListLayout.startAnimation(PotoCube_Settings_Activity.this.slideOutAnimation);
                PotoCube_Settings_Activity.this.cubeSpeedListLayout.setVisibility(View.INVISIBLE);
                PotoCube_Settings_Activity.this.cubeSpeedTextLayout.startAnimation(PotoCube_Settings_Activity.this.slideInAnimation);
                PotoCube_Settings_Activity.this.cubeSpeedTextLayout.setVisibility(View.VISIBLE);
            }
        });
        cubeSpeedSlowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applyCubeSpeed("0", PotoCube_Settings_Activity.this.cubeSpeedNames[0]);
            }
        });
        cubeSpeedNormalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applyCubeSpeed("1", PotoCube_Settings_Activity.this.cubeSpeedNames[1]);
            }
        });
        cubeSpeedFastButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applyCubeSpeed("2", PotoCube_Settings_Activity.this.cubeSpeedNames[2]);
            }
        });
        // Defaults to on when nothing has been saved. touchState then starts odd (3) for on or
        // even (2) for off.
        this.touchEnabled = prefs.getBoolean("touchonoff", true);
        if (this.touchEnabled) {
            this.touchState = 3;
            this.cubeOnOffSelectedImage.setImageResource(R.drawable.ic_cube_on);
            this.cubeOnOffText.setText("Current On");
        } else {
            this.touchState = 2;
            this.cubeOnOffSelectedImage.setImageResource(R.drawable.ic_cube_off);
            this.cubeOnOffText.setText("Current Off");
        }
        cubeOnOffTextLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Even means off, so this click turns touch on, saves true and makes the count
                // odd. An odd count takes the other path and turns it off.
                if (PotoCube_Settings_Activity.this.touchState % 2 == 0) {
                    PotoCube_Settings_Activity.this.prefsEditor.putBoolean("touchonoff", true);
                    PotoCube_Settings_Activity.this.prefsEditor.commit();
                    PotoCube_Settings_Activity.this.cubeOnOffSelectedImage.setImageResource(R.drawable.ic_cube_on);
                    PotoCube_Settings_Activity.this.cubeOnOffText.setText("Current On");
                    PotoCube_Settings_Activity.this.touchState = PotoCube_Settings_Activity.this.touchState + 1;
                    return;
                }
                PotoCube_Settings_Activity.this.prefsEditor.putBoolean("touchonoff", false);
                PotoCube_Settings_Activity.this.prefsEditor.commit();
                PotoCube_Settings_Activity.this.cubeOnOffSelectedImage.setImageResource(R.drawable.ic_cube_off);
                PotoCube_Settings_Activity.this.cubeOnOffText.setText("Current Off");
                PotoCube_Settings_Activity.this.touchState = PotoCube_Settings_Activity.this.touchState - 1;
            }
        });
        // Same toggle as the summary row, sharing the same touchState, so clicks on either view
        // alternate correctly.
        cubeOnOffImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PotoCube_Settings_Activity.this.touchState % 2 == 0) {
                    PotoCube_Settings_Activity.this.prefsEditor.putBoolean("touchonoff", true);
                    PotoCube_Settings_Activity.this.prefsEditor.commit();
                    PotoCube_Settings_Activity.this.cubeOnOffSelectedImage.setImageResource(R.drawable.ic_cube_on);
                    PotoCube_Settings_Activity.this.cubeOnOffText.setText("Current On");
                    PotoCube_Settings_Activity.this.touchState = PotoCube_Settings_Activity.this.touchState + 1;
                    return;
                }
                PotoCube_Settings_Activity.this.prefsEditor.putBoolean("touchonoff", false);
                PotoCube_Settings_Activity.this.prefsEditor.commit();
                PotoCube_Settings_Activity.this.cubeOnOffSelectedImage.setImageResource(R.drawable.ic_cube_off);
                PotoCube_Settings_Activity.this.cubeOnOffText.setText("Current Off");
                PotoCube_Settings_Activity.this.touchState = PotoCube_Settings_Activity.this.touchState - 1;
            }
        });
        // Default single-photo preview and the on/off icons, all squares one tenth of the screen
        // width, used by both modes and by the tasks.
        this.singlePhotoPreview = BitmapFactory.decodeResource(getResources(), R.drawable.defaltpic, null);
        this.singlePhotoPreview = Bitmap.createScaledBitmap(this.singlePhotoPreview, this.screenWidth / 10, this.screenWidth / 10, true);
        this.singlePhotoOffIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cube_sigleimageoff, null);
        this.singlePhotoOffIcon = Bitmap.createScaledBitmap(this.singlePhotoOffIcon, this.screenWidth / 10, this.screenWidth / 10, true);
        this.multiPhotoOffIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cube_multiimageoff, null);
        this.multiPhotoOffIcon = Bitmap.createScaledBitmap(this.multiPhotoOffIcon, this.screenWidth / 10, this.screenWidth / 10, true);
        this.multiPhotoOnIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cube_multiimageon, null);
        this.multiPhotoOnIcon = Bitmap.createScaledBitmap(this.multiPhotoOnIcon, this.screenWidth / 10, this.screenWidth / 10, true);
        System.out.println("------------11" + currentPhoto);
        // The mode comes from the static flag, which starts true in a new process, so a fresh
        // process always opens in single-photo mode.
        if (singlePhotoEnabled) {
            // A null saved path or an unreadable file decodes to null and keeps the default
            // picture as the preview.
            if (decodeScaledBitmap(selectedSinglePhotoPath) != null) {
                currentPhoto = decodeScaledBitmap(selectedSinglePhotoPath);
                this.singlePhotoPreview = Bitmap.createScaledBitmap(currentPhoto, this.screenWidth / 10, this.screenWidth / 10, true);
            }
            singlePhotoSelectedImage.setImageBitmap(this.singlePhotoPreview);
            singlePhotoText.setText("Enabled");
            multiPhotoSelectedImage.setImageBitmap(this.multiPhotoOffIcon);
        } else {
            singlePhotoText.setText("Disabled");
            singlePhotoSelectedImage.setImageBitmap(this.singlePhotoOffIcon);
            multiPhotoSelectedImage.setImageBitmap(this.multiPhotoOnIcon);
            // Multi mode on start: the tile row replaces the summary row, and tiles are rebuilt
            // from the static bitmaps of the last load. An empty list leaves the row empty.
            multiPhotoTextLayout.setVisibility(View.INVISIBLE);
            multiPhotoLayout.setVisibility(View.VISIBLE);
            multiPhotoLayout.removeAllViews();
            for (int i = 0; i < multiPhotoBitmaps.size(); i++) {
                this.tileButton = new FloatingActionButton(getApplicationContext());
                Bitmap bitmap = Bitmap.createScaledBitmap(multiPhotoBitmaps.get(i), this.screenWidth / 10, this.screenWidth / 10, true);

                // Set the button image
                this.tileButton.setImageBitmap(bitmap);

                tileButton.setButtonSize(this.screenWidth / 6);

                multiPhotoLayout.addView(tileButton);
            }

        }
        this.singlePhotoTextLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Recorded before the permission check so that onRequestPermissionsResult knows to
                // open the picker if the grant comes later.
                pendingAction = 1;
                PermissionHelper.checkStoragePermission(PotoCube_Settings_Activity.this,
                        new PermissionHelper.PermissionGrantedAction() {
                            @Override
                            public void onGranted() {
                                // Starts the picker, whose result comes back with request code 1.
                                pickImage();
                            }
                        });
            }
        });
        singlePhotoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pendingAction = 1;
                PermissionHelper.checkStoragePermission(PotoCube_Settings_Activity.this,
                        new PermissionHelper.PermissionGrantedAction() {
                            @Override
                            public void onGranted() {
                                pickImage();
                            }
                        });
            }
        });
        multiPhotoTextLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Recorded so that a later grant reopens the gallery rather than the picker.
                pendingAction = 2;
                PermissionHelper.checkStoragePermission(PotoCube_Settings_Activity.this,
                        new PermissionHelper.PermissionGrantedAction() {
                            @Override
                            public void onGranted() {
                                Intent galleryIntent = new Intent(PotoCube_Settings_Activity.this, GalleryActivity.class);
                                // The gallery's result comes back with request code 2, which
                                // copies selectedPhotoPaths and starts LoadPhotosTask.
                                startActivityForResult(galleryIntent, 2);
                            }
                        });
            }
        });
        multiPhotoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pendingAction = 2;
                PermissionHelper.checkStoragePermission(PotoCube_Settings_Activity.this,
                        new PermissionHelper.PermissionGrantedAction() {
                            @Override
                            public void onGranted() {
                                Intent galleryIntent = new Intent(PotoCube_Settings_Activity.this, GalleryActivity.class);
                                startActivityForResult(galleryIntent, 2);
                            }
                        });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper sorts the result into callbacks. Only a storage grant resumes anything
        // here, using pendingAction to choose the flow.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
                new PermissionHelper.PermissionResultListener() {
                    @Override
                    public void onStorageGranted() {
                        // The two checks are separate ifs, but pendingAction holds one value at a
                        // time, so at most one flow starts.
                        if (pendingAction == 1) {
                            pickImage();
                        }
                        if (pendingAction == 2) {
                            Intent galleryIntent = new Intent(PotoCube_Settings_Activity.this, GalleryActivity.class);
                            startActivityForResult(galleryIntent, 2);
                        }
                    }

                    @Override
                    public void onCameraGranted() {
                        // no-op
                    }

                    @Override
                    public void onUnhandled() {
                        // no-op
                    }
                });
    }

    // writes the decoded picked photo to the temp file and launches cropping
    private class SaveTempPhotoTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the thread that creates the task, here the UI thread in onActivityResult, so the
         * dialog appears before the background work begins.
         */
        public SaveTempPhotoTask() {
            PotoCube_Settings_Activity.this.loadingDialog.show();
        }

        protected Void doInBackground(Void... params) {
            try {
                // Re-decodes the picked file with the screen-based downscaling. If this gives
                // null, the compress call throws and the catch ends the task without a crop.
                currentPhoto = decodeScaledBitmap(pickedPath);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 0 is ignored and the full decoded
                // image is encoded.
                currentPhoto.compress(Bitmap.CompressFormat.PNG, 0, bos);
                byte[] bitmapdata = bos.toByteArray();
                ByteArrayInputStream inputStream = new ByteArrayInputStream(bitmapdata);
                // Overwrites any earlier temp photo. The file is closed before startCrop, so the
                // crop screen reads a complete file.
                FileOutputStream out = new FileOutputStream(tempPhotoFile);
                PotoCube_Settings_Activity.copyStream(inputStream, out);
                out.close();
                inputStream.close();
                // Reached only after the file is fully written, so the crop never starts from a
                // partial or stale photo.
                PotoCube_Settings_Activity.this.startCrop();
            } catch (Exception e) {
            }
            // Any failure above is swallowed. The dialog is still dismissed in onPostExecute, and
            // no crop screen opens.
            return null;
        }

        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground, whether or not the crop was started.
            PotoCube_Settings_Activity.this.loadingDialog.dismiss();
        }

    }

    // decodes multi-photo bitmaps and updates the preview layout
    private class LoadPhotosTask extends AsyncTask<Void, Void, Void> {
        // Set once all six photos are decoded and their tiles queued.
        private boolean loaded;

        public LoadPhotosTask() {
            // Called on the UI thread from onActivityResult, so the dialog is showing while the
            // photos decode.
            PotoCube_Settings_Activity.this.loadingDialog.show();
        }

        protected Void doInBackground(Void... params) {
            try {
                // The old photos are dropped before decoding starts, so a failed load still leaves
                // the static list holding only the new decodes.
                multiPhotoBitmaps.clear();
                for (int i = 0; i < pendingPaths.size(); i++) {
                    // One decode per selected path, in selection order. A file that cannot be
                    // decoded adds null to the list.
                    Bitmap temp = decodeScaledBitmap(pendingPaths.get(i));
                    multiPhotoBitmaps.add(temp);
                }
                // Indexes 0 to 5 are read, so fewer than six decoded photos throws here and jumps
                // to the catch. In that case the tile rebuild below is skipped, and onPostExecute
                // leaves multi-photo mode off.
                thumbnail0 = Bitmap.createScaledBitmap(multiPhotoBitmaps.get(0), 256, 256, true);
                thumbnail1 = Bitmap.createScaledBitmap(multiPhotoBitmaps.get(1), 256, 256, true);
                thumbnail2 = Bitmap.createScaledBitmap(multiPhotoBitmaps.get(2), 256, 256, true);
                thumbnail3 = Bitmap.createScaledBitmap(multiPhotoBitmaps.get(3), 256, 256, true);
                thumbnail4 = Bitmap.createScaledBitmap(multiPhotoBitmaps.get(4), 256, 256, true);
                thumbnail5 = Bitmap.createScaledBitmap(multiPhotoBitmaps.get(5), 256, 256, true);

                // View changes must run on the UI thread, and doInBackground runs on a worker, so
                // the tile rebuild is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        multiPhotoLayout.removeAllViews();
                        // One tile per decoded photo, so a selection of more than six photos shows
                        // more tiles than there are thumbnails.
                        for (int i = 0; i < multiPhotoBitmaps.size(); i++) {
                            tileButton = new FloatingActionButton(getApplicationContext());
                            Bitmap bitmap = Bitmap.createScaledBitmap(multiPhotoBitmaps.get(i), screenWidth / 10, screenWidth / 10, true);

                            // Set the button image
                            tileButton.setImageBitmap(bitmap);
                            tileButton.setButtonSize(screenWidth / 6);
                            multiPhotoLayout.addView(tileButton);
                            // Switching the static flag here means the next onCreate rebuilds the
                            // multi tiles instead of the single preview.
                            PotoCube_Settings_Activity.singlePhotoEnabled = false;
                        }
                    }
                });
                // Set only after all six thumbnails were made and the tile rebuild was posted.
                // onPostExecute uses it to decide whether to switch modes.
                loaded = true;

            } catch (Exception exception) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed first, so it closes even when the load failed.
            PotoCube_Settings_Activity.this.loadingDialog.dismiss();
            if (!loaded)
                return;
            // A successful load moves the UI to multi mode: the tile row slides in and the multi
            // row shows "Enabled" with the on icon.
            multiPhotoTextLayout.startAnimation(slideOutAnimation);
            multiPhotoTextLayout.setVisibility(View.INVISIBLE);
            multiPhotoLayout.startAnimation(slideInAnimation);
            multiPhotoLayout.setVisibility(View.VISIBLE);
            multiPhotoText.setText("Enabled");
            multiPhotoSelectedImage.startAnimation(bounceAnimation);
            multiPhotoSelectedImage.setImageBitmap(PotoCube_Settings_Activity.this.multiPhotoOnIcon);
            // The single-photo row shows as disabled with its off icon.
            singlePhotoText.setText("Disabled");
            singlePhotoSelectedImage.startAnimation(bounceAnimation);
            singlePhotoSelectedImage.setImageBitmap(PotoCube_Settings_Activity.this.singlePhotoOffIcon);
            // Saving false keeps "singlephoto" in step with the static flag, which the tile
            // runnable already set to false.
            prefsEditor.putBoolean("singlephoto", false);
            prefsEditor.commit();
        }

    }
}
