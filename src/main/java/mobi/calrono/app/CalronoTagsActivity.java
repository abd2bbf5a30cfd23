/*
 * Lets the user browse, search and pick tags of one type, and returns the picks to the caller.
 * onCreate reads three intent extras: the tags already selected, the tag type, and an optional
 * "select" flag. It then builds a view model from a ChannelTitle, and applySearchText later gives
 * that same object to the view model's data source, so the text written into it shapes the
 * listing. createPin posts the search text as a new pin. The Select menu item returns the
 * adapter's selected tags as a JSON string in the "tags" extra, with RESULT_OK.
 */
package mobi.calrono.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feedsV2.ChannelTitle;
import mobi.calrono.app.feedsV2.TagAdapter;
import mobi.calrono.app.feedsV2.TagsViewModelFactory;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.BaseTheme;
import mobi.calrono.appsv2.theme.SharedTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalronoTagsActivity extends BaseCalronoActivity {
    EditText searchInput;
    ChannelTitle tagSource;
    RecyclerView tagsList;
    Toolbar toolbar;
    ImageView addButton;
    /**
     * Tags chosen before this screen opened, parsed from the "tags" extra. This may be null, and
     * getSelectedTagList treats null as no tags.
     */
    public JSONArray selectedTags;
    ReportSearchViewModel viewModel;
    TagAdapter tagsAdapter;
    View loader;
    View listContainer;
    Handler mHandler = new Handler();
    Runnable refreshRunnable = new TagsRefreshRunnable(this);

    /***
     * calls api to create a pin with the current search text
     */
    final void createPin() {
        final String url = AppConstants.websiteUrl + "feeds/pin/create/";
        JSONObject data = new JSONObject();
        JSONObject raw = new JSONObject();
        // The pin text is trimmed, so spaces around the search box text are not sent.
        AppHelper.putJsonValue(data, "pin", searchInput.getText().toString().trim());
        AppHelper.putJsonValue(data, "type", tagSource.getName());
        AppHelper.putJsonValue(raw, "url", url);
        AppHelper.putJsonValue(raw, "data", data);


        // THREAD_POOL_EXECUTOR lets this request run in parallel instead of queuing behind other
        // AsyncTasks on the default serial executor.
        new HttpRequestTask(getApplicationContext(), new TagCreatedCallback(this), 2, getAccountId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, raw);
    }

    private void bindViews() {
        tagsList = (RecyclerView) findViewById(R.id.tagsList);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        searchInput = findViewById(R.id.search);
        addButton = findViewById(R.id.addBtn);
        loader = findViewById(R.id.loader);
        listContainer = findViewById(R.id.ll);
    }

    /***
     * updates the tag data source with the current search text and invalidates it
     */
    final void applySearchText() {
        // Before the first result exists, nothing changes: the typed text is not stored in
        // tagSource either.
        if (viewModel.searchResults == null || viewModel.searchResults.getValue() == null)
            return;
        tagSource.setHashtag(searchInput.getText().toString());
        viewModel.dataSource.setChannel(tagSource);
        viewModel.searchResults.getValue().invalidate();
    }

    /***
     * sets up search box text change listener and button click listener
     */
    private void setupListeners() {
        searchInput.addTextChangedListener(new TagsSearchTextWatcher(this));
        addButton.setOnClickListener(new TagSubmitClickListener(this));
    }

    public void setupToolbarHelper() {
        BaseTheme theme = SharedTheme.getInstance(getApplicationContext(), 1);
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        setStatusAndNavBarColor(theme.surfaceColor);
    }

    /***
     * returns List<String> of selected tags
     */
    public List<String> getSelectedTagList() {
        List<String> selectedTagList = new ArrayList<>();
        // A null array gives an empty list, and optString turns each entry into its string form.
        if (selectedTags != null) {
            for (int i = 0; i < selectedTags.length(); i++) {
                selectedTagList.add(selectedTags.optString(i));
            }
        }
        return selectedTagList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calrono_tags);
        bindViews();
        /**
         * get selectedTags
         */
        selectedTags = AppHelper.parseJsonArray(getIntent().getStringExtra("tags"));
        // Any "select" extra hides the add button, whatever its value.
        if (getIntent().hasExtra("select")) {
            addButton.setVisibility(View.GONE);
        }
        setSupportActionBar(toolbar);
        // This runs in onCreate, so actionBarHelper is set before onCreateOptionsMenu uses it.
        setupToolbarHelper();

        tagSource = new ChannelTitle();
        // The type is set before the view model is built, because the factory receives this same
        // tagSource.
        tagSource.setName(getIntent().getStringExtra("type"));

        tagsList.setLayoutManager(new FlexboxLayoutManager(getApplicationContext()));
        viewModel = ViewModelProviders.of(this, new TagsViewModelFactory(tagSource)).get(ReportSearchViewModel.class);

        viewModel.pagedList.observe(this, new TagsDataObserver(this));

        viewModel.queryLiveData.observe(this, new TagsLoadObserver(this));
        tagsAdapter = new TagAdapter();
        // The adapter works on this list, and the Select button later reads the picks back from
        // it.
        tagsAdapter.selectedTags = getSelectedTagList();
        tagsList.setAdapter(tagsAdapter);
        setupListeners();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_page_menu, menu);

        // The done item uses a custom action view, so its label is changed through that view's
        // text field.
        TextView doneLbl = (TextView) menu.findItem(R.id.action_done).getActionView().findViewById(R.id.menuItemText);
        doneLbl.setText(getString(R.string.select));
        doneLbl.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ripple_menu_item));

        doneLbl.setOnClickListener(view -> {
            // JSONArray's collection constructor turns the selected tag strings into an array; an
            // empty selection still returns "[]".
            JSONArray tags = new JSONArray(tagsAdapter.selectedTags);
            Intent intent = new Intent();
            intent.putExtra("tags", tags.toString());
            setResult(RESULT_OK, intent);
            finish();
        });
        actionBarHelper.setTitleStyled(getString(R.string.tags));
        actionBarHelper.setNavigationIconTinted(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        actionBarHelper.setNavigationClickListener(new CancelClickListener(this));
        return true;
    }

}
