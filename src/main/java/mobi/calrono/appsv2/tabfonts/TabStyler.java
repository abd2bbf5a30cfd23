/*
 * Styles a TabLayout's tab labels with a theme. setTabTitles replaces each tab's view with a newly
 * inflated label. styleTabs restyles the labels that already exist, for example after the
 * selection changes. The selected tab uses the medium face and the theme's iconColor, and the
 * others use the regular face and tabTextColor.
 */
package mobi.calrono.appsv2.tabfonts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.BaseTheme;

public class TabStyler {
    public static void setTabTitles(TabLayout tabLayout, Context context, String[] tabTitles, int tabPosition, BaseTheme theme) {
        // This loops over the titles, not the tabs. Titles beyond the tab count are skipped, and
        // tabs beyond the title count keep their views.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(tabTitles[i], context, i == tabPosition, theme));
            }
        }
    }

    private static View createTabView(String tabTitle, Context context, boolean isSelected, BaseTheme theme) {
        // Each call inflates a new view, so calling setTabTitles again replaces the earlier custom
        // views.
        View tabView = LayoutInflater.from(context).inflate(R.layout.default_tab_text_view, null);
        TextView tabText = (TextView) tabView.findViewById(R.id.tab_text_view);
        tabText.setText(tabTitle);
        // With no theme, the label keeps the layout's own font and colour.
        if (theme != null) {
            if (isSelected) {
                tabText.setTypeface(theme.settings.getMedium());
                tabText.setTextColor(theme.iconColor);
            } else {
                tabText.setTypeface(theme.settings.getRegular());
                tabText.setTextColor(theme.tabTextColor);
            }
        }
        return tabView;
    }

    /**
     * Works only on tabs that already have a custom view, so setTabTitles must run first.
     */
    public static void styleTabs(TabLayout tabs, int tabPosition, BaseTheme theme) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab != null) {
                styleTabView(tab, theme, i == tabPosition);
            }
        }
    }

    /**
     * This path has no null check on theme, so callers must pass a theme.
     */
    private static void styleTabView(TabLayout.Tab tab, BaseTheme theme, boolean isSelected) {
        if (tab.getCustomView() != null) {
            TextView tabText = (TextView) tab.getCustomView().findViewById(R.id.tab_text_view);
            if (isSelected) {
                tabText.setTypeface(theme.settings.getMedium());
                tabText.setTextColor(theme.iconColor);
            } else {
                tabText.setTypeface(theme.settings.getRegular());
                tabText.setTextColor(theme.tabTextColor);
            }
        }
    }
}
