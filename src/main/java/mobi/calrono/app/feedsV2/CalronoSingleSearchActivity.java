/*
 * Shows one searchable list chosen by the "type" intent extra: "users" for all profiles, "groups"
 * for group search, and "channels" with the "action" and "sub_type" extras forwarded. A null or
 * any other type shows nothing. onCreate reads the extras, themes the toolbar and places the
 * fragment in the holder view, and onCreateOptionsMenu later expands the SearchView and attaches a
 * TextWatcher to its text field. applySearchText copies the current text into the shown fragment's
 * filter and invalidates its paged data source so the list reloads.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.SharedTheme;

public class CalronoSingleSearchActivity extends BaseCalronoActivity {

    Toolbar toolbar;
    /**
     * Read once in onCreate; setupInitialFragment and applySearchText both branch on it with the
     * same three values.
     */
    String type;
    String subType;
    UsersListFragment userFragment;
    GroupsListFragment groupFragment;
    ChannelListFragment channelFragment;
    SharedTheme settings;
    Handler mHandler = new Handler();
    EditText searchText;


    private TextWatcher searchWatcher =  new SingleSearchTextWatcher(this);

    Runnable searchRunnable = new SearchRunnable(this);

    /**
     * Only the branch for the current type runs, and the fragment field it touches is the one
     * setupInitialFragment created for that same type, so it is set there. Nothing happens until
     * that fragment's data source exists.
     */
    final void applySearchText() {
        if (this.type == null) {
            return;
        }
        if (this.type.equals("users") && this.userFragment.viewModel.dataSource != null
                && this.userFragment.viewModel.dataSource.dataSource != null ) {
            this.userFragment.feedsParams.setTitle(this.searchText.getText().toString());
            this.userFragment.viewModel.dataSource.dataSource.invalidate();
        } else if (this.type.equals("groups") && this.groupFragment.viewModel.dataSourceLiveData != null && this.groupFragment.viewModel.dataSourceLiveData.getValue() != null) {
            this.groupFragment.filter.setName(this.searchText.getText().toString());
            this.groupFragment.viewModel.dataSourceLiveData.getValue().invalidate();
        }else if (this.type.equals("channels") && this.channelFragment.viewModel.dataSourceLiveData != null && this.channelFragment.viewModel.dataSourceLiveData.getValue() != null) {
            this.channelFragment.listModel.setPhrase(this.searchText.getText().toString());
            this.channelFragment.viewModel.dataSourceLiveData.getValue().invalidate();
        }
    }

    /**
     * Each recognised type builds its fragment, stores it in the field applySearchText reads, and
     * replaces whatever is in R.id.holder. For a null or unknown type the transaction is begun but
     * never committed, which leaves the holder empty.
     */
    private void setupInitialFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (this.type == null) {
            return;
        } else if (this.type.equals("users")) {
            Bundle args = new Bundle();
            args.putString("type", "profile");
            args.putString("sub_type", "all");
            args.putString("_id", getUserId());
            this.userFragment = UsersListFragment.newInstance(args);
            this.userFragment.setArguments(args);
            transaction.replace(R.id.holder, this.userFragment, "");
            transaction.commit();

        } else if (this.type.equals("groups")) {
            Bundle args = new Bundle();
            this.groupFragment = new GroupsListFragment();
            args.putString("action", "search");
            this.groupFragment.setArguments(args);
            transaction.replace(R.id.holder, this.groupFragment, "");
            transaction.commit();
        } else if (this.type.equals("channels")) {
            Bundle args = new Bundle();
            channelFragment = new ChannelListFragment();
            args.putString("action", getIntent().getStringExtra("action"));
            // The channel list's type comes from the "sub_type" extra, not "type", which is
            // already "channels" here.
            args.putString("type", subType);
            channelFragment.setArguments(args);
            transaction.replace(R.id.holder, channelFragment, "");
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calrono_single_search);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The extras must be read before setupInitialFragment below uses them.
        this.type = getIntent().getStringExtra("type");
        subType = getIntent().getStringExtra("sub_type");
        settings = SharedTheme.getInstance(getApplicationContext(), 1);
        actionBarHelper = new ToolbarStyler(toolbar, settings);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setStatusAndNavBarColor(settings.surfaceColor);
        setupInitialFragment();
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_back));
        getActionBarHelper().setNavigationClickListener(view -> {
            finish();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_list, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Posted, so the view is expanded after the current menu setup has finished.
        searchView.post(() -> {
            searchView.performClick();
            searchView.setIconified(false);
        });
        if (searchView != null) {
            actionBarHelper.styleSearchView(searchItem);
            this.searchText = (EditText) searchView.findViewById(R.id.search_src_text);
            if (this.searchText != null) {
                this.searchText.setHint(getString(R.string.search));
                this.searchText.addTextChangedListener(searchWatcher);
            }
            actionBarHelper.styleSearchView(searchItem);
        }
        return true;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
