/*
 * Shows a searchable dialog list of JSON options, each labelled by name or, when that is absent,
 * display_lbl, and identified by _id for selection. Typing filters the local options after a
 * debounce. In the remote-search mode it also fetches server options, and those with new _ids are
 * merged into both the shown list and the full option set. Selections live in the selected list:
 * multi-select shows checkboxes and an OK button, while single-select highlights rows and reports
 * a tap to the single listener. Title and colors are read in onCreate, and key and params in
 * search, so each must be set before that point.
 */
package mobi.calrono.app.misdashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Timer;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.leaderboard.LeaderboardFetchTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.DrawableTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardFilterDialog extends Dialog implements ResponseCallback {
    public DashboardFilterActivity.OptionsCallback callback;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    FilterAdapter adapter;
    EditText searchInput;
    ImageButton clearButton;
    private TextView titleView;
    private RelativeLayout titleLayout;
    private ProgressBar progressBar;
    private JSONObject params;
    private ImageView closeButton;
    private Button okButton;
    Handler handler;
    private String key;
    /**
     * Replaced on every non-empty edit because a cancelled Timer cannot schedule again; each
     * constructor creates the first one so the watcher always has one to cancel.
     */
    Timer searchTimer;
    private final long debounceDelay;
    public JSONArray options;
    public DashboardFilterActivity.ObjectCallback singleListener;
    /**
     * Current selection, matched by _id string rather than by object identity.
     */
    ArrayList<JSONObject> selected;
    private String endpoint;
    private String title;
    boolean multiSelect;
    /**
     * Left null by the single-select constructor, which turns off server queries from the search
     * box.
     */
    RemoteSearch searchTask;
    public DrawableTheme colors;

    class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ItemViewHolder> {
        /**
         * Rows currently shown; points either at the full options array or at a filtered copy made
         * by filterOptions.
         */
        JSONArray items;
        // Outer dialog, reached from click listeners outside this class
        final DashboardFilterDialog dialog = DashboardFilterDialog.this;

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;
            public TextView nameView;

            ItemViewHolder(View view) {
                super(view);
                this.nameView = (TextView) view.findViewById(R.id.name);
                this.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            }
        }

        @Override
        public int getItemCount() {
            // Zero until setupList assigns items on the first show.
            if (this.items == null) {
                return 0;
            }
            return this.items.length();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_filter_list_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            if (this.items.optJSONObject(position).has("name")) {
                holder.nameView.setText(this.items.optJSONObject(position).optString("name"));
            } else {
                holder.nameView.setText(this.items.optJSONObject(position).optString("display_lbl"));
            }
            // Multi-select shows selection as a checkbox, while single-select hides the checkbox
            // and shows selection as a row background colour.
            if (DashboardFilterDialog.this.multiSelect) {
                if (DashboardFilterDialog.this.isSelected(this.items.optJSONObject(holder.getAdapterPosition()))) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                if (DashboardFilterDialog.this.isSelected(this.items.optJSONObject(holder.getAdapterPosition()))) {
                    holder.itemView.setBackgroundColor(DashboardFilterDialog.this.getContext().getResources().getColor(R.color.sky_blue));
                } else {
                    holder.itemView.setBackgroundColor(DashboardFilterDialog.this.getContext().getResources().getColor(R.color.whit));
                }
                holder.checkBox.setVisibility(View.GONE);
            }
            // A fresh listener per bind captures this holder, so it reads the holder's adapter
            // position at tap time rather than the position bound here.
            holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
        }
    }


    public class RemoteSearch {
        private LeaderboardFetchTask runningTask;
        /**
         * Any earlier request still running or queued is cancelled first. The keyword is written
         * into the shared params object before it is serialized, so each request carries the
         * latest text, and onResponse hides the progress bar when an answer arrives.
         */
        void search(String keyword) {
            DashboardFilterDialog.this.progressBar.setVisibility(View.VISIBLE);
            if (this.runningTask != null) {
                if (this.runningTask.getStatus() == AsyncTask.Status.RUNNING || this.runningTask.getStatus() == AsyncTask.Status.PENDING) {
                    this.runningTask.cancel(true);
                }
            }
            this.runningTask = new LeaderboardFetchTask(DashboardFilterDialog.this.getContext(), 2, DashboardFilterDialog.this);
            AppHelper.putJsonValue(DashboardFilterDialog.this.params, "searchKeyword", keyword);
            this.runningTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{DashboardFilterDialog.this.key, DashboardFilterDialog.this.endpoint, DashboardFilterDialog.this.params.toString()});
        }
    }

    
    /**
     * Single-select setup: taps go to the given listener, and with no RemoteSearch only the local
     * options are filtered.
     */
    public DashboardFilterDialog(Activity activity, DashboardFilterActivity.ObjectCallback singleItemSelectListener, JSONArray items) {
        super(activity);
        this.searchTimer = new Timer();
        this.debounceDelay = 300;
        this.singleListener = singleItemSelectListener;
        this.options = items;
        this.multiSelect = false;
        this.searchTask = null;
        this.selected = new ArrayList<>();
    }
    
    /**
     * Multi-select with remote search against endpoint. No single-item listener is set here.
     */
    public DashboardFilterDialog(Activity activity, String endpoint, JSONArray items) {
        super(activity);
        this.searchTimer = new Timer();
        this.debounceDelay = 300;
        this.options = items;
        this.multiSelect = true;
        this.selected = new ArrayList<>();
        this.endpoint = endpoint;
        this.searchTask = new RemoteSearch();
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.filter_dialog);
        this.handler = new Handler();
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.searchInput = (EditText) findViewById(R.id.searchText);
        this.titleView = (TextView) findViewById(R.id.title);
        // The title is read only here, so setTitle called after the first show does not change the
        // visible title.
        this.titleView.setText(this.title);
        this.titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        this.closeButton = (ImageView) findViewById(R.id.cloaseBtn);
        this.closeButton.setOnClickListener(new CancelClickListener(this));
        this.clearButton = (ImageButton) findViewById(R.id.clearBtn);
        this.clearButton.setOnClickListener(new ClearSearchClickListener(this));
        this.recyclerView = (RecyclerView) findViewById(R.id.filterList);
        this.okButton = (Button) findViewById(R.id.okBtn);
        this.okButton.setOnClickListener(new SubmitSelectionClickListener(this));
        setupSearch();
        applyTheme();
    }
    
    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views that setupList uses exist
        // when it runs; each show rebuilds the adapter over the full options.
        super.show();
        setupList();
    }

    /**
     * Any exception is printed and swallowed, so the click handler that calls this carries on.
     */
    final void hideKeyboard() {
        try {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyTheme() {
        this.closeButton.setColorFilter(this.colors.getIconColor());
        this.titleView.setTextColor(this.colors.textColor);
        this.titleLayout.setBackgroundColor(this.colors.getBackgroundColor());
    }

    private void setupSearch() {
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Appends each incoming option whose _id matches no shown row to both the shown rows and the
     * full options, so it also survives later local filtering. Example: shown ids A and B,
     * response A and C, only C is added.
     */
    private void mergeOptions(JSONArray items) {
        boolean found;
        for (int i = 0; i < items.length(); i++) {
            found = false;
            for (int j = 0; j < this.adapter.items.length(); j++) {
                if (items.optJSONObject(i).optString("_id").equals(this.adapter.items.optJSONObject(j).optString("_id"))) {
                    found = true;
                }
            }
            if (!found) {
                this.adapter.items.put(items.optJSONObject(i));
                this.adapter.notifyDataSetChanged();
                this.options.put(items.optJSONObject(i));
            }
        }
    }

    public void setParams(String key, JSONObject object) {
        this.key = key;
        this.params = object;
    }

    /**
     * Replaces the whole selection with the items converted by DashboardUtils.toList.
     */
    public void setSelectedItems(JSONArray items) {
        this.selected = DashboardUtils.toList(items);
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Linear scan comparing _id strings against every selected entry.
     */
    private boolean isSelected(JSONObject object) {
        for (int i = 0; i < this.selected.size(); i++) {
            if (this.selected.get(i).optString("_id").equals(object.optString("_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first entry with a matching _id and then stops.
     */
    void removeSelected(JSONObject object) {
        for (int i = 0; i < this.selected.size(); i++) {
            if (this.selected.get(i).optString("_id").equals(object.optString("_id"))) {
                this.selected.remove(i);
                return;
            }
        }
    }

    public void setupList() {
        if (this.multiSelect) {
            this.okButton.setVisibility(View.VISIBLE);
        } else {
            this.okButton.setVisibility(View.GONE);
        }
        this.layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new FilterAdapter();
        this.adapter.items = this.options;
        this.recyclerView.setAdapter(this.adapter);
        // Emptying the search box lets the text watcher reset the shown rows to the full options
        // and hide the clear button.
        this.searchInput.setText("");
    }

    /**
     * Case-insensitive substring match against name, or against display_lbl when name is absent,
     * and an empty query matches every option. Example: query "ea" keeps "Team East" but drops
     * "North".
     */
    JSONArray filterOptions(String query) {
        JSONArray matches = new JSONArray();
        for (int i = 0; i < this.options.length(); i++) {
            if (this.options.optJSONObject(i).has("name")) {
                if (this.options.optJSONObject(i).optString("name").toLowerCase().contains(query.toLowerCase())) {
                    matches.put(this.options.optJSONObject(i));
                }
            } else if (this.options.optJSONObject(i).optString("display_lbl").toLowerCase().contains(query.toLowerCase())) {
                matches.put(this.options.optJSONObject(i));
            }
        }
        return matches;
    }

    @Override
    public void onResponse(String body, int statusCode) {
        // Options are merged only for an HTTP 200 whose JSON has success true; the progress bar is
        // hidden on every response.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject response = AppHelper.parseJsonObject(body);
            if (response.optBoolean("success")) {
                mergeOptions(response.optJSONArray("options"));
            }
        }
        this.progressBar.setVisibility(View.GONE);
    }
}
