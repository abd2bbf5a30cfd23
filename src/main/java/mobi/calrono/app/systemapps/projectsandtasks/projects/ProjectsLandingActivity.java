/*
 * Hosts the projects-and-tasks landing screen, whose tabs depend on the current user's manager
 * flag and on intent extras. onCreate either reads the signed-in user at once or first syncs auth
 * tokens behind a progress dialog. loadCurrentUser reads the user document once and hands the
 * manager flag to onManagerStatus. onManagerStatus resolves viewType, the start page and the
 * viewed user id. It then calls loadUserByType, which for viewType 2 fills the toolbar with that
 * user's name, and setupTabs, which builds the fragments. userListener is shared by both one-shot
 * reads and removed in onDestroy.
 */
package mobi.calrono.app.systemapps.projectsandtasks.projects;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.database.meta.AppDefinition;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ActivitiesFragment;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectsAndTasksBaseActivity;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.models.UserModel;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskListFragment;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.app.util.FirebaseTokenHelper;
import mobi.calrono.appsv2.tabfonts.TabStyler;

public class ProjectsLandingActivity extends ProjectsAndTasksBaseActivity implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    FloatingActionButton fabButton;
    TabLayout tabLayout;
    private ListenerRegistration userListener;
    private int viewType = 0;
    AppBarLayout appBar;
    AlertDialog progressDialog;
    private int initialPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects_landing);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        appBar = findViewById(R.id.appBar);
        fabButton = findViewById(R.id.fab_btn);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        progressDialog = AppHelper.buildDialog(this, R.string.setting_up, 0, 0, null, null, false);
        setupToolbar();

        // Without a Firebase user, tokens are synced first. Only callback code 102 goes on to load
        // the user; any other code is logged as an anomaly and the screen is left without tabs.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            loadCurrentUser();
        } else {
            progressDialog.show();
            FirebaseTokenHelper.syncAllAccountTokens(getApplicationContext(), getAccountId(), (msg, code) -> {
                progressDialog.dismiss();
                if (code != 102) {
                    AppUtils.logAnomaly(getApplicationContext(), new Exception(msg), AppHelper.buildJsonObject(new Object[]{"source", "ProjectsLandingActivity"}));
                } else {
                    loadCurrentUser();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        // The title comes from the "app_name" extra if present, otherwise from the "appname"
        // config of the account's "projects" app meta, and otherwise falls back to "Projects".
        if (getIntent().hasExtra("app_name")) {
            actionBarHelper.setTitle(getIntent().getStringExtra("app_name"));
        } else {
            AppDefinition def = DatabaseHelper.getInstance(this).getAppMeta("projects", this, accountDetails.optString("accountId"));
            if (def != null) {
                String title = def.getConfig().optString("appname");
                actionBarHelper.setTitle(title);
            } else {
                actionBarHelper.setTitle("Projects");
            }
        }
        applyTabStyle();
    }

    private void applyTabStyle() {
        tabLayout.setBackgroundResource(R.color.pure_white);

        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getApplicationContext(), R.color.calrono_title));

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // userListener holds whichever one-shot read was attached last. Removing it here covers
        // the case where no user document arrived before the screen closed.
        if (userListener != null) {
            userListener.remove();
        }
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {

        // Tabs are restyled on every page change so the selected tab's look follows the pager.
        TabStyler.styleTabs(tabLayout, position, theme);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    // Shows the viewed user's name and designations in the toolbar
    private void loadUserByType(int viewType, String userId) {

        // Only viewType 2 loads a user here. This overwrites userListener, whose earlier read has
        // already been removed in loadCurrentUser.
        if (viewType == 2) {

            userListener = firestore
                    .document(ProjectTaskUtils.getActivityBasePath() + "users/" + userId)
                    .addSnapshotListener((snapshot, e) -> {

                        if (e != null || snapshot == null) {
                            return;
                        }

                        UserModel user = snapshot.toObject(UserModel.class);

                        if (user != null) {
                            applyUserInfo(user);
                        }
                    });
        }
    }

    private void applyUserInfo(UserModel user) {

        actionBarHelper.setTitle(user.getName());
        actionBarHelper.setSubtitle(ProjectTaskUtils.joinNames(user.getDesignations()));

        // The listener is removed after the first non-null user, so the toolbar shows that
        // snapshot and is not updated by later changes.
        userListener.remove();
    }

    private void setupTabs(String userId) {

        List<Fragment> fragments = new ArrayList<>();
        String[] tabTitles;
        // viewType 2 gives one "my tasks" page for userId. viewType 1 adds projects, my tasks and
        // a team activities page. Any other value gives projects and my tasks.
        switch (viewType) {
            case 2:
                tabTitles = new String[]{getString(R.string.my_tasks)};
                fragments.add(TaskListFragment.newInstance(null, null, userId));
                break;
            case 1:
                tabTitles = new String[]{getString(R.string.projects), getString(R.string.my_tasks), getString(R.string.my_team)};
                fragments.add(ProjectsListFragment.newInstance(userId));
                fragments.add(TaskListFragment.newInstance(null, null, userId));
                fragments.add(ActivitiesFragment.newInstance(null, -1, true));
                break;
            default:
                tabTitles = new String[]{getString(R.string.projects), getString(R.string.my_tasks)};
                fragments.add(ProjectsListFragment.newInstance(userId));
                fragments.add(TaskListFragment.newInstance(null, null, userId));
                break;
        }

        ProjectsPagerAdapter adapter = new ProjectsPagerAdapter(getSupportFragmentManager(), fragments);

        // With several pages, the offscreen limit is one less than the page count, which keeps
        // every page alive; for example, 3 pages use a limit of 2. A single page hides the tab
        // strip and gets no page listener or start page.
        if (fragments.size() > 1) {
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setOffscreenPageLimit(fragments.size() - 1);
            viewPager.setAdapter(adapter);
            TabStyler.setTabTitles(tabLayout, this, tabTitles, 0, theme);
            this.viewPager.addOnPageChangeListener(this);
            if (initialPage != 0) {
                viewPager.setCurrentItem(initialPage);
            }
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setAdapter(adapter);
        }

    }

    void onManagerStatus(boolean isManager) {

        // The "viewType" extra defaults to 0, and a manager on view 0 is promoted to view 1 with
        // the team tab. An explicit 1 or 2 is kept as given.
        viewType = getIntent().getIntExtra("viewType", 0);
        if (viewType == 0 && isManager) {
            viewType = 1;
        }

        if (getIntent().hasExtra("page")) {
            initialPage = getIntent().getIntExtra("page", 0);
        }

        // With no "userId" extra, selectedUserId stays null and is passed as null to the fragments
        // and to loadUserByType.
        String selectedUserId = null;

        if (getIntent().hasExtra("userId")) {
            selectedUserId = getIntent().getStringExtra("userId");
        }

        loadUserByType(viewType, selectedUserId);
        setupTabs(selectedUserId);
    }

    private void loadCurrentUser() {

        userListener = firestore
                .document(ProjectTaskUtils.getActivityBasePath() + "users/" + getUserId())
                .addSnapshotListener((snapshot, e) -> {
                    // Errors and missing snapshots are ignored and the listener stays attached. A
                    // null user, as from a missing document, also keeps it waiting for a later
                    // snapshot.
                    if (e != null || snapshot == null) {
                        return;
                    }
                    UserModel user = snapshot.toObject(UserModel.class);
                    if (user != null) {
                        // The listener is removed before onManagerStatus, because that call may
                        // assign userListener again for viewType 2; the tabs are therefore built
                        // only once.
                        userListener.remove();
                        onManagerStatus(user.isIs_manager());
                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public String getScreenName() {
        return "projects";
    }
}
