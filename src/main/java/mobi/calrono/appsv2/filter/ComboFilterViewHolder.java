/*
 * Holds one removable-tag filter row: a label plus a horizontal strip of the values picked so far.
 * bind points the row and its TagsAdapter at a filter JSON and loads that filter's current values
 * from the report activity by _id. It then makes the row open the picker through
 * ComboFilterClickListener.
 */
package mobi.calrono.appsv2.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class ComboFilterViewHolder extends FilterBaseViewHolder {

    View itemView;
    AppReportFilterActvity reportActivity;
    TextView label;
    JSONObject filter;
    RecyclerView recyclerView;
    TagsAdapter tagsAdapter;
    LinearLayout holder;

    public ComboFilterViewHolder(View itemView, AppReportFilterActvity activity) {
        super(itemView, activity);
        this.itemView = itemView;
        // Must be set before initRecyclerView, which uses it as the context for the layout manager
        // and the adapter.
        this.reportActivity= activity;
        this.label = (TextView) itemView.findViewById(R.id.lbl);
        this.holder = (LinearLayout) itemView.findViewById(R.id.holder);
        this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

        initRecyclerView();
    }

    @Override
    public void bind(JSONObject filter) {
        this.filter = filter;

        label.setText(filter.optString("lbl"));

        // The adapter needs the filter so that a tag removal can write the shorter list back under
        // this filter's _id.
        tagsAdapter.setFilter(filter);

        tagsAdapter.setTags(reportActivity.getFilterArray(filter.optString("_id")));
        tagsAdapter.notifyDataSetChanged();
        // The listener reads holder.filter only at click time, so it sees the filter from the
        // latest bind.
        itemView.setOnClickListener(new ComboFilterClickListener(this));
    }

    public void initRecyclerView() {

        RecyclerView.ItemAnimator itemAnimator = new androidx.recyclerview.widget.DefaultItemAnimator();
        itemAnimator.setAddDuration(300);
        itemAnimator.setRemoveDuration(300);

        LinearLayoutManager linearLayoutManger = new LinearLayoutManager(reportActivity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManger);
        recyclerView.setItemAnimator(itemAnimator);

        tagsAdapter = new TagsAdapter(reportActivity);
        recyclerView.setAdapter(tagsAdapter);
    }
}
