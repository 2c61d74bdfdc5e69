/*
 * Shows up to six other apps on an exit screen, each as an animated icon and a name that opens its
 * store page when tapped. onCreate builds one view holder per slot, reads a JSON file from
 * external storage, parses it into AdItems and binds them; if parsing yields nothing, built-in
 * store links and names fill the list instead. A handler then polls every two seconds until the
 * home screen reports its ads as loaded, and half a second later re-reads the file and rebinds if
 * it has text. The ads list is the shared state: the binding reads it, and so does every icon's
 * click handler.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.exit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.HomeScreenActivity;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;

/**
 * Exit screen listing other apps, read from the ads file or from the built-in defaults.
 * Returns RESULT_OK when closed with the back key or the close button.
 */
@SuppressWarnings("ALL")
public class ExitActivity1 extends Activity {
    /**
     * Resolved once, when the activity is constructed, from the external storage root; readAdsFile
     * reads this path each time it runs.
     */
    String adsFilePath = Environment.getExternalStorageDirectory() + "/.CreativeCurve/exitAds.txt";
    /**
     * Created while the activity is constructed, so it posts to the main thread; it drives the
     * polling loop, and onDestroy clears its queue.
     */
    Handler handler = new Handler();
    /**
     * Text from the first read in onCreate; it is an empty string when the file is absent, and
     * stays null only if that read throws.
     */
    String adJson;
    /**
     * Current items, replaced whole on each parse; item i feeds slot i, and click handlers read
     * this field when tapped, not when bound.
     */
    private ArrayList<AdItem> ads;
    /**
     * imageIds[i] and nameIds[i] together form slot i, so both arrays must keep the same length,
     * six here.
     */
    int[] imageIds = {R.id.img1o, R.id.img2o, R.id.img3o, R.id.img4o, R.id.img5o, R.id.img6o};
    int[] nameIds = {R.id.name1o, R.id.name2o,
            R.id.name3o, R.id.name4o, R.id.name5o, R.id.name6o};
    /**
     * Fallback links paired by index with appNames; the fallback loop runs over this array's
     * length and indexes appNames with it, so appNames must be at least as long.
     */
    String[] storeUrls = {"market://details?id=creative_curve.textmirrorpip",
            "market://details?id=best.birthdayphotoframe.Greetings",
            "market://details?id=cc.faceprojector.faceprojectorsimulator",
            "market://details?id=alert.flashoncallandsms.flashoncall",
            "market://details?id=today.live_wallpaper.lady_bugs_magic_wallpaper_2015",
            "market://details?id=today.live_wallpaper.ripple_4D_live_wallpaper"
    };

    String[] appNames = {"Text Mirror Pip - Text Art, pictures editer",
            "Birthday - Photo Frames,Greetings,cake with name", "Face Projector App",
            "Flash On Call & Sms", "Bugs On Screen Live Wallpaper", "4D Ripple Live Wallpaper"};
    /**
     * One holder per slot, added in onCreate in imageIds order; bindAds walks it by index.
     */
    ArrayList<ViewHolder> viewHolders = new ArrayList<>();

