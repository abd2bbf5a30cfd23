/*
 * Hosts a SuggestionsFragment in a toolbar screen, forwarding the launching intent's "values",
 * "name" and "_id" extras to it as fragment arguments, together with the account details. onCreate
 * must inflate the layout before bindViews looks up the container and toolbar. readIntentExtras
 * must run before the bundle is built from the fields it fills. The toolbar is themed only in
 * onCreateOptionsMenu, which installs a ToolbarStyler and sets the bar colors from the shared
 * theme.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.Menu;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentTransaction;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.BaseTheme;
import mobi.calrono.appsv2.theme.SharedTheme;

import org.json.JSONArray;

public class SelectSuggestionActivity extends BaseCalronoActivity {

    Toolbar toolbar;
    String name = "";
    String sourceId = "";
    private FrameLayout container;
    private JSONArray values;

    private void readIntentExtras() {
        if (getIntent() != null) {
            values = AppHelper.parseJsonArray(getIntent().getStringExtra("values"));
            name = getIntent().getStringExtra("name");
            sourceId = getIntent().getStringExtra("_id");

        }
    }

    private void bindViews() {
        container = (FrameLayout) findViewById(R.id.container);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_suggestion);
        bindViews();
        readIntentExtras();
        SuggestionsFragment fragment = new SuggestionsFragment();
        fragment.setConfig(this.accountDetails);
        Bundle bundle = new Bundle();
        // values was parsed from the "values" extra and is written back out as JSON text, so the
        // fragment receives a string again.
        bundle.putString("values", values.toString());
        bundle.putString("name", name);
        bundle.putString("_id", sourceId);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BaseTheme st =
                SharedTheme.getInstance(getApplicationContext(), 0);
        actionBarHelper = new ToolbarStyler(toolbar, st);
        setStatusAndNavBarColor(st.surfaceColor);
        // Returns true without inflating any menu resource; only the styling above happens here.
        return true;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
