/*
 * Shows every dial in a swipeable pager, opening on the saved choice, with each page a ClockView
 * built from the same index of the dial, hand and mask arrays. Tapping a clock or pressing back
 * stores the page index in ClockPreferences.clockPosition and under "clock_position" in the
 * default shared preferences. It then sets result code 2 with the dial's resource id and finishes.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.Wallpaper9;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.viewpagerindicator.CirclePageIndicator;

import today.live_wallpaper.my_photo_effects_wallpaper_2015.R;
import today.live_wallpaper.my_photo_effects_wallpaper_2015.wallpaper.ClockPositionImages;

public class ClockSelectionActivity extends Activity {
	
	ViewPager pager;
	PagerAdapter pagerAdapter;
	CirclePageIndicator indicator;
	int clickedId;
	int[] clockIds;
	int[] hourIds;
	int[] minuteIds;
	
	int[] secondIds;
	int[] maskIds;
	/**
	 * Each position also indexes hourIds, minuteIds, secondIds and maskIds, so those arrays must
	 * be at least as long as dialIds.
	 */
	public class ClockPagerAdapter extends PagerAdapter {
		 
		Context context;
		LayoutInflater inflater;
		int[] dialIds;
		public ClockPagerAdapter(Context context, int[] dialIds) {
			this.context = context;
			this.dialIds = dialIds;
		}
	 
		@Override
		public int getCount() {
			return dialIds.length;
		}
	 
		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			return view == object;
		}
		
		/**
		 * The inflated layout itself is returned as the page key, which lets isViewFromObject
		 * compare by identity.
		 */
		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewLayout = inflater.inflate(R.layout.viewpager_item, container, false);
		 
			ClockView clockView = (ClockView) viewLayout.findViewById(R.id.flag);
			clockView.setDialResource(dialIds[position]);
			clockView.setHourResource(hourIds[position]);
			clockView.setMinuteResource(minuteIds[position]);
			clockView.setSecondResource(secondIds[position]);
			clockView.setMaskResource(maskIds[position]);
			clockView.loadResources();
			clockView.setPref(PreferenceManager.getDefaultSharedPreferences(context));
			clockView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					ClockPreferences.clockPosition = position;
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ClockSelectionActivity.this);
					SharedPreferences.Editor edit = sp.edit();
					// commit writes the choice before finish, and setResult precedes finish so the
					// caller receives code 2.
					edit.putInt("clock_position", position);
					edit.commit();
					Intent result = new Intent();
					result.putExtra("imageId", dialIds[position]);
					clickedId = v.getId();

					setResult(2, result);
					finish();
				}
			});
			
			container.addView(viewLayout);
	 
			return viewLayout;
		}
	 
		@Override
		public void destroyItem(final ViewGroup container, final int position, final Object object) {
			// The key is the inflated root, so it must be a RelativeLayout or this cast fails.
			container.removeView((RelativeLayout) object);
		}
	}
	
	/**
	 * Returns 0 when the chosen position is not in clockIds, so the pager opens on the first page.
	 */
	private int findSelectedIndex(){
		// For example, with ten dials a saved position of 3 gives 3, while 12 gives 0.
		for(int i=0;i<clockIds.length;i++){
			if(i==ClockPreferences.clockPosition)
				return i;
		}
		return 0;
	}

	@Override
	public void onBackPressed() {
		
		// Whatever page is showing when back is pressed counts as the choice.
		ClockPreferences.clockPosition = pager.getCurrentItem();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("clock_position", pager.getCurrentItem()).commit();
		Intent result = new Intent();
		result.putExtra("imageID", clockIds[pager.getCurrentItem()]);

		setResult(2, result);
		finish();
		super.onBackPressed();
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	     
		this.setContentView(R.layout.clocks);
		
		clockIds = ClockPositionImages.dialImages;
		hourIds = ClockPositionImages.hourHandImages;
		minuteIds = ClockPositionImages.minuteHandImages;
		secondIds = ClockPositionImages.secondHandImages;
		
		// One mask per dial position; positions without their own mask use the dummy drawable.
		maskIds = new int[]{R.drawable.dial1_mask,R.drawable.dial_mask_dummy,R.drawable.dial_mask_dummy,R.drawable.dial_mask_dummy,R.drawable.dial_mask_dummy,R.drawable.dial6_mask, R.drawable.dial7_mask, R.drawable.dial_mask_dummy, R.drawable.dial_mask_dummy, R.drawable.dial_mask_dummy};
		 
		pager = (ViewPager) findViewById(R.id.pager);
		 
		pagerAdapter = new ClockPagerAdapter(this, clockIds);
	 
		pager.setAdapter(pagerAdapter);
		
		indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager, 10);
		// The saved index is applied after the indicator is bound.
		pager.setCurrentItem(findSelectedIndex());
		
	}

	
}
