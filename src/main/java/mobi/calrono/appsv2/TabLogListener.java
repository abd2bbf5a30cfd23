/*
 * Tab listener for the profile screen that answers selection, unselection and reselection only by
 * writing an empty verbose log entry; no tab or activity state changes.
 */
package mobi.calrono.appsv2;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

class TabLogListener implements TabLayout.OnTabSelectedListener {
    final UserProfileActivity activity;

    TabLogListener(UserProfileActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.v("", "");

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Log.v("", "");

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Log.v("", "");

    }
}
