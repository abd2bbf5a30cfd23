package mobi.calrono.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The users a workflow stage can be assigned to. The server's list is set in data; items is what
 * the list shows and what a tap picks from.
 */
public class WorkflowAssignAdapter extends BaseAdapter {

    public JSONArray data = new JSONArray();
    public JSONArray items = new JSONArray();

    @Override
    public void notifyDataSetChanged() {
        items = data;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        return items.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workflow_assign_row, parent, false);
        }
        JSONObject user = items.optJSONObject(position);
        ((TextView) view.findViewById(R.id.name)).setText(user.optString("firstname") + " " + user.optString("lastname"));
        ((TextView) view.findViewById(R.id.designation)).setText(user.optString("designation"));
        return view;
    }
}
