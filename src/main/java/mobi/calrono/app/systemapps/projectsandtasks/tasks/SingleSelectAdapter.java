/*
 * Shows a list of JSON objects as radio rows titled by each object's "title", with one row checked
 * at a time. On bind a row is checked when its value under valueKey equals selectedValue; when the
 * user checks a row, the previously checked button is unchecked, that item and its value become
 * the selection, and the ProjectTaskForm is marked changed and refreshed. getSelectedItem returns
 * the item last checked or bound as matching, or null before either happens.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskForm;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.json.JSONObject;

public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.SingleSelectViewHolder> {

    private ArrayList<JSONObject> items;
    private JSONObject selectedItem = null;
    private String valueKey;
    /**
     * The button last checked, kept so that the next choice can uncheck it.
     */
    private RadioButton selectedButton = null;
    private String selectedValue;
    private ProjectTaskForm listener;

    public SingleSelectAdapter(ArrayList<JSONObject> items, String valueKey, String selectedValue, ProjectTaskForm listener) {
        this.items = items;
        this.valueKey = valueKey;
        this.selectedValue = selectedValue;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public JSONObject getSelectedItem() {
        return selectedItem;
    }

    @Override
    public SingleSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_select_list_item, parent, false);
        return new SingleSelectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SingleSelectViewHolder holder, int position) {
        holder.bind(position);
    }

    class SingleSelectViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;
        private TextView titleView;

        SingleSelectViewHolder(View itemView) {
            super(itemView);
            this.radioButton = itemView.findViewById(R.id.radioButton);
            this.titleView = itemView.findViewById(R.id.title);
            titleView.setTypeface(RobotoTypefaces.getInstance(itemView.getContext()).getMedium());
            titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
        }

        void bind(int position) {
            // The listener is detached first so that the setChecked calls below do not run
            // onItemChecked and mark the form changed.
            radioButton.setOnCheckedChangeListener(null);
            if (items.get(position).optString(valueKey).equals(selectedValue)) {
                radioButton.setChecked(true);
                selectedItem = items.get(position);
                selectedButton = radioButton;
            } else {
                radioButton.setChecked(false);
            }
            titleView.setText(items.get(position).optString("title"));
            // The adapter position is stored on the button and read back in onItemChecked to find
            // the item.
            radioButton.setTag(position);
            radioButton.setOnCheckedChangeListener((view, isChecked) -> onItemChecked(view));
        }

        private void onItemChecked(CompoundButton acv) {
            if (selectedButton != null) {
                selectedButton.setChecked(false);
            }
            selectedButton = (RadioButton) acv;
            int position = (Integer) acv.getTag();
            selectedItem = items.get(position);
            // Updating selectedValue makes later binds check only this item's row.
            selectedValue = selectedItem.optString(valueKey);
            // hasChanges marks the form modified before the form is asked to refresh.
            listener.hasChanges = true;
            listener.refreshActivity();
        }
    }
}
