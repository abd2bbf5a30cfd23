/*
 * Hosts the group screens in one holder view, swapping fragments for the groups list, a group's
 * feed, group creation and member selection. On a fresh start the intent picks the first screen: a
 * notification opens the feed of the group in its payload, action "group_details" opens the feed
 * for "_id", and anything else shows the list. groupModel is held here and replaced with a new
 * instance whenever group creation starts. Screens added to the back stack can be unwound with
 * popAllFragments.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.json.JSONObject;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.SharedTheme;

public class GroupsListActivity extends BaseCalronoActivity {

    Toolbar toolbar;
    String action;
    boolean notification;
    GroupModel groupModel;
    GroupsListFragment groupsFragment;
    SharedTheme settings;

    private void showGroupsList() {
        this.groupsFragment = new GroupsListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.holder, this.groupsFragment, "");
        transaction.commit();
    }

    private void routeInitialScreen() {
        Intent intent = getIntent();
        // A notification launch takes priority over the action extra; the group id is read from
        // the "group_id" field of the JSON in "notification_data".
        boolean fromNotification = intent.getBooleanExtra("notification", false);
        if (fromNotification) {
            JSONObject jsonObjectData = AppHelper.parseJsonObject(intent.getStringExtra("notification_data"));
            // The feed is the first screen, so it is not added to the back stack, and back leaves
            // the activity.
            showFeed(jsonObjectData.optString("group_id"), false, null);
        } else {
            if (this.action != null && this.action.equals("group_details")) {
                showFeed(getIntent().getStringExtra("_id"), false, null);
            } else {
                showGroupsList();
            }
        }
    }

    /**
     * Shows the user picker in place of the current screen with the given extras and on back stack
     * "select", so back returns to the caller. The passed fragment is set as its target under
     * CreateGroupFragment.REQUEST_PICK_IMAGE.
     */
    public void showSelectFragment(Fragment fragment, Bundle extras) {
        Fragment selectFragment = new UserSelectionFragment();
        selectFragment.setArguments(extras);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        selectFragment.setTargetFragment(fragment, CreateGroupFragment.REQUEST_PICK_IMAGE);
        transaction.replace(R.id.holder, selectFragment, "select");
        transaction.addToBackStack("select");
        transaction.commit();

    }

    public void popAllFragments() {
        final FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous, so the count does not drop while looping; one pop is
        // queued per entry, e.g. three entries queue three pops and empty the stack.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    /**
     * Needs toolbar bound first; the theme loaded here supplies the surface color for the status
     * and navigation bars.
     */
    public void setupActionBar() {
        setSupportActionBar(toolbar);
        settings = SharedTheme.getInstance(getApplicationContext(), 1);
        actionBarHelper = new ToolbarStyler(toolbar, settings);
        setStatusAndNavBarColor(settings.surfaceColor);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        action = getIntent().getStringExtra("action");
        notification = getIntent().getBooleanExtra("notification", false);
        setupActionBar();
        groupModel = new GroupModel();
        // On recreation the fragment manager restores the previous fragments, so routing only runs
        // on a fresh start to avoid adding a second copy.
        if (savedInstanceState == null) {
            routeInitialScreen();
        }
    }

    public void showNewGroup() {
        groupModel = new GroupModel();
        CreateGroupFragment createGroupFragment = new CreateGroupFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.holder, createGroupFragment, "");
        transaction.addToBackStack("new");
        transaction.commit();
    }


    /**
     * Replaces the holder with a group-type feed for groupId; a null name falls back to the
     * intent's "name" extra. addToStack decides whether back returns to the previous screen.
     */
    public void showFeed(String groupId, boolean addToStack, String name) {
        Fragment postsFragment = new NewFeedsFragment();
        Bundle args = new Bundle();
        args.putString("_id", groupId);
        args.putString("type", "group");
        if (name == null) {
            args.putString("name", getIntent().getStringExtra("name"));
        } else {
            args.putString("name", name);
        }
        postsFragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.holder, postsFragment, "feed");
        if (addToStack) {
            transaction.addToBackStack("feed");
        }
        transaction.commit();
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
