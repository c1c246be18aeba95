/*
 * Runs a five-page swipeable tutorial, then opens MainActivity. onCreate picks a layout from the
 * stored "Language" preference, wires a skip label and a next arrow, and attaches
 * SectionsPagerAdapter to the pager. The page-change listener keeps pos in step with the visible
 * page and swaps the bottom indicator image. The next arrow reads pos to decide whether to advance
 * or leave, so it relies on the listener having updated it. The back key is not passed on to the
 * superclass, so the tutorial is left through skip, next or swiping.
 */
package main;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavalin.ChildrenTracking.R;

import info.androidhive.slidingmenu.MainActivity;

public class Tutorial extends Activity {
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	/**
	 * Index of the page last reported by onPageSelected; it starts at 0 because the pager opens on
	 * page 0 without firing that callback.
	 */
	int pos = 0;
	ImageView bottom, next;
	TextView skip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		SharedPreferences sharedPreferences = PreferenceManager.
				getDefaultSharedPreferences(getBaseContext());
		// An unset preference yields "", which matches no language and falls through to the
		// default layout.
		String lang = sharedPreferences.getString("Language", "");
		if (lang.equals("indonesian")) {
			setContentView(R.layout.indo_activity_tutorial);
		}
		else if(lang.equals("french")){
		       setContentView(R.layout.french_activity_tutorial);
		}
		else  if(lang.equals("arabic")){
		       setContentView(R.layout.arabic_activity_tutorial);
		}
		else {
			setContentView(R.layout.activity_tutorial);
		}
		skip = (TextView)findViewById(R.id.textView6);
		skip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Buzzes for 100 ms before leaving; finish() then removes the tutorial from the
				// back stack, so returning from MainActivity does not show it again.
				Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vb.vibrate(100);
				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(i);
				finish();	
			}
		});
		bottom = (ImageView)findViewById(R.id.imageView4);
		next = (ImageView)findViewById(R.id.imgNext);
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the fourth page (index 3) the arrow leaves instead of advancing, so the fifth
				// page is reached only by swiping; from pos 1, for example, it moves to page 2.
				if(pos==3){
					Intent i = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(i);
					finish();
				}
				else{
					mViewPager.setCurrentItem(pos+1);
				}

			}
		});
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Stores the index for the next arrow; indices 0 to 3 each set one indicator
				// image.
				pos = position;
				if(position==0){
					bottom.setImageResource(R.drawable.bb);
				}else if(position==1){
					bottom.setImageResource(R.drawable.bb2);
				}
				else if(position==2){
					bottom.setImageResource(R.drawable.bb3);
				}
				else if(position==3){
					bottom.setImageResource(R.drawable.bb4);
				}
				else if(position==4){
					Intent i = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(i);
					finish();
				}
			}
		});

	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Any position outside 0 to 4 returns null; getCount limits the pager to those five
			// indices, so that branch is not reached.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new T1();
				break;
			case 1:
				fragment = new T2();
				break;
			case 2:
				fragment = new T3();
				break;
			case 3:
				fragment = new T4();
				break;
			// Index 4 shows another T4 instance; it is seen only mid-swipe, because selecting it
			// leaves the activity.
			case 4:
				fragment = new T4();
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 5;
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed and does nothing; every other item goes to the superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);

	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// don't allow back button during the tutorial
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
