/*
 * Lists a filter's options in a ListView, one row per JSON item, showing its lbl text and a
 * checkbox icon driven by the item's selected flag. Rows are recycled through the view tag. Clicks
 * are handled by reading items directly, which is why getItem returns null and getItemId returns
 * 0.
 */
package mobi.calrono.appsv2.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterListAdapter extends BaseAdapter {

    JSONArray items;
    FilterListActivity activity;

    public FilterListAdapter(FilterListActivity activity, JSONArray items) {
        this.items=items;
        this.activity=activity;
    }

    @Override
    public int getCount() {
        return items==null? 0 : items.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterListViewHolder holder;

        // Only a freshly inflated row needs its views looked up and its typeface set. A recycled
        // row keeps both and is reached through its tag.
        if(convertView==null){
            convertView = activity.getLayoutInflater().inflate(R.layout.filter_user_list, parent, false);
            holder = new FilterListViewHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivOption);
            holder.nameText.setTypeface(activity.theme.fonts.getTypeface());

            convertView.setTag(holder);

        }
        else{
            holder = (FilterListViewHolder) convertView.getTag();
        }

        JSONObject filterItem = items.optJSONObject(position);
        holder.nameText.setText(filterItem.optString("lbl"));

        // Both branches set the icon, since a recycled row may still show the previous item's
        // state.
        if(filterItem.optBoolean("selected", false)){
            holder.checkIcon.setImageResource(R.drawable.rmb_checkbox_selected);
        }
        else{
            holder.checkIcon.setImageResource(R.drawable.rmb_checkbox_unselected);
        }

        return convertView;
    }

    static class FilterListViewHolder{
        private TextView nameText;
        private ImageView checkIcon;
    }
}
