/*
 * Screen that lists channel categories; the current choice arrives as the "category" extra and
 * goes to the list adapter. onCreate inflates the layout and finds the toolbar before setupToolbar
 * uses it, then fills the list and attaches an item-click listener. The title, back icon and back
 * handler are applied in onCreateOptionsMenu through the styler that setupToolbar builds, so
 * setupToolbar must run first.
 */
package mobi.calrono.app.feeds;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.BaseTheme;
import mobi.calrono.appsv2.theme.FormTheme;

public class ChannelCategory extends BaseCalronoActivity {
    ListView categoryList;
    ChannelCategoryAdapter adapter;
    String categoryName;
    Toolbar toolbar;


    /**
     * Needs toolbar to be assigned already; it creates actionBarHelper, which onCreateOptionsMenu
     * relies on.
     */
    public void setupToolbar(){
        setSupportActionBar(toolbar);
        // The form theme supplies the surface colour used for both the status bar and the
        // navigation bar.
        BaseTheme theme=new FormTheme(getApplicationContext());
        setStatusAndNavBarColor(theme.surfaceColor);
        actionBarHelper = new ToolbarStyler(toolbar, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_channel_category);
        categoryList = (ListView) findViewById(R.id.categoryList);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setupToolbar();
        categoryName = getIntent().getStringExtra("category");
        adapter = new ChannelCategoryAdapter(this, categoryName);
        categoryList.setAdapter(adapter);
        // The item listener gets this activity so it can act on the screen when a category is
        // tapped.
        categoryList.setOnItemClickListener(new CategoryItemClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        actionBarHelper.setTitleStyled(getString(R.string.channel_category));
        actionBarHelper.setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        actionBarHelper.setNavigationClickListener(new FinishClickListener(this));

        return true;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
