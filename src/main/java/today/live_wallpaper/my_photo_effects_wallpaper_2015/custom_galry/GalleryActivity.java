/*
 * Runs the photo picker screen. It reads the picking options from the starting intent, chooses
 * where the temporary photo file lives, and passes its views to a GalleryController, which loads
 * albums, handles picks and returns the result. It also shows the pick count and closes on any key
 * press. On every resume it clears the controller's selection, and it closes when the static
 * selectionResult is -1.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.custom_galry;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;

public class GalleryActivity extends AppCompatActivity {
	SharedPreferences preferences;
	public static String sharedPreferencesName = "MySharedString";
	private GalleryController gallery;
	private LinearLayout bottomLayout, galleryLayout;
	private HListView photoList;
	private int maxSelection;

	public static int selectionResult = 0, pickedFlag;
	public static File tempPhotoFile;
	private TextView photoCounter;

	/**
	 * Uses the plural form only when the count is above 1, so 3 gives "3 Photos are selected."
	 * while 1 and 0 use the singular text.
	 */
	public void showSelectionCount(int i) {
		photoCounter.setText(i + ((i > 1) ? " Photos are selected." : " Photo is selected."));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_collage_gallery);
		photoList = (HListView) findViewById(R.id.hListView1);
		galleryLayout = (LinearLayout) findViewById(R.id.layoutGalleryPhoto);
		bottomLayout = (LinearLayout) findViewById(R.id.scollBottom);
		photoCounter = (TextView) findViewById(R.id.textview_photo_counter);
		boolean isMultiSelect = getIntent().getBooleanExtra("multi_selection", false);
	    boolean isfilmStrip = getIntent().getBooleanExtra("isfilmstrip", false);
		Intent callGallery = getIntent();
		// The file goes on external storage when that is mounted, otherwise into the app's private
		// files directory. It is static, so other classes read the same path.
		tempPhotoFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? new File(Environment
				.getExternalStorageDirectory(), "temp_photo.jpg") : new File(getFilesDir(), "temp_photo.jpg");

		preferences = getSharedPreferences(sharedPreferencesName, MODE_PRIVATE);

		bottomLayout.setVisibility(View.VISIBLE);
		// The cap on picks is 6 when the caller passes no "max" extra.
		maxSelection = getIntent().getIntExtra("max", 6);

		gallery = new GalleryController(this, galleryLayout, photoList, bottomLayout, maxSelection,isfilmStrip ,callGallery);
		gallery.setMultiSelection(isMultiSelect);
		

		selectionResult = 0;

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public boolean onKeyDown(int n, KeyEvent keyEvent) {
		this.finish();
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The selection is reset before super.onResume. onCreate sets selectionResult to 0, so
		// only a -1 stored while the screen was away makes it close as soon as it returns.
		gallery.clearSelection();
		if (selectionResult == -1)
			finish();
		super.onResume();
	}
}
