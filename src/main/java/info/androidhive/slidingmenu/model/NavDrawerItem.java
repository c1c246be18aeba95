package info.androidhive.slidingmenu.model;

/**
 * One drawer row: its title, its icon, and whether it shows the counter (the share toggle).
 */
public class NavDrawerItem {

    private String title;
    private int icon;
    private boolean isCounterVisible;

    public NavDrawerItem(String title, int icon, boolean isCounterVisible) {
        this.title = title;
        this.icon = icon;
        this.isCounterVisible = isCounterVisible;
    }

    public String getTitle() {
        return this.title;
    }

    public int getIcon() {
        return this.icon;
    }

    public boolean getCounterVisibility() {
        return this.isCounterVisible;
    }
}
