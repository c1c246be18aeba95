/*
 * Shows the stored tracking pin in a dialog as soon as the view is created. When OK is tapped, it
 * returns to HomeFragment and resets the drawer selection and action bar title to the first menu
 * entry. onCreateView also fetches the analytics tracker that onResume uses to report a screen
 * view.
 */
package info.androidhive.slidingmenu;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidzone.faisal.mobilelocationtracker.ParseConnect;

import com.quavalin.ChildrenTracking.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MyPinFragment extends Fragment {
	private Tracker mTracker;
	  
	  @Override
	  public void onResume() {
	      super.onResume();
	      mTracker.setScreenName("Track app: MyPinFragment");
	      mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	  }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_pin_fragment, container, false);
        ParseConnect application =	(ParseConnect) getActivity().getApplication();
  		mTracker = application.getDefaultTracker();  
  		showAlert();
  		return rootView;  
    }

    private void showAlert(){
    	// The English text is the default and stays for english, arabic or an unset Language,
    	// since only indonesian and french replace it.
    	String msg="Your Tracking Pin is: ";
    	 String title="Tracking Pin";
    	 String btn= "OK";

		  String language = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Language", "");
		  if (language.equals("indonesian")){
		        msg="Pelacakan Pin Anda: ";
		        title="pelacakan pin";
		        btn="baik";
		      }else if (language.equals("french")){
		          msg="Votre mot de passe est: ";
		          title="Mot de passe";
		          btn="D'accord";
		      }

      
        // When no pin is stored this is an empty string, so the message shows only its prefix.
        String pin=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Pin", "");

      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(msg+pin)
             .setTitle(title)
             .setCancelable(false)
             .setPositiveButton(btn,
                     new DialogInterface.OnClickListener() {
                         @Override
						public void onClick(DialogInterface dialog, int id) {
                			 Fragment fragment = new HomeFragment();
                 			
                 				FragmentManager fragmentManager = getFragmentManager();
                 				// commitAllowingStateLoss lets the replacement go through even if
                 				// the activity state has already been saved, at the cost that this
                 				// transaction may be lost on restore.
                 				fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
                 				MainActivity.mDrawerList.setItemChecked(0, true);
                 				MainActivity.mDrawerList.setSelection(0);
                 				getActivity().getActionBar().setTitle(MainActivity.navMenuTitles[0]);
                         }
                     });
      AlertDialog alert = builder.create();
		alert.show();
    }

  }
