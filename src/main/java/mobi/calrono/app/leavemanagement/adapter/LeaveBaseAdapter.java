/*
 * A ListView adapter over a public JSONArray. A null array counts as empty, item ids are their
 * positions, and getView returns the given view unchanged.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;

public class LeaveBaseAdapter extends BaseAdapter {

    public boolean loaded;
    public JSONArray items;

    @Override
    public int getCount() {
        // A null items gives a count of 0, and getItem then returns null for every position.
        return items!=null?items.length():0;
    }

    @Override
    public Object getItem(int position) {
        return items!=null?items.optJSONObject(position):null;
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
       // Builds no row. It returns the convertView it was given, which is null when no view is
       // recycled.
       return view;

    }
}
