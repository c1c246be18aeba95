/*
 * Binds a list of navigation drawer items to rows built from one row layout, each showing the
 * item's icon and title. Rows whose item reports counter visibility as true show a toggle in place
 * of the counter. The toggle's checked state mirrors the "shareLoc" preference, which counts as
 * "yes" when unset. Tapping the toggle flips that preference and sends the new value, with the
 * stored "Phone" number, through PHPShareLocation to Url.shareUrl, so the stored flag and the
 * server request change together.
 */
package info.androidhive.slidingmenu.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quavalin.ChildrenTracking.R;
import com.php.PHPShareLocation;

import info.androidhive.slidingmenu.model.NavDrawerItem;

import java.util.ArrayList;

import main.Url;

public class NavDrawerListAdapter extends BaseAdapter{
	 
    private Context context;
    /**
     * The adapter keeps the list reference it was given, so getCount, getItem and getView all read
     * the caller's current list by position.
     */
    private ArrayList<NavDrawerItem> navDrawerItems;
    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems){
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }
    @Override
    public int getCount() {
        return navDrawerItems.size();
    }
    @Override
    public Object getItem(int position) {       
        return navDrawerItems.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id stays tied to an item only while the list
        // order does not change.
        return position;
    }
    /**
     * Holds the toggle of the row bound most recently; each getView call reassigns it before using
     * it.
     */
    ToggleButton tg;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new row is inflated only when the list passes in
        // none.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.drawer_list_item, null);
        }
 
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        TextView txtCount = (TextView) convertView.findViewById(R.id.counter);
         tg=(ToggleButton)convertView.findViewById(R.id.tgLock);

        // A fresh listener is set on every bind and replaces whatever listener a recycled row
        // carried.
        tg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
                String number=mSharedPreference.getString("Phone", "");
                // Uses the same "yes" default as the row binding below, then inverts it: "yes"
                // sends and stores "no", and any other value sends and stores "yes".
                String shareLoc=mSharedPreference.getString("shareLoc","yes");
                SharedPreferences.Editor editor = mSharedPreference.edit();
                if(shareLoc.equals("yes")){
                    PHPShareLocation phpShareLocation = new PHPShareLocation(context);
                    phpShareLocation.returnPHPJson(number, "no", Url.shareUrl);
                    editor.putString("shareLoc", "no");
                    editor.commit();
                }else{
                    PHPShareLocation phpShareLocation = new PHPShareLocation(context);
                    phpShareLocation.returnPHPJson(number, "yes", Url.shareUrl);
                    editor.putString("shareLoc", "yes");
                }
                editor.commit();

            }
        });

         
        imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
        txtTitle.setText(navDrawerItems.get(position).getTitle());
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        String shareLoc=mSharedPreference.getString("shareLoc","yes");
        // check whether it set visible or not
        if(navDrawerItems.get(position).getCounterVisibility()){
            txtCount.setVisibility(View.GONE);
            tg.setVisibility(View.VISIBLE);
            // Checked means sharing is on, so with no stored preference the toggle starts checked.
            if(shareLoc.equals("yes")) {
                tg.setChecked(true);
            }else {
                tg.setChecked(false);
            }
        }else{
            // hide the counter view
            txtCount.setVisibility(View.GONE);
            tg.setVisibility(View.GONE);
        }

        return convertView;
    }
}
