/*
 * Runs the launch screen, which ends by forwarding to CheckPermission on Android M and later or to
 * MainActivity otherwise. onCreate picks one of three paths: no network shows a blocking error
 * dialog, an empty "Language" preference opens the language dialog, and otherwise an interstitial
 * is requested unless isAdsHide turns ads off. The language dialog stores the choice, then calls
 * notification, which posts a support notification and opens MainActivity, and then starts a 1.3
 * second delay that ends in showAds or nextStep. A closed or failed ad and the update-check
 * callback also continue through nextStep.
 */
package main;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import androidzone.faisal.mobilelocationtracker.ConnectionDetector;
import androidzone.faisal.mobilelocationtracker.ParseConnect;

import com.quavalin.ChildrenTracking.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.draverix.Conversation;
import com.php.IPHPResponse;
import com.galdeno.AddInbox;

import info.androidhive.slidingmenu.MainActivity;

import java.util.regex.Pattern;

public class SplashScreen extends Activity implements IPHPResponse {

    AnimationDrawable frameAnimation;
    private Tracker mTracker;
    private ProgressDialog progressDialog;
    private Thread mSplashThread;
    static int selectID=0;
    String[]ids=new String[]{
            "YOUR_AD_UNIT_ID_1",
            "YOUR_AD_UNIT_ID_2",
            "YOUR_AD_UNIT_ID_3",
            "YOUR_AD_UNIT_ID_4",
            "YOUR_AD_UNIT_ID_5",
            "YOUR_AD_UNIT_ID_6",
            "YOUR_AD_UNIT_ID_7",
            "YOUR_AD_UNIT_ID_8",
            "YOUR_AD_UNIT_ID_9",
            "YOUR_AD_UNIT_ID_10",
            "YOUR_AD_UNIT_ID_11",
            "YOUR_AD_UNIT_ID_12",
            "YOUR_AD_UNIT_ID_13",
            "YOUR_AD_UNIT_ID_14",
            "YOUR_AD_UNIT_ID_15",
            "YOUR_AD_UNIT_ID_16",
            "YOUR_AD_UNIT_ID_17",
            "YOUR_AD_UNIT_ID_18",
            "YOUR_AD_UNIT_ID_19",
            "YOUR_AD_UNIT_ID_20"
    };
    String[]otherIds=new String[]{
            "YOUR_AD_UNIT_ID_21",
            "YOUR_AD_UNIT_ID_22",
            "YOUR_AD_UNIT_ID_22",
            "YOUR_AD_UNIT_ID_23",
            "YOUR_AD_UNIT_ID_24",
            "YOUR_AD_UNIT_ID_25",
            "YOUR_AD_UNIT_ID_26",
            "YOUR_AD_UNIT_ID_27",
            "YOUR_AD_UNIT_ID_28",
            "YOUR_AD_UNIT_ID_29",
            "YOUR_AD_UNIT_ID_30",

            "YOUR_AD_UNIT_ID_31",
            "YOUR_AD_UNIT_ID_32",
            "YOUR_AD_UNIT_ID_33",
            "YOUR_AD_UNIT_ID_34",
            "YOUR_AD_UNIT_ID_35",
            "YOUR_AD_UNIT_ID_36",
            "YOUR_AD_UNIT_ID_37",
            "YOUR_AD_UNIT_ID_38",
            "YOUR_AD_UNIT_ID_39",
            "YOUR_AD_UNIT_ID_40"
    };

    /**
     * Sends an analytics screen view each time the splash comes to the foreground; mTracker is set
     * in onCreate, which the lifecycle runs before onResume.
     */
    @Override
    public void onResume(){
        super.onResume();
        mTracker.setScreenName("Track app: SplashScreen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }
    private boolean checkGooglePlayServices() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if ( availability.isUserResolvableError(result)) {
                availability.getErrorDialog(this,result,2404).show();
            }
            return false;
        }
        return true;
    }
    /**
     * Finishing on every pause removes the splash as soon as anything covers it, whether the next
     * activity, an interstitial or the store page from the update prompt.
     */
    @Override
    protected void onPause(){
        super.onPause();
        finish();
    }


