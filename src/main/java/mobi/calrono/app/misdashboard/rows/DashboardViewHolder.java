package mobi.calrono.app.misdashboard.rows;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.misdashboard.DashboardFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base class for the viewholders of dashboard rows.
 */
public abstract class DashboardViewHolder extends RecyclerView.ViewHolder {
    /**
     * View associated with this viewholder.
     */
    public View itemView;
    /**
     * Position of viewholder.
     */
    public int position;

    /**
     * Constructs the viewholder with given view.
     *
     * @param itemView    View to bind viewholder
     */
    public DashboardViewHolder(View itemView) {
        // Subclasses set position in bind. Filter intents send it back as "viewHolderPosition".
        super(itemView);
        // This field hides RecyclerView.ViewHolder.itemView, and both hold the same view.
        this.itemView = itemView;
    }

    /**
     * Binds given view with viewholder with given dataset and dashboard fragment.
     *
     * @param params    Dataset to be bind with viewholder
     * @param fragment  Dashboard fragment in which viewholder is loaded
     * @param position  Position of viewholder in recycler view
     */
    public abstract void bind(JSONObject params, DashboardFragment fragment, int position);

    /**
     * Updates the viewholder with given dataset.
     *
     * @param params    Dataset to be bind with viewholder
     * @param position  Position of viewholder in recycler view
     */
    public abstract void updateItem(JSONObject params, int position);

    /**
     * Handler for filter click.
     *
     * @param item  Item in which filter click happened
     * @param params Data associated with viewholder
     * @param filter Filter attributes for the data associated with viewholder
     */
    public abstract void onFilterClick(int item, JSONObject params, JSONObject filter);

    /**
     * Requests to refresh item with given dataset in a viewholder.
     *
     * @param item  Dataset of the items
     * @param position Position in list
     */
    public abstract void refreshItem(JSONArray item, int position);
}
