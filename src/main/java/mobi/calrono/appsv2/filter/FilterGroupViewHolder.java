/*
 * Binds a filter row whose options show as a horizontal strip of ActionButtonAdapter labels. In
 * multi-select mode the strip lists all of the filter's options, preselects ids supplied per
 * filter through setSelectedByFilter, and taps toggle the options in place. Otherwise the row
 * summarises the selection stored in the report activity: it shows the first entry's label and
 * nested options, and a tap on the row opens ActionButtonListActivity with request code 1.
 */
package mobi.calrono.appsv2.filter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterGroupViewHolder extends FilterBaseViewHolder {
    TextView titleView;
    TextView moreInfoView;
    LinearLayout holder;
    TextView stageNameView;
    ActionButtonAdapter buttonAdapter;
    RecyclerView recyclerView;
    AppReportFilterActvity reportActivity;
    JSONObject filter;
    /**
     * Fixed at construction, and the button adapter is built with the same value in
     * setupRecyclerView.
     */
    boolean multiSelect = false;
    /**
     * Maps a filter's "_id" to the ids to preselect. The lists are passed to the adapter by
     * reference and shrink there as rows bind.
     */
    HashMap<String, ArrayList<String>> selectedByFilter =  new HashMap<>();

    public FilterGroupViewHolder(View itemView, AppReportFilterActvity activity, boolean multiSelect) {
        super(itemView, activity);
        this.multiSelect = multiSelect;
        reportActivity = activity;
        titleView = itemView.findViewById(R.id.lbl);
        moreInfoView = itemView.findViewById(R.id.moreInfo);
        holder = itemView.findViewById(R.id.holder);
        stageNameView = itemView.findViewById(R.id.stageName);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        setupRecyclerView();
    }

    public void setSelectedByFilter(HashMap<String, ArrayList<String>> selectedIds) {
        this.selectedByFilter = selectedIds;
    }

    @Override
    public void bind(JSONObject json) {
        filter = json;
        titleView.setText(json.optString("lbl"));
        // Cleared on every bind because the holder is reused, and the "more" text is set only when
        // there are extra entries.
        moreInfoView.setText("");
        if(multiSelect) {
            buttonAdapter.setOptions(json.optJSONArray("options"));
            // A filter with no entry in the map gives null, which setSelectedIds ignores.
            buttonAdapter.setSelectedIds(selectedByFilter.get(json.optString("_id")));
            buttonAdapter.notifyDataSetChanged();
        } else {
            // Shows only the first selected entry; the rest are summarised as "+N more"
            JSONArray selectedList = reportActivity.getFilterArray(json.optString("_id"));
            if (selectedList != null && selectedList.length() > 0) {
                stageNameView.setText(selectedList.optJSONObject(0).optString("lbl"));
                buttonAdapter.setOptions(selectedList.optJSONObject(0).optJSONArray("options"));
                buttonAdapter.notifyDataSetChanged();
                // Worked example: three stored entries show the first entry's label and "+2 more".
                if (selectedList.length() > 1) {
                    moreInfoView.setText("+" + (selectedList.length() - 1) + " more");
                }
            } else {
                stageNameView.setText("");
                buttonAdapter.setOptions(new JSONArray());
                buttonAdapter.notifyDataSetChanged();
            }
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(reportActivity, ActionButtonListActivity.class);
                    intent.putExtra("options", filter.optJSONArray("options").toString());
                    intent.putExtra("filter", filter.toString());
                    // The selectedList extra is added only when a selection is stored for this
                    // filter.
                    if (reportActivity.getFilterArray(filter.optString("_id")) != null) {
                        intent.putExtra("selectedList", reportActivity.getFilterArray(filter.optString("_id")).toString());
                    }
                    reportActivity.startActivityForResult(intent, 1);
                }
            });
        }
    }

    /**
     * Called from the constructor, so reportActivity and multiSelect must already be assigned;
     * they are used as the layout context and the adapter mode.
     */
    public void setupRecyclerView() {
        RecyclerView.ItemAnimator animator = new androidx.recyclerview.widget.DefaultItemAnimator();
        // Adding and removing buttons are animated over 300 ms.
        animator.setAddDuration(300);
        animator.setRemoveDuration(300);
        LinearLayoutManager layoutManager = new LinearLayoutManager(reportActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(animator);
        buttonAdapter = new ActionButtonAdapter(multiSelect);
        recyclerView.setAdapter(buttonAdapter);
    }
}
