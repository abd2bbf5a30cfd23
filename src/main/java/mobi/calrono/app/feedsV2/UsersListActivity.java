/*
 * Shows UsersListFragment under a themed toolbar and titles the toolbar from the sub_type extra.
 * The fragment is built from the intent's _id, type and sub_type extras. Both the toolbar's back
 * icon and the system back button first set an OK result carrying the fragment's current item
 * count as updatedCount, then close the screen.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.BaseTheme;
import mobi.calrono.appsv2.theme.SharedTheme;

public class UsersListActivity extends BaseCalronoActivity {
    Toolbar toolbar;
    /**
     * Kept so the item count can be read when the activity closes.
     */
    UsersListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_list);
        toolbar= (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        BaseTheme theme = SharedTheme.getInstance(getApplicationContext(), 1);
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        setStatusAndNavBarColor(theme.surfaceColor);

        // A new fragment is created on each onCreate, and replace removes any fragment restored
        // after recreation.
        fragment = UsersListFragment.newInstance(getIntent().getStringExtra("_id"), getIntent().getStringExtra("type"), getIntent().getStringExtra("sub_type"));

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.holder, fragment, "appPage");
        fragmentTransaction.commit();
    }

    /**
     * Upper-cases only the first character, so members becomes Members. It needs a non-empty
     * string, which onCreateOptionsMenu checks before calling it.
     */
    private CharSequence capitalize(String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A missing or empty sub_type falls back to the users string resource.
        if (getIntent().getStringExtra("sub_type") != null && getIntent().getStringExtra("sub_type").length()!=0)
            getActionBarHelper().setTitleStyled(capitalize(getIntent().getStringExtra("sub_type")));
        else
            getActionBarHelper().setTitleStyled(getString(R.string.users));
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        getActionBarHelper().setNavigationClickListener(new CountResultCloseListener(this));
        return true;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    final void setResultWithCount() {
        Intent returnIntent = new Intent();
        // The count is read from the fragment at closing time, so it reflects changes made on this
        // screen.
        returnIntent.putExtra("updatedCount", fragment.getItemCount());
        setResult(RESULT_OK, returnIntent);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity.
        setResultWithCount();
        super.onBackPressed();

    }
}
