/*
 * Hosts UserSelectionFragment under a themed toolbar and forwards the launching intent's _id and
 * type extras to the fragment as arguments.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.SharedTheme;

public class UserSelectionActivity extends BaseCalronoActivity {
    Toolbar toolbar;
    SharedTheme theme;

    /**
     * Styles the toolbar and the system bars from the shared theme fetched with argument 1. It
     * reads the toolbar field, so onCreate calls it only after findViewById.
     */
    public void setupToolbar() {
        theme= SharedTheme.getInstance(getApplicationContext(),1);
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        setStatusAndNavBarColor(theme.surfaceColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_selection2);
        toolbar= (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        setupToolbar();
        // A missing extra is stored as a null argument.
        Bundle arguments=new Bundle();
        arguments.putString("_id", getIntent().getStringExtra("_id"));
        arguments.putString("type",getIntent().getStringExtra("type"));

        UserSelectionFragment fragment = new UserSelectionFragment();
        fragment.setArguments(arguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the holder, so after recreation the restored
        // fragment gives way to a fresh one with the same arguments.
        fragmentTransaction.replace(R.id.holder, fragment, "select");
        fragmentTransaction.commit();
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
