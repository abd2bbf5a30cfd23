/*
 * Shows a JSON array of items, taken from a field's text, in a horizontal RecyclerView backed by a
 * DownloadCenter adapter. bindData parses the array once per field _id, fills in file items
 * through AppHelper.updateFileAttributes, and stores the result in updatedValues so later binds
 * reuse it. The view, edit and delete hooks add no rows.
 */
package mobi.calrono.appsv2.fieldviews;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.DownloadCenter;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class NestedListHolder extends FieldViewHolder {
    RecyclerView recyclerView;
    DownloadCenter adapter;
    JSONArray items;
    View rootView2;

    LinearLayout holder;
    int backgroundColor;
    int greyColor;
    public NestedListHolder(View view) {
        super(view);
        this.rootView2 = view;
    }


    @Override
    public void initViews(FormFragment fragment) {
        activity = (AppFieldDisplyActivity) fragment.getActivity();
        recyclerView = rootView2.findViewById(R.id.recycler_view);
        holder = rootView2.findViewById(R.id.holder);
        divider = itemView.findViewById(R.id.line);

        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        // The adapter starts empty and is created once; each bindData swaps in that field's items.
        adapter = new DownloadCenter(fragment.getActivity(),new JSONArray());
        recyclerView.setAdapter(adapter);
        backgroundColor = Color.parseColor("#ffffff");
        greyColor = fragment.getResources().getColor(R.color.lightest_grey);
        divider.setBackgroundColor(activity.themeColors.dividerColor);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onView(FormFieldProcessor fieldProcessor, JSONArray fields, JSONObject obj, String type, JSONObject data) {

    }

    @Override
    public void onEdit(FormFieldProcessor fieldProcessor, JSONArray fields, JSONObject obj, String type, JSONObject data) {

    }

    @Override
    public void onDelete(FormFieldProcessor fieldProcessor, JSONArray fields, JSONObject obj, String type, JSONObject data) {

    }

    @Override
    public void bindData(JSONObject data, int position) {
        // A cached array skips both parsing and the file attribute updates. When parsing yields
        // null, nothing is cached and parsing is tried again on the next bind.
        items = updatedValues.get(data.optString("_id"));
        if(items==null) {
            items = AppHelper.parseJsonArray(data.optString("text"));
            if(items!=null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item.optString("type").equals("file")) {
                        AppHelper.updateFileAttributes(item,recyclerView.getContext());
                    }
                }
                updatedValues.put(data.optString("_id"),items);
            }
        }
        adapter.items = items;
        // A full refresh is used because the adapter's whole item list is replaced.
        adapter.notifyDataSetChanged();
        // "ddDisply" rows get a white background. Other rows get a grey background.
        if(data.optString("sub_type").equals("ddDisply")){
            holder.setBackgroundColor(backgroundColor);
        } else {
            holder.setBackgroundColor(greyColor);
        }
    }


}
