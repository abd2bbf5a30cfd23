/*
 * Shows a screen whose list is built from one API call. onCreate inflates the layout, styles the
 * toolbar, attaches a vertical list with its adapter, and then enqueues the landing-page request
 * with a callback that holds this activity. The JSON response reaches updateMembers through
 * deliverMembers, which turns each entry of the "result" array into a MemberCards or NewUsers
 * section and hands the list to the adapter. Views are looked up through findViewCached, which
 * keeps them by id.
 */
package mobi.calrono.app.MemberDirectory;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.MemberDirectory.api.ApiClient;
import mobi.calrono.app.MemberDirectory.MemberModels.BaseMember;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberCards;
import mobi.calrono.app.MemberDirectory.MemberModels.NewUsers;
import mobi.calrono.app.MemberDirectory.MemberModels.ResponseResultObj;
import mobi.calrono.app.ViewIds;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.BaseTheme;
import mobi.calrono.appsv2.theme.TealPlainTheme;

/**
 * Lists the Members available in the User's account,
 * loaded from an API.
 */
public final class MemberDirectory extends BaseCalronoActivity {
    /**
     * Created in setupMemberList; while it is null, updateMembers parses the response but shows
     * nothing.
     */
    private MemberDirectoryAdapter adapter;
    /**
     * Raw map from view id to View, created on first use by findViewCached.
     */
    private HashMap viewCache;

    /** Passes an API response on to the private updateMembers */
    public static final void deliverMembers(MemberDirectory directory, com.google.gson.JsonElement response) {
        directory.updateMembers(response);
    }

    /** Response from API is parsed into Member's data objects for NewUsers or MemberCards */
    private final void updateMembers(com.google.gson.JsonElement response) {
        List<BaseMember> memberDirectory = new ArrayList<>();
        com.google.gson.JsonObject responseObject;
        com.google.gson.JsonElement result;
        com.google.gson.JsonArray results;
        // A missing step at any point (no object, no "result" key, or a value that is not an
        // array) leaves results null, so the page is treated as empty rather than failing.
        if (response == null || !response.isJsonObject() || (responseObject = response.getAsJsonObject()) == null
                || (result = responseObject.get("result")) == null || !result.isJsonArray()
                || (results = result.getAsJsonArray()) == null) {
            results = null;
        }

        Type responseType = (new ResponseResultListTypeToken()).getType();
        // String.valueOf(null) gives the text "null", which Gson parses to null, so the fallback
        // below yields an empty list.
        Object parsed = new com.google.gson.Gson().fromJson(String.valueOf(results), responseType);
        if (parsed == null) {
            parsed = new ArrayList<ResponseResultObj>();
        }

        for (ResponseResultObj resultObj : (ArrayList<ResponseResultObj>) parsed) {
            // Sections keep the order of the response; an entry whose id is neither of these two
            // cases is dropped.
            switch (resultObj.getId()) {
                case "members_grid": {
                    Type type = (new MemberCardListTypeToken()).getType();
                    // Each section's own results are serialized again and parsed into the typed
                    // list for its kind.
                    Object cards = new com.google.gson.Gson().fromJson(resultObj.getResults().toString(), type);
                    ArrayList cardItems = (ArrayList) cards;
                    memberDirectory.add(new MemberCards(resultObj.getName(), resultObj.getId(), cardItems));
                    break;
                }
                case "new_user": {
                    Type type = (new MemberProfileListTypeToken()).getType();
                    Object users = new com.google.gson.Gson().fromJson(resultObj.getResults().toString(), type);
                    ArrayList newUsers = (ArrayList) users;
                    memberDirectory.add(new NewUsers(resultObj.getName(), resultObj.getId(), newUsers));
                    break;
                }
            }
        }

        MemberDirectoryAdapter currentAdapter = this.adapter;
        if (currentAdapter != null)
            currentAdapter.updateMembers(memberDirectory);
    }

    private void loadMembers() {
        ApiClient apiClient = ApiClient.INSTANCE;
        Context applicationContext = this.getApplicationContext();
        // The request runs asynchronously, and the callback keeps this activity so the response
        // can be delivered back to it.
        apiClient.getService(applicationContext).getLandingPage().enqueue(new MemberDirectoryCallback(this));
    }

    private void setupMemberList() {
        // setContentView must already have run, because the cache looks the list up in the
        // inflated layout.
        RecyclerView mainList = (RecyclerView)this.findViewCached(ViewIds.rv_main);
        mainList.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        this.adapter = new MemberDirectoryAdapter(this);
        mainList = (RecyclerView)this.findViewCached(ViewIds.rv_main);
        mainList.setAdapter(this.adapter);
    }

    public void setupToolbar() {
        BaseTheme theme = new TealPlainTheme(this.getApplicationContext());
        // The helper must exist before onCreateOptionsMenu, which styles the title through
        // getActionBarHelper.
        this.actionBarHelper = new ToolbarStyler((Toolbar)findViewCached(ViewIds.tool_bar), theme);
        this.setSupportActionBar((Toolbar)findViewCached(ViewIds.tool_bar));
        this.setStatusAndNavBarColor(theme.surfaceColor);
        this.getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        this.getActionBarHelper().setNavigationClickListener(new MemberDirectoryBackClickListener(this));
    }

    /** on onCreate we setup toolbar, recyclerview with adapter and loads member data from API */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_member_directory);
        // The toolbar and the adapter are set up before the request is enqueued, so the adapter
        // already exists when the request starts.
        this.setupToolbar();
        this.setupMemberList();
        this.loadMembers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title comes from the "app_name" intent extra and is null if the caller did not set
        // it.
        this.getActionBarHelper().setTitleStyled(this.getIntent().getStringExtra("app_name"));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    public View findViewCached(int item_index) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A missed lookup is stored as null and reads back as null, so the next call searches the
        // layout again instead of keeping the miss.
        View view = (View)this.viewCache.get(item_index);
        if (view == null) {
            view = this.findViewById(item_index);
            this.viewCache.put(item_index, view);
        }

        return view;
    }
}
