/*
 * Shows up to three column header labels from the "headers" array. The first header always fills
 * the left label. With exactly two headers the second goes to the right label and the middle is
 * hidden; with three or more the second and third fill the middle and right labels. Update,
 * refresh and filter callbacks do nothing for this row.
 */
package mobi.calrono.app.misdashboard.rows;

import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.misdashboard.DashboardFragment;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ViewHolder to display the labels of the column headers
 */
public class LabelsViewHolder extends DashboardViewHolder {

    /**
     * Left column header text
     */
    public TextView firstLabel;
    /**
     * Middle column header text
     */
    public TextView secondLabel;
    /**
     * Right column header text
     */
    public TextView thirdLabel;

    /**
     * Constructs the viewholder with given view.
     *
     * @param itemView    View to bind viewholder
     */
    public LabelsViewHolder(View itemView) {
        super(itemView);
        this.firstLabel = (TextView) itemView.findViewById(R.id.label1);
        this.secondLabel = (TextView) itemView.findViewById(R.id.label2);
        this.thirdLabel = (TextView) itemView.findViewById(R.id.label3);
    }

    @Override
    public void bind(JSONObject params, DashboardFragment dashboard, int position) {
        JSONArray headers = params.optJSONArray("headers");
        JSONObject col1 = headers.optJSONObject(0);
        JSONObject col2;

        this.firstLabel.setText(col1.optString("lbl"));

        col1 = headers.optJSONObject(1);

        // Headers [Name, Total] show "Name" on the left and "Total" on the right, with the middle
        // label gone.
        if (headers.length() == 2) {
            this.thirdLabel.setText(col1.optString("lbl"));
            this.secondLabel.setVisibility(View.GONE);
        } else if (col1 != null) {
            this.secondLabel.setText(col1.optString("lbl"));
            this.secondLabel.setVisibility(View.VISIBLE);
        }
        if (headers.length() > 2) {
            col2 = headers.optJSONObject(2);
            this.thirdLabel.setText(col2.optString("lbl"));
            this.thirdLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateItem(JSONObject params, int position) {

    }

    @Override
    public void onFilterClick(int item, JSONObject widgetData, JSONObject filterData) {
    }

    @Override
    public void refreshItem(JSONArray params, int position) {

    }
}