    @Override
    protected void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The cast requires the application class to be ParseConnect, which supplies the shared
        // analytics tracker.
        ParseConnect application = (ParseConnect) getApplication();
        mTracker = application.getDefaultTracker();
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        //will check internet connection
        if(!cd.isConnectingToInternet()){
            noNet("There is no internet connection. Please try again");
        }else if(PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "").equals("")){
            // first start: the user picks the language before going on
            language();
        }else{
            //will check ads is allow to show or not
            if(!isAdsHide()){
                // From here only the ad listener moves on: a loaded ad is shown through showAds,
                // and closing it or a failed load calls nextStep.
                requestNewInterstitial();
            }else {
                nextStep();
            }
        }
    }
    /**
     * Will the email address available on the device
     * and return it
     * */
    String getPlayStoreEmail() {
        String possibleEmail=null;
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                possibleEmail = account.name;
            }
        }
        if (possibleEmail == null) {
            possibleEmail = "";
        }

        return possibleEmail;
    }
    void mainFun()
    {

        // The wait runs off the UI thread, and the follow-up is posted back with runOnUiThread so
        // that showAds and nextStep run on the main thread.
        mSplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // wait must hold the thread's own monitor; with no notify anywhere it just
                    // times out after 1300 ms, and an interrupt only ends it early.
                    synchronized(this) {
                        wait(1300);
                    }
                }
                catch(InterruptedException ex) {
                }
                stopThread(this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //will check ads is allow to show or not
                        if(!isAdsHide()){
                            showAds();
                        }else {
                            nextStep();
                        }
                    }
                });
            }
        };
        mSplashThread.start();
    }
    /**
     * The dialog cannot be cancelled, so its only exit is the ok button, which finishes the
     * activity.
     */
    public void noNet(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
        builder.setTitle("Network Error!");
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                         finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Make next main step after this point
     * */
    void nextStep()
    {
        // Both branches finish this activity, so back does not return to the splash.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            Intent i = new Intent(getApplicationContext(), CheckPermission.class);
            startActivity(i);
            finish();
        }
        else{
            Intent i = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * ads are in showing method
     * */
    void showAds(){
        // If no ad was requested or it has not loaded yet, move on instead of waiting for it.
        if(mInterstitialAd!=null && mInterstitialAd.isLoaded())
        {
            // show interstitial ads
            mInterstitialAd.show();
        }else{
            nextStep();
        }
    }


    /**
     * Assigned only in requestNewInterstitial; on the language path it stays null, and showAds
     * then goes straight to nextStep.
     */
    InterstitialAd mInterstitialAd;
    private void requestNewInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID_41");

        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Requests from the device whose id is in the test_id3 string resource receive test ads.
        adRequestBuilder.addTestDevice(getResources().getString(R.string.test_id3));  // testID for ads

        // When onAdLoaded fires, isLoaded is true, so showAds shows the ad at once; closing it or
        // a failed load both lead to nextStep.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                showAds();
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                nextStep();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                nextStep();
            }
        });
        mInterstitialAd.loadAd(adRequestBuilder.build());
    }
    /**
     * will check ads for user type
     * */
    boolean isAdsHide(){
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);
        String fullVersion=mSharedPreference.getString("FullVersion","");
        String language = mSharedPreference.getString("Language", "");
        // Ads are hidden when FullVersion is "yes" or no Language is stored yet; in either case
        // callers go straight to nextStep.
        if(fullVersion.equals("yes") || language.equals(""))
            return true;
        else
            return  false;
    }


    private synchronized void stopThread(Thread theThread) {
    }
    public void onDestroy() {
        super.onDestroy();
        // Runtime.gc only suggests a collection; the JVM may ignore it.
        Runtime.getRuntime().gc();
    }

    /**
     * Callback from IPHPResponse: exactly "1" continues, any other text prompts for an update, and
     * a null response, the error case, continues as well so that a failed request does not hold up
     * startup.
     */
    @Override
    public void processJsonResponseFinish(String output) {
        if(output!=null) {

            if(output.equals("1")) {
               nextStep();
            }
            else {
                // will alert for update app
                alertUpdate("New version has been launched with new improvements. Please update current version for better performance");
            }
        }
        else {
            nextStep();  //when there is error
        }
    }

    public void alertUpdate(String msg)
    {
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
                builder.setTitle("New Updates");
                builder.setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("Update Now", new

                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The market URI is handled by the Play Store app; if no
                                        // app can open it, ActivityNotFoundException is caught and
                                        // a toast is shown instead of finishing.
                                        Uri uri = Uri.parse("market://details?id=com.example.ChildrenTracking");
                                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            startActivity(myAppLinkToMarket);
                                            SplashScreen.this.finish();
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(getApplicationContext(), "You don't have Google Play installed",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                        .setNegativeButton("Update Later", new

                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        nextStep();
                                    }
                                });
                AlertDialog alert = builder.create();
                // No dialog is shown once the activity is finishing, which onPause causes whenever
                // the splash leaves the foreground.
                if (!this.isFinishing()) {
                    alert.show();
                }

    }

    /**
     * Localized texts exist for "indonesian", "french" and "arabic"; any other value, including
     * "english", keeps the English defaults.
     */
    void notification()
    {
        String message1="Click for Online Support";
        String message2="24/7 help available";
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String language = mSharedPreference.getString("Language", "");
        if(language.equals("indonesian")) {
            message1 = "Klik untuk Dukungan Online";
            message2 = "24/7 bantuan yang tersedia";
        }
        else if(language.equals("french")) {
            message1 = "Cliquez pour le support en ligne";
            message2 = "24/7 aide disponible";
        }
        else if(language.equals("arabic")) {
            message1 = "اضغط هنا للدعم على الانترنت";
            message2 = "24/7 مساعدة متوفرة";
        }
        // Conversation's fields are static, so they are set before the intent that opens
        // Conversation is built and stay set for the whole process.
        Conversation.userName="Online Support";
        Conversation.imgUrl="no";
        Conversation.status="online";
        Conversation.gcmID="YOUR_GCM_REGISTRATION_ID";
        Conversation.name="Online Support";
        Conversation.id="0";
        AddInbox addInbox=new AddInbox(getApplicationContext());
        addInbox.addUser("0","1");
        Intent notificationIntent = new Intent(this, Conversation.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a Conversation already on top of the task
        // instead of stacking a second one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.iconn)
                        .setContentTitle(message1)
                        .setContentText(message2);
        builder.setContentIntent(intent);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed id 0, a later notify that uses the same id replaces this notification
        // instead of adding another.
        notificationManager.notify(0, builder.build());
        // Opens MainActivity and finishes directly, without the Android version check that
        // nextStep makes.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }
    /**
     * Nothing is stored until OK is pressed; the choice is read from the three radio buttons when
     * it is.
     */
    void language(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.change_language,null);
        final Dialog dialog=new Dialog(this);
        dialog.setContentView(dialogView);
        dialog.setTitle("Select Language");
        final RadioButton eng = (RadioButton)dialogView.findViewById(R.id.rdEng);
        final RadioButton french = (RadioButton)dialogView.findViewById(R.id.rdFrench);
        final RadioButton arabic = (RadioButton)dialogView.findViewById(R.id.rdArabic);
        Button dialogButton = (Button) dialog.findViewById(R.id.btnOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);
                SharedPreferences.Editor editor = prefs.edit();
                if(eng.isChecked()) {
                    editor.putString("Language", "english");
                }else if(french.isChecked())
                {
                    editor.putString("Language", "french");
                }
                else if(arabic.isChecked())
                {
                    editor.putString("Language", "arabic");
                }else {
                    // Any selection other than the three named buttons, including no selection,
                    // stores "indonesian".
                    editor.putString("Language", "indonesian");
                }
                // commit writes synchronously, so notification and the isAdsHide check in mainFun
                // both read the new language.
                editor.commit();
                dialog.dismiss();
                // notification runs before mainFun, so the support notification is posted before
                // the 1.3 second delay starts.
                notification();
                mainFun();
            }
        });
        dialog.show();
    }
}
