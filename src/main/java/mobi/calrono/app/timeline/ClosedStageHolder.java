/*
 * Renders one timeline row as either a closed marker or a plain stage label, then trims the
 * connector line through the base class. bindViews must run before bind, since bind writes to the
 * views it looks up.
 */
package mobi.calrono.app.timeline;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;

import org.json.JSONObject;

public class ClosedStageHolder extends TimelineItemHolder  {
    TextView nameView, dateView;
    ImageView iconView;
    View lineView, itemView;

    public ClosedStageHolder(AppActivity fragment, View itemView) {
        super(fragment, itemView);
        this.itemView = itemView;
    }

    @Override
    public void bindViews(Context context) {
        lineView = itemView.findViewById(R.id.line);
        iconView = itemView.findViewById(R.id.circleView);
        nameView = itemView.findViewById(R.id.name);
        dateView = itemView.findViewById(R.id.date);
    }

    @Override
    public void bind(JSONObject item, int pos, boolean last) {
        // Closed items show a fixed title with the formatted "at" time; others show "lbl" and hide
        // the date, so a recycled row keeps no stale date.
        if (item.optBoolean("closed")) {
            nameView.setText("Closed");
            dateView.setText(formatDate(item.optString("at")));
            dateView.setVisibility(View.VISIBLE);
        } else {
            nameView.setText(item.optString("lbl"));
            dateView.setVisibility(View.GONE);
        }

        applyLineMargins(lineView, iconView, pos, last);
    }
}
