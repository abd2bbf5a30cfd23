/*
 * Feeds the report filter screen's RecyclerView from a JSON array of filter descriptions.
 * getItemViewType maps each item's type string to an index. onCreateViewHolder inflates the layout
 * at that index in layoutIds, and createViewHolder picks the holder class for the same index, so
 * both tables must stay in the same order.
 */
package mobi.calrono.appsv2.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class FilterItemsAdapter extends RecyclerView.Adapter<FilterBaseViewHolder> {

    JSONArray items;
    AppReportFilterActvity activity;

    final int TYPE_USER = 0;
    final int TYPE_DATE = 1;
    final int TYPE_TAG = 2;
    final int TYPE_COMBO = 3;
    final int TYPE_ACTION_BUTTON = 4;

    /**
     * Indexed by view type: 0 user, 1 date, 2 list, 3 tags, 4 action button.
     */
    int [] layoutIds = {R.layout.filter_user, R.layout.filter_date_list_item, R.layout.filter_list,
                        R.layout.filter_tags, R.layout.filter_action_button};

    public FilterItemsAdapter(AppReportFilterActvity activity, JSONArray items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public FilterBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType==-1){
            return null;
        }

        // viewType indexes layoutIds directly, so any value outside 0 to 4 would throw.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutIds[viewType], parent, false);
        return createViewHolder(view, viewType);

    }

    public FilterBaseViewHolder createViewHolder(View view, int viewType){

        switch (viewType){
            case TYPE_USER:
                return new FilterHeaderHolder(view, activity);

            case TYPE_DATE:
                return new DateFilterViewHolder(view, activity);

            // Type 2 is the fallback for unknown types; it gets the filter_list layout with a
            // ComboFilterViewHolder.
            case TYPE_TAG:
                return new ComboFilterViewHolder(view, activity);

            // Type 3 comes from "tag" items; it gets the filter_tags layout with an
            // OptionsViewHolder.
            case TYPE_COMBO:
                return new OptionsViewHolder(view, activity);

            case TYPE_ACTION_BUTTON:
                return new FilterGroupViewHolder(view, activity, false);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(FilterBaseViewHolder holder, int position) {
        if(holder!=null){
            holder.bind(items.optJSONObject(position));
        }
    }

    @Override
    public int getItemCount() {
        return items==null? 0 : items.length();
    }

    @Override
    public int getItemViewType(int position) {

        // Assumes every position holds a JSON object. A missing type reads as an empty string and
        // falls through to the default.
        String type = items.optJSONObject(position).optString("type");

        // Types without a layout of their own use the list layout
        int viewType = 2;

        switch (type){
            case "user":
                viewType = 0;
                break;

            case "date":
                viewType = 1;
                break;

            case "tag":
                viewType = 3;
                break;

            case "comboFilters":
                viewType = 4;
                break;
        }

        return viewType;
    }
}
