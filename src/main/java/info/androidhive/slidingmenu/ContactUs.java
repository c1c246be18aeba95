/*
 * Shows a feedback screen whose layout is chosen from the stored Language preference. Tapping send
 * forwards the typed message and the stored email to the mail URL through PHPSendError.
 * onCreateView also fetches the analytics tracker that onResume uses to report a screen view, so
 * the view must be created before the fragment resumes.
 */
package info.androidhive.slidingmenu;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidzone.faisal.mobilelocationtracker.ParseConnect;

import com.quavalin.ChildrenTracking.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.php.PHPSendError;

import main.Url;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ContactUs extends Fragment {
	
	EditText msg;
	Button send;
  private Tracker mTracker;
  
  @Override
  public void onResume() {
      super.onResume();
      mTracker.setScreenName("Track app: ContactUs");
      mTracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        // An unset preference gives an empty string, which matches none of the three checks and so
        // falls through to the French layout.
        String language = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Language", "");

        View rootView;
        if (language.equals("indonesian")){
        	 rootView = inflater.inflate(R.layout.indo_fragment_contact_us, container, false);
       }else if (language.equals("english")){
      	 rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
       }else if (language.equals("arabic")){
           rootView = inflater.inflate(R.layout.arabic_fragment_contact_us, container, false);
     }else {
          rootView = inflater.inflate(R.layout.french_fragment_contact_us, container, false);
    }
        
        // The application object is cast to ParseConnect, which supplies the shared analytics
        // tracker.
        ParseConnect application =	(ParseConnect) getActivity().getApplication();
  		mTracker = application.getDefaultTracker();        

        
         msg= (EditText)rootView.findViewById(R.id.editText);
         send= (Button)rootView.findViewById(R.id.send);
         send.setOnClickListener(new View.OnClickListener() {
			
		
		@Override
		public void onClick(View v) {
			// Empty text sends nothing and shows no toast. Text made only of spaces still counts
			// as non-empty and is sent.
			if (!msg.getText().toString().equals("")){
				// When no Email is stored, the fixed fallback address is sent as the sender.
				String email=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Email", "App@error.com");
				PHPSendError phpSendError= new PHPSendError(getActivity());
				phpSendError.returnPHPJson("MobileTracking Client Feedback", msg.getText().toString(),email, Url.sendMailUrl);
				
					// Shown as soon as returnPHPJson returns, without checking any result of the
					// request.
					Toast.makeText(getActivity(),	"Sent!"	,Toast.LENGTH_LONG).show();	             
      
      }
		}
	});
        
         return rootView;
        }
}
