/*
 * Shows a filter's options as a row of tappable labels backed by a JSONArray, where each option
 * object carries "lbl", "_id" and a "selected" flag. A label is drawn white on the title colour
 * when its option is flagged selected, or when its id is in the preselected list given to
 * setSelectedIds. In that second case the flag is written into the option and the id is removed
 * from the list. In multi-select mode a tap flips the option's flag in place and rebinds every
 * row, so the JSON objects themselves hold the selection.
 */
package mobi.calrono.appsv2.filter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the view holders. A null array gives zero items.
     */
    JSONArray options;
    boolean multiSelect;
    /**
     * Ids still waiting to be marked selected. Each id is removed once its row applies it, so the
     * list shrinks as rows bind.
     */
    ArrayList<String> selectedIds = new ArrayList<>();

    ActionButtonAdapter(boolean multiSelect){
        this.multiSelect = multiSelect;
    }

    public void setOptions(JSONArray options) {
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ActionButtonViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.filter_action_button_item, null, false);
        return new ActionButtonViewHolder(view);
    }

    public class ActionButtonViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public ActionButtonViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.lbl);
        }

        public void bind(int position) {
            JSONObject json = options.optJSONObject(position);
            if(json != null) {
                label.setText(json.optString("lbl"));
            }

            // A preselected id is consumed once and stored as the "selected" flag on the option
            if(json.optBoolean("selected") || selectedIds.contains(json.optString("_id"))) {
                selectedIds.remove(json.optString("_id"));
                AppHelper.putJsonValue(json, "selected", true);
                label.setTextColor(Color.WHITE);
                label.setBackgroundColor(androidx.core.content.ContextCompat.getColor(label.getContext(), R.color.calrono_title));
            } else {
                label.setTextColor(Color.BLACK);
                label.setBackgroundColor(androidx.core.content.ContextCompat.getColor(label.getContext(), R.color.lighter_grey));
            }

            // The position is kept on the view so the click handler reads the row that was
            // actually tapped.
            label.setTag(position);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In single-select mode a tap changes nothing here.
                    if(multiSelect) {
                        int position = (Integer) view.getTag();
                        AppHelper.putJsonValue(options.optJSONObject(position), "selected", !options.optJSONObject(position).optBoolean("selected"));
                        // A whole-set refresh reruns bind, which recolours the toggled label from
                        // its new flag.
                        ActionButtonAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * A null list keeps the current one. The caller's list is kept by reference, so the removals
     * in bind shrink the caller's list too.
     */
    public void setSelectedIds(ArrayList<String> selectedIdList) {
        if(selectedIdList != null) {
            selectedIds = selectedIdList;
        }
    }
}