    /**
     * Parses text shaped like an object holding an exit_ads array into AdItems, in array order. A
     * JSONException, such as a required key missing in one entry, ends parsing there and returns
     * the items gathered so far, possibly none, so the caller's empty check can fall back.
     */
    private ArrayList<AdItem> parseAds(String adText) {
        ArrayList<AdItem> ads = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(adText);
            if (jsonObject != JSONObject.NULL) {
                JSONArray jArrayExitAds = jsonObject.getJSONArray("exit_ads");
                if (jArrayExitAds != null && jArrayExitAds.length() > 0) {
                    for (int i = 0; i < jArrayExitAds.length(); i++) {
                        JSONObject exitAdObject = jArrayExitAds.getJSONObject(i);

                        if (exitAdObject != JSONObject.NULL) {
                            AdItem adItem = new AdItem();
                            adItem.setTitle(exitAdObject.getString(HomeScreenActivity.appNameKey));
                            adItem.setSubtitle(exitAdObject.getString(HomeScreenActivity.appIconLinkKey));

                            // The icon path is optional: its failure is caught here so the entry
                            // is still kept with a null image link, which bindAds then skips.
                            try {
                                String imageUrl = exitAdObject.getString(HomeScreenActivity.localIconPathKey);
                                if (imageUrl != null)
                                    adItem.setImageUrl(imageUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            adItem.setStoreUrl(exitAdObject.getString(HomeScreenActivity.playStoreLinkKey));
                            adItem.setPosition(exitAdObject.getInt(HomeScreenActivity.versionNumberKey));
                            ads.add(adItem);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ads;
    }

    /**
     * Fills slots in order from the current ads. With three items and six slots, slots 3 to 5 keep
     * what the layout or an earlier bind gave them; with eight items, items 6 and 7 are not shown.
     */
    private void bindAds() {
        for (int i = 0; i < viewHolders.size(); i++) {
            ViewHolder viewHolder = viewHolders.get(i);
            if (i < ads.size()) {
                try {
                    // Uri.parse throws on a null link, which every fallback item has, so this
                    // catch leaves the layout's image in place.
                    Uri uri = Uri.parse(ads.get(i).getImageUrl());
                    viewHolder.imageView.setImageURI(uri);
                } catch (Exception e) {
                    // File load problem.
                }

                viewHolder.nameView.setText(ads.get(i).getTitle());
                // Copied to a final local so the anonymous listener captures this slot's index.
                final int index = i;
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Looked up at tap time, so after a rebind the slot opens the newer
                            // item's link; the catch covers a null link or no app to handle it.
                            Uri uri = Uri.parse(ads.get(index).getStoreUrl());

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the file's lines joined with no separator, so JSON split across lines still parses.
     * Returns an empty string when the file is absent or a read fails partway, since the partial
     * text is discarded.
     */
    public String readAdsFile() {
        StringBuilder stringBuilder = new StringBuilder();

        File file = new File(adsFilePath);
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String text;
                while ((text = reader.readLine()) != null) {
                    stringBuilder.append(text);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (stringBuilder.length() > 0)
                    stringBuilder.delete(0, stringBuilder.length());
            } finally {
                // Closing in finally releases the file on both the success path and the failure
                // path.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return stringBuilder.toString();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_new);

        Animation swag = AnimationUtils.loadAnimation(this,
                R.anim.tilt);

        // Finishes without setting a result, so the caller gets the default RESULT_CANCELED,
        // unlike the back key and the close button.
        findViewById(R.id.back_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.more_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Creative%20Curve&hl=en");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        findViewById(R.id.close_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Every id in imageIds and nameIds must exist in this layout; a missing one gives a null
        // view and startAnimation throws.
        for (int i = 0; i < imageIds.length; i++) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) findViewById(imageIds[i]);
            viewHolder.nameView = (TextView) findViewById(nameIds[i]);
            // One Animation instance is shared by all the icons, so they tilt in step.
            viewHolder.imageView.startAnimation(swag);
            viewHolders.add(viewHolder);

        }

        // Starts non-null so the empty check below works when the file text is empty and parseAds
        // is skipped.
        ads = new ArrayList<>();

        try {
            adJson = readAdsFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adJson != null && adJson.length() > 0) {
            ads = parseAds(adJson);
        }
        // A missing or unreadable file leaves no ads: the built-in apps show instead.
        if (ads.isEmpty()) {
            // Fallback items carry only a store link and a title; their null image link keeps each
            // slot's layout image.
            for (int i = 0; i < storeUrls.length; i++) {
                AdItem adItem = new AdItem();
                adItem.setStoreUrl(storeUrls[i]);
                adItem.setTitle(appNames[i]);

                ads.add(adItem);
            }
        }

        bindAds();

        // The first run comes at once, and while the flag is false it re-posts itself every 2000
        // ms; a flag turning true at 5 s is seen on the fourth run, at 6 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    if (HomeScreenActivity.getAdsLoaded()) {
                        // handler already runs on the main thread, so runOnUiThread runs this
                        // block directly.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-read the ads file after a short delay.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String adText = null;
                                        try {
                                            adText = readAdsFile();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // An empty or failed read keeps the current list;
                                        // otherwise the new parse replaces it even when it holds
                                        // no items, and bindAds then changes no slot.
                                        if (adText != null && adText.length() > 0) {
                                            ads = parseAds(adText);
                                            bindAds();
                                        }
                                    }
                                }, 500);
                            }
                        });
                    } else {
                        // Re-posting this same Runnable keeps at most one poll pending from this
                        // loop.
                        handler.postDelayed(this, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending polls from this handler once the screen is gone.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Pairs the icon view and name view of one slot.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView nameView;
    }
}
