/*
 * Lets the user browse the device's MediaStore images album by album, pick several, and return the
 * picked paths to the caller as the activity result. The constructor wires the views, builds one
 * album entry per bucket name sorted by name, preselects a default album and fills the grid with
 * that album's non-empty images. Tapping a grid cell appends its path to the picked-photo strip,
 * up to maxSelection. Tapping a thumbnail in the strip removes it, and the done button checks the
 * count against the current mode before finishing with the "multipleimages" extra. photoPaths is
 * shared by the grid adapter and the grid click listener, and reloadImages decides when album
 * covers are redrawn.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.custom_galry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore.Images;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.PhotoCube3D.PotoCube_Settings_Activity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.dialog.LoadingDialog;

public class GalleryController implements View.OnClickListener {

	private GalleryActivity activity;
	private LinearLayout contentLayout, bottomBar, footerLayout;
	public HListView headerList, albumList;
	private GridView gridView;

	private boolean multiSelection, albumsLoaded, multiMode;
	public ArrayList<Album> albums;
	public ArrayList<String> photoPaths;
	public ArrayList<String> selectedPaths;
	private int maxSelection, lastSelectedIndex, minSelection;

	public ListView imageListView;
	private TextView emptyText;
	private ImageView doneButton;
	protected ImageLoader imageLoader;
	public AlbumAdapter albumAdapter;
	private PhotoGridAdapter multiPhotoAdapter;
	private SelectedPhotosAdapter selectedAdapter;
	private DisplayImageOptions displayOptions;

	private Intent intent;

	private LoadingDialog progressDialog;

	/**
	 * Order matters here. The lists, the selection state and the views are set up before
	 * loadAlbums runs, because selectDefaultAlbum inside it uses imageListView, gridView and
	 * emptyText. The maxSelection argument replaces the 5 assigned first, and minSelection stays
	 * 3.
	 */
	public GalleryController(Context context, LinearLayout contentLayout, HListView headerList, LinearLayout footerLayout, int maxSelection,
			boolean isfilmstrip, Intent intent) {
		this.intent = intent;
		this.maxSelection = 5;
		this.minSelection = 3;
		selectedPaths = new ArrayList<String>();
		lastSelectedIndex = -1;

		reloadImages = true;

		this.maxSelection = maxSelection;

		this.contentLayout = contentLayout;
		this.headerList = headerList;
		this.footerLayout = footerLayout;
		activity = (GalleryActivity) context;
		multiMode = isfilmstrip;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageListView = (ListView) this.contentLayout.findViewById(R.id.listViewImage);
		emptyText = (TextView) this.contentLayout.findViewById(R.id.textview_no_gallery_image);
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.drawable.ic_menu_gallery).showImageForEmptyUri(android.R.drawable.ic_menu_gallery).cacheInMemory(true).build();
		albums = new ArrayList<GalleryController.Album>();
		albumList = (HListView) this.headerList.findViewById(R.id.hListView1);
		albumList.setHeaderDividersEnabled(true);
		albumList.setFooterDividersEnabled(true);
		gridView = (GridView) this.contentLayout.findViewById(R.id.gridGallery);

		bottomBar = (LinearLayout) this.headerList.findViewById(R.id.linearBottom);
		doneButton = (ImageView) footerLayout.findViewById(R.id.imageDone1);

		// loadAlbums runs before albumAdapter exists. So the default album is marked selected
		// directly, and its scroll is posted to run after the adapter has been attached below.
		loadAlbums();
		// The adapter holds a reference to the albums list that loadAlbums built, so Album flag
		// changes appear on the next notifyDataSetChanged.
		albumAdapter = new AlbumAdapter(contentLayout.getContext(), albums);

		selectedAdapter = new SelectedPhotosAdapter(context, new ArrayList<String>());
		// The horizontal list receives the picked-photo strip, which starts empty. The grid holds
		// the current album's photos.
		albumList.setAdapter(selectedAdapter);

		doneButton.setOnClickListener(new DoneClickListener(context));
		imageListView.setAdapter(albumAdapter);

		imageListView.setOnItemClickListener(new AlbumItemClickListener());
		imageListView.setOnScrollListener(new GridScrollListener());
		gridView.setOnItemClickListener(new GridItemClickListener(context));
		progressDialog = new LoadingDialog(activity, R.mipmap.dailog_spinner);

	}

	/**
	 * Removes an item by its position in the picked strip, redraws the strip and updates the
	 * activity's counter from the strip size. notifyDataSetChanged rebinds the rows, so each row's
	 * captured position matches its item again.
	 */
	private void removeSelectedAt(int index) {
		selectedAdapter.removePhoto(index);
		selectedAdapter.notifyDataSetChanged();
		activity.showSelectionCount(selectedAdapter.getCount());
	}

	private void loadAlbums() {
		albumsLoaded = true;
		albums = new ArrayList<GalleryController.Album>();

		String[] sortProj = {
				Images.Media.DATA, Images.Media._ID, Images.Media.BUCKET_DISPLAY_NAME, Images.Media.BUCKET_ID
		};

		Cursor mCursor = contentLayout.getContext().getContentResolver()
				.query(Images.Media.EXTERNAL_CONTENT_URI, sortProj, null, null, "datetaken DESC ");

		HashSet<String> albumSet = new HashSet<String>();

		for (int i = 0; i < mCursor.getCount(); i++) {
			Album album = new Album();
			mCursor.moveToPosition(i);

			int pathColumn = mCursor.getColumnIndex(Images.Media.DATA);
			int nameColumn = mCursor.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME);
			int eventbucketId = mCursor.getColumnIndex(Images.Media.BUCKET_ID);
			mCursor.getColumnIndex(Images.Media._ID);
			String albumName = mCursor.getString(nameColumn);
			// An image with no album, e.g. at the storage root, goes in one album with an empty name.
			if (albumName == null)
				albumName = "";
			album.setAlbumName(albumName);

			album.setFolderPath(mCursor.getString(pathColumn));

			// Only the bucket id is used by countPhotos and loadAlbumPhotos. When two buckets
			// share a display name, only the first-seen bucket's id is kept.
			album.bucketId = mCursor.getString(eventbucketId);
			// one entry per album name, the first (newest) image becomes its cover
			if (albumSet.add(albumName))
				albums.add(album);
		}
		mCursor.close();
		if (albums.size() > 0) {
			// Sorting is by name, ignoring case, so the list is alphabetical rather than by
			// recency, and the empty name sorts first.
			Collections.sort(albums, new AlbumComparator());
		}

		// The default album is picked after sorting, so its position matches the row order the
		// adapter will show.
		selectDefaultAlbum();

	}

	/**
	 * SelectedPhotosAdapter.addPhoto applies the cap and shows the toast. It does not check for
	 * duplicates, so the same path can be added more than once.
	 */
	private void addSelectedPhoto(String path) {
		selectedAdapter.addPhoto(path);
	}

	/**
	 * Clears every album's flag and then sets the tapped one, so only that row draws the selected
	 * background. With an empty album list nothing changes. The scroll is posted so it runs after
	 * the list has taken the change.
	 */
	private void selectAlbum(int position) {
		if (albums != null && albums.size() > 0) {
			for (int i = 0; i < albums.size(); i++)
				albums.get(i).setSelected(false);
			albums.get(position).setSelected(true);
			if (albumAdapter != null) {
				albumAdapter.notifyDataSetChanged();
				imageListView.post(new AlbumScrollRunnable(position));
			}
		}

	}

	/**
	 * Counts the images whose BUCKET_ID equals the argument. It returns -1 when the query gives no
	 * cursor, and selectDefaultAlbum treats that like an empty album, since -1 is never above max.
	 */
	private int countPhotos(String folderPath) {

		Cursor cursor = contentLayout.getContext().getContentResolver()
				.query(Images.Media.EXTERNAL_CONTENT_URI, new String[] {
						Images.Media.DATA, Images.Media._ID
				}, Images.Media.BUCKET_ID + "=?", new String[] {
					folderPath
				}, "datetaken DESC");

		if (cursor == null) {
			return -1;
		}

		int count = cursor.getCount();

		cursor.close();

		return count;
	}

	// Prefers the "camera" album, otherwise the album with the most photos.
	private void selectDefaultAlbum() {
		// Example: with albums sorted as A (4 photos), B (10) and C (7), position becomes 0, then
		// 1 with max 10, and C is not above 10, so B is chosen. A later album named "camera" in
		// any letter case would win at once and stop the loop. If the list is empty or every album
		// counts 0, position stays -1 and nothing is selected or loaded.
		int position = -1;
		if (albums != null) {
			int max = 0;

			for (int i = 0; i < albums.size(); i++) {

				if (albums.get(i).getAlbumName().equalsIgnoreCase("camera")) {
					position = i;
					break;
				}

				if (countPhotos(albums.get(i).bucketId) > max) {
					position = i;
					max = countPhotos(albums.get(i).bucketId);
				}

			}
		}
		if (position != -1 && imageListView != null) {
			albums.get(position).setSelected(true);
			loadAlbumPhotos(albums.get(position).bucketId);
			imageListView.post(new DefaultAlbumScrollRunnable(position));
		}

	}

	/**
	 * Controls whether AlbumAdapter.getView loads cover images. It is true at start, for newly
	 * inflated rows and after any scroll state change. It is false right after an album tap, so
	 * that redraw only changes the row backgrounds on views that already exist.
	 */
	boolean reloadImages;

	/**
	 * Replaces photoPaths with one bucket's paths, newest first, and drops any file whose
	 * File.length is 0, which also covers missing files. It then gives the grid a fresh adapter,
	 * so checks made in the previous album are discarded.
	 */
	private void loadAlbumPhotos(String bucketId) {
		
		 Cursor mCursor =
		 contentLayout.getContext().getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[] {
		 Images.Media.DATA,
		 Images.Media._ID
		 }, Images.Media.BUCKET_ID + "=?", new String[] {
		 bucketId
		 }, Images.Media.DATE_TAKEN + " DESC");

		 // A new list is made on each call. The grid adapter and GridItemClickListener both read
		 // this field, so they always see the album shown last.
		 photoPaths = new ArrayList<String>();

		for (int i = 0; i < mCursor.getCount(); i++) {
			mCursor.moveToPosition(i);

			int pathColumn = mCursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
			File file = new File(mCursor.getString(pathColumn));
			// skip empty files
			if ((file.length()) != 0)
				photoPaths.add(mCursor.getString(pathColumn));
		}
		mCursor.close();

		// The grid is shown first and is swapped for the empty-text view only when no usable paths
		// remain.
		emptyText.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		multiPhotoAdapter = new PhotoGridAdapter(contentLayout.getContext(), photoPaths);
		gridView.setAdapter(multiPhotoAdapter);

		if (photoPaths == null || photoPaths.size() <= 0) {
			emptyText.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Empties selectedPaths and removes bottomBar's child views. The picked strip held by
	 * selectedAdapter keeps its items. The activity calls this on every resume.
	 */
	public void clearSelection() {
		if (selectedPaths != null) {
			selectedPaths.clear();
			lastSelectedIndex = -1;
		}
		if (bottomBar != null)
			bottomBar.removeAllViews();
	}

	public void setMultiSelection(boolean multiSelection) {
		this.multiSelection = multiSelection;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Holds one album entry: its display name, the bucket id used for queries, the path of its
	 * cover image file (shown through a file URI), and the selected flag that sets the row
	 * background.
	 */
	public class Album {
		private String albumName;
		public String bucketId;
		private boolean selected;

		private String folderPath;

		public String getAlbumName() {
			return albumName;
		}

		public void setAlbumName(String albumName) {
			this.albumName = albumName;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public void setFolderPath(String folderPath) {
			this.folderPath = folderPath;
		}

		public boolean isSelected() {
			return selected;
		}

	}

	/**
	 * Compares display names ignoring case, so for example "camera" comes before "Downloads".
	 */
	class AlbumComparator implements Comparator<Album> {
		@Override
		public int compare(Album album1, Album album2) {
			return album1.getAlbumName().compareToIgnoreCase(album2.getAlbumName());
		}
	}

	/**
	 * Feeds the vertical album list. Each row shows the cover and the name, with a background
	 * chosen from the Album's selected flag, and holds the same list reference passed in.
	 */
	public class AlbumAdapter extends BaseAdapter {
		Context context;
		ArrayList<Album> albums;
		LayoutInflater inflater;

		public AlbumAdapter(Context context, ArrayList<Album> albums) {
			this.context = context;

			inflater = LayoutInflater.from(this.context);

			this.albums = new ArrayList<Album>();

			this.albums = albums;
		}

		public Album getAlbum(int position) {
			return albums.get(position);
		}

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return getAlbum(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A newly inflated row has no image yet, so reloadImages is forced on to fill it.
			if (view == null) {
				view = inflater.inflate(R.layout.grid_collage_row_album_item, null);
				reloadImages = true;
			}

			ImageView image = (ImageView) view.findViewById(R.id.imageView1);
			TextView albumText = (TextView) view.findViewById(R.id.albumName);

			view.setBackgroundResource(albums.get(position).isSelected() ? R.drawable.gallery_grid_background : R.drawable.gallery_click_background);

			// When reloadImages is false, a recycled row keeps the cover it showed before until
			// the flag turns back on.
			if (reloadImages) {
				imageLoader.displayImage("file://" + albums.get(position).folderPath, image, displayOptions, new AlbumLoadListener());
			}

			albumText.setText(albums.get(position).albumName);

			return view;
		}

		class AlbumLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		}
	}

	/**
	 * Holds the picked paths in pick order and feeds the horizontal strip. Its photos list is also
	 * what DoneClickListener returns.
	 */
	public class SelectedPhotosAdapter extends BaseAdapter {
		Context context;
		ArrayList<String> photos;
		LayoutInflater inflater;

		public SelectedPhotosAdapter(Context context, ArrayList<String> photos) {
			this.context = context;

			inflater = LayoutInflater.from(this.context);

			this.photos = new ArrayList<String>();

			this.photos = photos;
		}

		/**
		 * Adds a path only while the strip holds fewer than maxSelection items. For example, with
		 * a max of 6 and six picked, a seventh tap shows the toast and changes nothing.
		 */
		private void addPhoto(String photo) {
			if (photos.size() < maxSelection) {
				photos.add(photo);
				notifyDataSetChanged();
			} else {
				Toast.makeText(context, "Maximum " + maxSelection + " photos can be selected.", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * The index must lie inside the list, or ArrayList.remove throws.
		 */
		private void removePhoto(int index) {
			photos.remove(index);
			notifyDataSetChanged();
		}

		public String getPhotoPath(int position) {
			return photos.get(position);
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return getPhotoPath(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				view = inflater.inflate(R.layout.grid_collage_test_item_1, null);
			}

			ImageView image = (ImageView) view.findViewById(R.id.image);
			imageLoader.displayImage("file://" + photos.get(position), image, displayOptions, new PhotoLoadListener());
			// Each bind attaches a new listener that captures this position, so a tap removes the
			// photo at the position where the row was last drawn.
			view.setOnClickListener(new PhotoClickListener(position));
			return view;
		}

		class PhotoLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		}

		class PhotoClickListener implements View.OnClickListener {
			private final int position;

			PhotoClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				removeSelectedAt(position);
			}

		}
	}

	/**
	 * Feeds the grid for one album, with a toggle in each cell. Checked state is kept per position
	 * in checkedItems, separately from the picked strip that grid taps fill.
	 */
	public class PhotoGridAdapter extends BaseAdapter {
		Context context;
		ArrayList<String> photos;
		LayoutInflater inflater;
		SparseBooleanArray checkedItems;
		CheckedChangeListener checkedChangeListener = new CheckedChangeListener();

		public PhotoGridAdapter(Context context, ArrayList<String> photos) {
			this.context = context;

			inflater = LayoutInflater.from(this.context);
			checkedItems = new SparseBooleanArray();

			this.photos = new ArrayList<String>();

			this.photos = photos;
		}

		/**
		 * Scans every position and collects the checked paths in grid order.
		 */
		public ArrayList<String> getSelectedPhotos() {
			ArrayList<String> checkedPhotos = new ArrayList<String>();

			for (int i = 0; i < this.photos.size(); i++) {
				if (checkedItems.get(i)) {
					checkedPhotos.add(photos.get(i));
				}
			}

			return checkedPhotos;
		}

		@Override
		public int getCount() {
			// The count and the images come from the outer photoPaths. It is the same list passed
			// to the constructor, because loadAlbumPhotos builds a new adapter for each new list.
			return photoPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				view = inflater.inflate(R.layout.grid_collage_row_multiphoto_item, null);

			}

			ToggleButton checkBox = (ToggleButton) view.findViewById(R.id.toggleButton1);

			imageLoader.init(ImageLoaderConfiguration.createDefault(context));

			imageLoader
					.displayImage("file://" + photoPaths.get(position), (ImageView) view.findViewById(R.id.imageView1), displayOptions, new GridPhotoLoadListener());

			// The tag is set before setChecked because the shared listener is still attached from
			// the last bind. If setChecked fires it, the listener writes into the new position the
			// value that position already has.
			checkBox.setTag(position);
			checkBox.setChecked(checkedItems.get(position));
			checkBox.setOnCheckedChangeListener(checkedChangeListener);

			return view;
		}

		class GridPhotoLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		}

		class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Records the toggle under the position stored in the button's tag.
				checkedItems.put((Integer) buttonView.getTag(), isChecked);
				multiPhotoAdapter.getSelectedPhotos().size();

			}
		}
	}

	/**
	 * Scrolls the album list to a position when the queued work runs, after the adapter has
	 * redrawn.
	 */
	class AlbumScrollRunnable implements Runnable {
		private final int position;

		AlbumScrollRunnable(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			imageListView.smoothScrollToPosition(position);
		}
	}

	/**
	 * Does the same scroll for the default album, posted during construction.
	 */
	class DefaultAlbumScrollRunnable implements Runnable {
		private final int position;

		DefaultAlbumScrollRunnable(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			imageListView.smoothScrollToPosition(position);
		}
	}

	/**
	 * A grid tap adds the cell's path to the picked strip. The counter then shows the strip size,
	 * so an add refused at the cap leaves the number unchanged.
	 */
	class GridItemClickListener implements AdapterView.OnItemClickListener {
		private final Context context;

		GridItemClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			try {
				// position indexes photoPaths, the same list the grid shows.
				String path = photoPaths.get(position);
				addSelectedPhoto(path);
				GalleryActivity galleryActivity = (GalleryActivity) context;
				galleryActivity.showSelectionCount(selectedAdapter.getCount());
			} catch (Exception e) {
			}

		}

	}

	// Scrolling the album list re-enables loading of album cover images.
	class GridScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			reloadImages = true;
		}
	}

	class AlbumItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// albumsLoaded is set at the start of loadAlbums, which runs in the constructor, so
			// taps are handled once the controller exists.
			if (albumsLoaded) {
				selectAlbum(position);
				loadAlbumPhotos(albums.get(position).bucketId);
				// reloadImages is cleared before the redraw requested by notifyDataSetChanged
				// happens later on the UI thread. Recycled rows therefore keep their covers until
				// the next scroll state change sets it again.
				reloadImages = false;
			}
		}
	}

	/**
	 * Applies one of two rules when done is tapped, chosen by multiMode, which comes from the
	 * "isfilmstrip" extra.
	 */
	class DoneClickListener implements View.OnClickListener {
		private final Context context;

		DoneClickListener(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// In film-strip mode at least minSelection picks are returned; fewer show a toast.
			if (multiMode) {
				// Example: with 3 picks the list is returned under "multipleimages" with RESULT_OK
				// and the screen closes. With 2 picks the toast names the minimum of 3 and the
				// screen stays open.
				if (selectedAdapter.photos.size() >= minSelection) {
					Intent mIntent = new Intent();
					mIntent.putExtra("multipleimages", selectedAdapter.photos);
					activity.setResult(Activity.RESULT_OK, mIntent);
					activity.finish();
				} else {

					Toast.makeText(context, "Select atleast " + minSelection + " photos.", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (selectedAdapter.photos.size() > 0) {
					// pickedFlag is set to 1 as soon as any photo is picked, even when the count
					// check below rejects the result.
					GalleryActivity.pickedFlag = 1;
                    System.out.println("rrrrrrrrrr GalleryView. " + selectedAdapter.photos.size());
					// This branch needs at least 6 picks, and addPhoto caps the strip at
					// maxSelection. With the default max of 6, exactly six paths are returned.
					if (selectedAdapter.photos.size() < 6) {
						Toast.makeText(activity, "Please select 6 images", Toast.LENGTH_SHORT).show();
					} else {
	                    // The picked list is stored in PotoCube_Settings_Activity's static field
	                    // as well as in the result intent.
	                    PotoCube_Settings_Activity.selectedPhotoPaths = selectedAdapter.photos;
						Intent mIntent = new Intent();
						mIntent.putExtra("multipleimages", selectedAdapter.photos);
						activity.setResult(Activity.RESULT_OK, mIntent);
						activity.finish();
					}
				} else if (selectedAdapter.photos.size() == 0) {
					Toast.makeText(context, "Please select the images", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
