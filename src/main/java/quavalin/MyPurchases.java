/*
 * Shows the premium upgrade screen and drives an in-app purchase through an anjlab
 * BillingProcessor. onCreate picks a language-specific layout, styles the action bar and creates
 * the processor. The button opens the purchase flow for the full-version product, and its result
 * comes back through onActivityResult to the processor and then to the handler callbacks. The
 * "FullVersion" preference is set to "no" when billing initializes and the product is not owned.
 * It is set to "yes" only after the user confirms the success dialog, which then returns to
 * MainActivity.
 */
package quavalin;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidzone.faisal.mobilelocationtracker.ParseConnect;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.quavalin.ChildrenTracking.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import info.androidhive.slidingmenu.MainActivity;

public class MyPurchases extends Activity implements BillingProcessor.IBillingHandler{

	BillingProcessor bp;
	Button purchase;
	private Tracker mTracker;
	@Override
	public void onResume() {
	    super.onResume();
	    // onCreate always runs before onResume in the activity lifecycle, so mTracker is set by
	    // this point.
	    mTracker.setScreenName("Track app: MyPurchase");
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// get language preferences
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String language = sharedPref.getString("Language", "");

		int LayoutResID = -1;
		// Any value other than english, arabic or indonesian, including the empty default, falls
		// back to the French layout.
		if (language.equals("english"))
			LayoutResID = R.layout.activity_my_purchases;
		else if (language.equals("arabic"))
			LayoutResID = R.layout.arabic_activity_my_purchases;
		else if(language.equals("indonesian"))
			LayoutResID = R.layout.indo_activity_my_purchases;
		else
			LayoutResID =R.layout.french_activity_my_purchases;
		setContentView(LayoutResID);
		
		//Analytics Tracker
		ParseConnect application = (ParseConnect) getApplication();
	    mTracker = application.getDefaultTracker();
		

		
		//Maitanin action bar
		ActionBar bar = getActionBar();
		// Set the background:
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6C1705")));
		// Set the icon:
		bar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		// Set the title
		bar.setTitle("Premium Membership");
		
		// getIdentifier returns 0 when the platform has no such id, hence the positive check
		// before looking up the view.
		int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id",
				"android");

				// set color of action bar title
		if (actionBarTitle > 0) {
			TextView title = (TextView) findViewById(actionBarTitle);
			if (title != null)
				title.setTextColor(Color.WHITE);
		}
		
		
		// This activity serves as both the context and the IBillingHandler that receives the
		// purchase callbacks below.
		bp = new BillingProcessor(this, Keys.key, Keys.merchantID, this);
		
		purchase = (Button)findViewById(R.id.button2);
		purchase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// purchase dialog
				bp.purchase(MyPurchases.this, Keys.fullPurchase);
			}
		});
	}
	
	@Override
    public void onProductPurchased(String productId, TransactionDetails details) {
		// The success dialog's OK button records the full version; this callback itself does not.
		alert("Purchased Successfully");
    }
	@Override
    public void onPurchaseHistoryRestored() {
    }
	
	@Override
    public void onBillingError(int errorCode, Throwable error) {
       // Only an error carrying a non-empty message re-opens the purchase flow; a null error or a
       // blank message leaves the screen as it is.
       if(error != null && error.getMessage() != null && !error.getMessage().toString().equals(""))
    	   bp.purchase(this, Keys.fullPurchase);
    }
	@Override
	public void onBillingInitialized() {
		// Refreshes the cached ownership before isPurchased checks it; an owned product is left
		// unchanged here rather than set to "yes".
		bp.loadOwnedPurchasesFromGoogle();
		// check if user is full version or not
		if (!bp.isPurchased(Keys.fullPurchase)) {
			saveFullVersion("no");
		
		} 
	}
	void alert(String message) {
		
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// The status is stored before leaving, and finish removes this screen so that back
				// from MainActivity does not return to it.
				saveFullVersion("yes");
				Intent i = new Intent(getApplication(), MainActivity.class);
	            startActivity(i);
	            finish();
			}
		});
		bld.create().show();
		
		
	}
	
	void alertPackage(String message) {
		String msg="Please select your subscription package";
		String t="Subscriptions";
		String btn1="Monthly";
		String btn2="Weekly";

		 SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	        // The default here is "english", unlike in onCreate; every other language, including
	        // indonesian and french, gets the Arabic texts.
	        String	language = sharedPref.getString("Language", "english");

			if(language.equals("english")){
				msg="Please select your subscription package";
				t="Subscriptions";
				btn1="Monthly";
				btn2="Weekly";
			}
			else{

				msg=" اختر مدة العضوية";
				t="العضوية المميزة";
				btn1="شهريا";
				btn2="أسبوعي";
			}
			
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		
		// The negative button is the monthly choice and the positive one the weekly choice;
		// setCancelable(false) means the dialog closes only through one of them.
		builder.setMessage(msg)
		       .setTitle(t)
		       .setCancelable(false)
		       .setNegativeButton(btn1, new DialogInterface.OnClickListener() {
		           public void onClick(final DialogInterface dialog, final int id) {
	        	  bp.subscribe(MyPurchases.this, "noseltanipaid");
		              
		        	  
		           }
		       })
		       .setPositiveButton(btn2, new DialogInterface.OnClickListener() {
		           public void onClick(final DialogInterface dialog, final int id) {
		        	   
		        	   bp.subscribe(MyPurchases.this, "noseltaniweekly");
		        	   
		        	   
		               
		           }
		       });
		       
		    
		
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Pass on the activity result to the helper for handling
	    
		try {
			// The processor returns false for requests it did not start, and those are passed on
			// to the default handling.
			if (!bp.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves (here's where you'd
				// perform any handling of activity results not related to in-app
				// billing...
				super.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {

			// Exceptions from result handling are swallowed, so the activity stays open.
			e.getMessage();
		}

	}

	// save full version status
	void saveFullVersion(String status) {
		// commit writes synchronously, so the status is stored before the caller continues.
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("FullVersion", status);
		editor.commit();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_MENU)) {

			// Returning true consumes the menu key, so no options menu opens.
			return true;

		}
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			// Back opens MainActivity and finishes this screen instead of only closing it.
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
