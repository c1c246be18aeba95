/*
 * Hosts the app's navigation: a drawer list built from the nav_drawer_items titles and a fixed
 * icon table, whose row clicks all go through displayView. displayView either swaps a new fragment
 * into frame_container or starts a separate activity, then marks the row, retitles the action bar
 * and closes the drawer. The drawer list and titles are static, so they can be reached without an
 * instance, and each onCreate replaces them.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavalin.ChildrenTracking.R;

import info.androidhive.slidingmenu.adapter.NavDrawerListAdapter;
import info.androidhive.slidingmenu.model.NavDrawerItem;

import java.util.ArrayList;

import main.Tutorial;
import quavalin.MyPurchases;

/**
 * Main screen: a sliding drawer of the app's screens beside the frame that shows the chosen one.
 */
public class MainActivity extends Activity {

    private DrawerLayout mDrawerLayout;
    /**
     * Static, so it refers to the list of the most recently created MainActivity.
     */
    public static ListView mDrawerList;
    public static String[] navMenuTitles;

    // icons of the drawer rows, in the order of nav_drawer_items
    private static final int[] navMenuIcons = {android.R.drawable.ic_menu_mylocation,
            android.R.drawable.ic_menu_call, android.R.drawable.ic_dialog_email,
            android.R.drawable.ic_lock_lock, android.R.drawable.btn_star_big_on,
            android.R.drawable.ic_menu_help, android.R.drawable.ic_menu_send};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

        // The My Pin row (3) shows the share-location toggle.
        ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
        // Each title needs an icon at the same index, so the titles array can hold at most seven
        // entries.
        for (int i = 0; i < navMenuTitles.length; i++) {
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons[i], i == 3));
        }
        mDrawerList.setAdapter(new NavDrawerListAdapter(this, navDrawerItems));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // Only on a fresh start; after recreation the fragment manager restores the screen that
        // was showing, so Home is not added on top of it.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button toggles the drawer instead of navigating up; every other item goes
        // to the default handling.
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the screen of the drawer item at position in frame_container (or starts its activity),
     * checks its row, shows its title and closes the drawer.
     */
    void displayView(int position) {
        Fragment fragment = null;
        // Positions 4 and 5 start their own activities and leave fragment null, so frame_container
        // keeps its current screen while the row is still checked and retitled.
        switch (position) {
        case 0:
            fragment = new HomeFragment();
            break;
        case 1:
            fragment = new SwitchDeviceFragment();
            break;
        case 2:
            fragment = new InboxOutbox();
            break;
        case 3:
            fragment = new MyPinFragment();
            break;
        case 4:
            startActivity(new Intent(this, MyPurchases.class));
            break;
        case 5:
            startActivity(new Intent(this, Tutorial.class));
            break;
        case 6:
            fragment = new ContactUs();
            break;
        // An unknown position changes no screen, but navMenuTitles[position] below still needs a
        // valid index.
        default:
            break;
        }
        if (fragment != null) {
            getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        }
        mDrawerList.setItemChecked(position, true);
        mDrawerList.setSelection(position);
        getActionBar().setTitle(navMenuTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerList);
    }
}
