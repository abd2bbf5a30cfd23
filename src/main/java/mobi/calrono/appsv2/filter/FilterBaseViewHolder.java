/*
 * Common base for the report filter list's row holders. It keeps the host AppReportFilterActvity
 * and requires each subclass to fill its views from one filter JSON object in bind.
 */
package mobi.calrono.appsv2.filter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

public abstract class FilterBaseViewHolder extends RecyclerView.ViewHolder {
    AppReportFilterActvity activity;
    public FilterBaseViewHolder(View itemView, AppReportFilterActvity activity) {
        super(itemView);
        this.activity = activity;
    }

    public abstract void bind(JSONObject json);
}
