/*
 * Base for the timeline row holders: subclasses look up their views in bindViews, then fill them
 * per item in bind. It supplies the helpers they share: action labels, connector line margins,
 * relative date formatting, and resolving a stage id to its linked page through the stages array.
 * Each row's root view gets this holder as its click listener, which opens a linked page when the
 * row contains an assign section tagged with a stage id.
 */
package mobi.calrono.app.timeline;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class TimelineItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    /**
     * Twelve-hour time with an AM/PM marker, appended by formatDate only to "Yesterday" results.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
    public final AppActivity fragment;
    /**
     * Set only by the three-argument constructor; getLinkedPage reads it.
     */
    JSONArray stages;

    public TimelineItemHolder(AppActivity fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        itemView.setOnClickListener(this);
    }

    public TimelineItemHolder(AppActivity fragment, View itemView, JSONArray stages) {
        super(itemView);
        this.fragment = fragment;
        this.stages = stages;
        itemView.setOnClickListener(this);
    }

    public abstract void bindViews(Context context);

    public abstract void bind(JSONObject item, int pos, boolean last);

    /**
     * Matching is case-insensitive through toLowerCase, so "Submit" and "submit" map alike; any
     * other action, e.g. "linkApp", returns an empty string.
     */
    public static String getActionLabel(Context context, String action) {
        String lbl = "";
        switch (action.toLowerCase()) {
            case "create":
                lbl = context.getString(R.string.workflow_created_by);
                break;
            case "save":
                lbl = context.getString(R.string.workflow_save);
                break;
            case "assign":
                lbl = context.getString(R.string.workflow_assigned_to);
                break;
            case "forward":
                lbl = context.getString(R.string.workflow_forwarded_to);
                break;
            case "submit":
                lbl = context.getString(R.string.workflow_submitted_by);
                break;
            case "close":
                lbl = context.getString(R.string.workflow_close);
                break;
        }
        return lbl;
    }

    /**
     * Row 0 aligns the line's top with the icon's top plus a 10dp margin, so no line shows above
     * the first icon. Later rows clear that rule with anchor 0 and a zero margin, so the line
     * fills from the top. The last row ends the line at the icon's bottom. Each rule is set in
     * both branches because recycled layout params keep rules from earlier bindings.
     */
    public void applyLineMargins(View lineView, ImageView iconView, int position, boolean last) {
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) lineView.getLayoutParams());
        final Context context = lineView.getContext();
        if (position == 0) {
            params.topMargin = AppHelper.dpToPx(10, context);
            params.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
        } else {
            params.topMargin = 0;
            params.addRule(RelativeLayout.ALIGN_TOP, 0);
        }
        if (last) {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, iconView.getId());
        } else {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
        }
    }

    /**
     * Linear scan for the stage whose "_id" equals stageId, returning its "linked_page"; no match
     * logs an error and returns an empty string.
     */
    public String getLinkedPage(String stageId) {
        for (int i = 0; i < stages.length(); i++) {
            JSONObject stage = stages.optJSONObject(i);
            if (stage.optString("_id").equals(stageId)) {
                return stage.optString("linked_page");
            }
        }

        Log.e("calrono", "Stage Id not found in workflow metadata!!");
        return "";
    }

    @Override
    public void onClick(View v) {
        // Only rows whose layout contains an assign section navigate, and that section's tag must
        // hold the stage id.
        if (v.findViewById(R.id.assignSection) != null) {
            String stageID = v.findViewById(R.id.assignSection).getTag().toString();
            if (stageID != null && !stageID.trim().equals("")) {
                Bundle args = new Bundle();
                args.putString("workingCopy", fragment.getWorkingCopy().toString());
                args.putString("fieldId", getLinkedPage(stageID));
                fragment.openReportView(args);
            }
        }
    }

    /**
     * Returns the relative form of a day-month-year 24-hour timestamp, appending 12-hour time when
     * that form is "Yesterday", e.g. "Yesterday 03:15 PM". A parse failure returns an empty
     * string.
     */
    public String formatDate(String dt) {
        String datePart = "";
        try {
            datePart = DateFormatter.formatRelative(dateTimeFormat.parse(dt));
            if (datePart.equalsIgnoreCase("Yesterday")) {
                datePart += (" " + timeFormat.format(dateTimeFormat.parse(dt)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datePart;
    }
}
