/*
 * Renders a workflow stage row, choosing the circle icon and its tint from the stage's closed and
 * lastStage flags. The layout's own icon drawable and the resolved colours are captured once in
 * the constructor, so each bind can restore them on a recycled row. bindViews must run before
 * bind.
 */
package mobi.calrono.app.timeline;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;

import org.json.JSONObject;

public class PendingStageHolder extends TimelineItemHolder {
    View itemView, lineView;
    TextView titleView, subtitleView;
    ImageView iconView;
    RelativeLayout titleBackground;
    private Drawable defaultIcon;
    int workflowPendingColor, approvedColor, pendingColor, lightGrayColor, lightBlueColor;

    public PendingStageHolder(AppActivity fragment, View itemView) {
        super(fragment, itemView);
        this.itemView = itemView;
        // Read from the freshly inflated layout before any image swap, so defaultIcon can put it
        // back after a closed stage used this row.
        defaultIcon = ((ImageView) itemView.findViewById(R.id.circleView)).getDrawable();

        workflowPendingColor = fragment.getResources().getColor(R.color.workflow_pending);
        approvedColor = fragment.getResources().getColor(R.color.approved);
        pendingColor = fragment.getResources().getColor(R.color.pending);
        lightGrayColor = Color.parseColor("#e8ebef");
        lightBlueColor = Color.parseColor("#d8ecfc");
    }

    @Override
    public void bindViews(Context context) {
        titleView = itemView.findViewById(R.id.title1);
        subtitleView = itemView.findViewById(R.id.title2);
        iconView = itemView.findViewById(R.id.circleView);
        lineView = itemView.findViewById(R.id.line);
        titleBackground = itemView.findViewById(R.id.titleBg);
    }

    @Override
    public void bind(JSONObject item, int pos, boolean last) {
        titleView.setText(item.optString("name"));
        // The background and subtitle are reset on every bind so a recycled row keeps nothing from
        // an earlier item.
        titleBackground.setBackgroundColor(lightBlueColor);
        subtitleView.setText("");

        // Closed stage: close icon with the workflow-pending tint. Open last stage: default icon,
        // pending tint, no date. Any other stage: default icon, approved tint and the formatted
        // "at" time.
        if (item.optBoolean("closed")) {
            iconView.setImageResource(R.drawable.workflow_close_vector);
            iconView.setColorFilter(workflowPendingColor);
        } else {
            iconView.setImageDrawable(defaultIcon);
            if (item.optBoolean("lastStage")) {
                iconView.setColorFilter(pendingColor);
            } else {
                iconView.setColorFilter(approvedColor);

                subtitleView.setText(formatDate(item.optString("at")));
            }
        }


        // The line's bottom is keyed to lastStage rather than the adapter's last flag, so the line
        // stops at the icon of the final workflow stage.
        applyLineMargins(lineView, iconView, pos, item.optBoolean("lastStage"));


    }
}
