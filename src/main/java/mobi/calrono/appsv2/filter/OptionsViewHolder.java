/*
 * Shows one option filter row as a label plus a read-only horizontal strip of the values already
 * chosen for it. The row and its inner layout both open the option list through
 * OptionsClickListener. bind refreshes the label and the strip from the values the activity stores
 * under the filter's _id.
 */
package mobi.calrono.appsv2.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionsViewHolder extends FilterBaseViewHolder {

    View itemView;
    RecyclerView recyclerView;
    TextView label;
    TagListAdapter tagsAdapter;
    JSONObject filter;
    LinearLayout holder;

    public OptionsViewHolder(View itemView, AppReportFilterActvity activity) {
        super(itemView, activity);
        this.itemView = itemView;
        this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        this.label = (TextView) itemView.findViewById(R.id.lbl);
        this.holder = (LinearLayout) itemView.findViewById(R.id.holder);

        initRecyclerView();

        // Listeners are attached once here and read filter at click time, so a click before the
        // first bind would find it null.
        this.itemView.setOnClickListener(createClickListener());
        holder.setOnClickListener(createClickListener());
    }

    @Override
    public void bind(JSONObject filter){
        this.filter = filter;
        this.label.setText(filter.optString("lbl"));

        // If this returns null, the adapter counts zero items and the strip is empty.
        tagsAdapter.setTags(activity.getFilterArray(filter.optString("_id")));
        tagsAdapter.notifyDataSetChanged();
    }

    public View.OnClickListener createClickListener(){
        return new OptionsClickListener(this);
    }

    public void initRecyclerView() {
        RecyclerView.ItemAnimator itemAnimator = new androidx.recyclerview.widget.DefaultItemAnimator();

        itemAnimator.setAddDuration(300);
        itemAnimator.setRemoveDuration(300);

        LinearLayoutManager linearLayoutManger = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);

        recyclerView.setLayoutManager(linearLayoutManger);

        recyclerView.setItemAnimator(itemAnimator);

        // Starts with an empty array so the strip shows nothing before bind runs.
        tagsAdapter = new TagListAdapter(new JSONArray());
        recyclerView.setAdapter(tagsAdapter);
    }
}
