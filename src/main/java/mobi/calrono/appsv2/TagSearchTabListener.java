/*
 * Tab selection listener whose three callbacks each write only an empty verbose log entry, so tab
 * changes trigger nothing here.
 */
package mobi.calrono.appsv2;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

class TagSearchTabListener implements TabLayout.OnTabSelectedListener {
    final TagSearchActivity activity;

    TagSearchTabListener(TagSearchActivity activity) {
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
