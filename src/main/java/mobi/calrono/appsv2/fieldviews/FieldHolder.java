/*
 * Shows a read-only label and value row and, in onView or onDelete, expands a data-fetch field
 * into rows for the nodes it collects. bindData formats the value, either with the date patterns
 * or with a unit through AppHelper.applyPosition. It hides the holder when the text is blank, then
 * bindActions sets up to two icons by field kind: date, phone, email or coordinates. onDelete
 * fills the host's selectedNodes through collectValues and builds sub-rows while the processor is
 * held in read-only mode. It adds a "+ N more" row when more than one node was found and not every
 * new row is hidden.
 */
package mobi.calrono.appsv2.fieldviews;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldHolder extends FieldViewHolder {

    View tempView;
    RelativeLayout holder;
    ImageView firstIcon;
    ImageView secondIcon;
    /**
     * Holds the _id of the field that turned read-only mode on in onDelete. Read-only is turned
     * off again only when this matches the current field's _id.
     */
    String lastParentId = "";

    int titleColor;
    int dimColor;

    public FieldHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }


    private View.OnClickListener createDateClickListener(JSONObject fieldData) {
        return new DateTimeClickListener(this, fieldData);
    }

    private void bindActions(JSONObject fieldData) {
        // The checks run in this order, so a date field that also has a phone or email flag gets
        // only the calendar icon.
        if (fieldData.optString("type").equals("date") || fieldData.optString("type").equals("dateTime")) {
            firstIcon.setVisibility(View.GONE);
            secondIcon.setVisibility(View.VISIBLE);
            subLabelView.setTextColor(titleColor);
            secondIcon.setImageResource(R.drawable.due_date_added_vector);
            secondIcon.setOnClickListener(createDateClickListener(fieldData));
        } else if (fieldData.optBoolean("phone")) {
            firstIcon.setVisibility(View.VISIBLE);
            secondIcon.setVisibility(View.VISIBLE);
            firstIcon.setImageResource(R.drawable.message_blue_vector);
            secondIcon.setImageResource(R.drawable.call_vector);
            subLabelView.setTextColor(titleColor);
            // The tags come from the sub label's current text, so bindActions has to run after
            // bindData has set that text.
            firstIcon.setTag(subLabelView.getText().toString());
            secondIcon.setTag(subLabelView.getText().toString());
            firstIcon.setOnClickListener(createMessageListener());
            secondIcon.setOnClickListener(createCallListener());

        } else if (fieldData.optBoolean("email")) {
            firstIcon.setVisibility(View.GONE);
            secondIcon.setVisibility(View.VISIBLE);
            secondIcon.setImageResource(R.drawable.email_vector);
            subLabelView.setTextColor(dimColor);
            String tag = subLabelView.getText().toString();
            secondIcon.setTag(tag);
            secondIcon.setTag(subLabelView.getText().toString());
            secondIcon.setOnClickListener(createEmailListener());
        } else if (fieldData.has("lat")) {
            LatLng latLng = getLatLng();
            subLabelView.setTextColor(dimColor);
            if (latLng != null && !Double.isNaN(latLng.latitude) && !Double.isNaN(latLng.longitude)) {
                bindMapIntent(secondIcon, latLng);
                firstIcon.setVisibility(View.GONE);
                secondIcon.setVisibility(View.VISIBLE);
                secondIcon.setImageResource(R.drawable.location_vector);
            } else {
                firstIcon.setVisibility(View.GONE);
                secondIcon.setVisibility(View.GONE);
                subLabelView.setTextColor(Color.parseColor("#323232"));
            }
        } else {
            firstIcon.setVisibility(View.GONE);
            secondIcon.setVisibility(View.GONE);
            subLabelView.setTextColor(Color.parseColor("#323232"));
        }
    }

    private View.OnClickListener createCallListener() {
        return new DialClickListener(this);
    }

    private View.OnClickListener createEmailListener() {
        return new EmailClickListener(this);
    }

    @Override
    public void initViews(FormFragment fragment) {
        this.fragment = fragment;
        this.activity = (AppFieldDisplyActivity) fragment.getActivity();
        // Both colors are resolved once per holder, not once per bind.
        titleColor = this.activity.getResources().getColor(R.color.calrono_title);
        dimColor = Color.parseColor("#323232");

        labelView = (AutoHideTextView) rootView.findViewById(R.id.field1);
        subLabelView = rootView.findViewById(R.id.field2);
        holder = rootView.findViewById(R.id.holder);

        firstIcon = rootView.findViewById(R.id.icon1);
        secondIcon = rootView.findViewById(R.id.icon2);
        tempView = rootView.findViewById(R.id.temp);
        divider = rootView.findViewById(R.id.line);
        applyTheme();
    }

    @Override
    public void onDelete(FormFieldProcessor fieldProcessor, JSONArray fields, JSONObject obj, String type, JSONObject data) {
        // selectedNodes is reset first so that nodes collected for an earlier field do not leak
        // into this one.
        fieldProcessor.getHost().selectedNodes = new LinkedHashMap<>();
        JSONArray nodes = collectValues(fieldProcessor, obj, data);
        // count marks where this field's new rows begin in fields. allHidden checks only from that
        // index onward.
        int count = fields.length();
        JSONArray displayFields = obj.optJSONArray("display_fields");
        if (nodes.length() > 0) {
            // With several nodes a user-list row is added first. With a single node that row is
            // skipped.
            if (nodes.length() > 1) {
                JSONObject userObj = fieldProcessor.buildUserList(nodes);
                fields.put(userObj);
            }
            if (!fieldProcessor.isReadOnly()) {
                // Only the call that found read-only mode off records its _id, so a call that
                // starts already read-only leaves it on when done.
                lastParentId = obj.optString("_id");
            }
            fieldProcessor.setReadOnly(true);
            for (int k = 0; k < nodes.length(); k++) {
                // Rows are built from copies made by a string round trip, so the builder cannot
                // change the originals. The loop stops after the first node whose last added row
                // is not a user row, so usually only one node is expanded and the rest are covered
                // by the more row.
                fieldProcessor.buildFieldsWithPrefix(AppHelper.parseJsonArray(displayFields.toString()), AppHelper.parseJsonObject(nodes.optJSONObject(k).toString()), "dataFetchSub", "");
                JSONObject jo = fields.optJSONObject(fields.length() - 1);
                if (jo != null && !jo.optString("type").equals("user")) {
                    break;
                }
            }
            if (lastParentId.equals(obj.optString("_id"))) {
                fieldProcessor.setReadOnly(false);
            }
        }
        if (nodes.length() > 1) { //this is to check if rest of the records are hidden
            if (!allHidden(count, fields)) {
                JSONObject moreRow = AppHelper.parseJsonObject(obj.toString());
                AppHelper.putJsonValue(moreRow, "type", "dataFetchDetail");
                AppHelper.putJsonValue(moreRow, "nodes", nodes);
                AppHelper.putJsonValue(moreRow, "display_fields", displayFields);
                // For example, 4 nodes give "+ 3 more". moreRow is a copy of obj that also carries
                // every node, with the type changed to dataFetchDetail.
                AppHelper.putJsonValue(moreRow, "text", "+ " + (nodes.length() - 1) + " more");
                fields.put(moreRow);
            }
        }

    }

    /**
     * Returns an empty string for any other type, and bindData then skips date parsing. Each
     * pattern pairs with the display pattern of the same type below.
     */
    public String getDateParsePattern(String type) {
        String inputPattern = "";
        switch (type) {
            case "date":
                inputPattern = "dd-MM-yyyy";
                break;
            case "dateTime":
                inputPattern = "dd-MM-yyyy HH:mm:ss";
                break;
            case "time":
                inputPattern = "HH:mm";
                break;
        }
        return inputPattern;
    }

    public String getDateDisplayPattern(String type) {
        String outputPattern = "";
        switch (type) {
            case "date":
                outputPattern = "dd MMM yyyy";
                break;
            case "dateTime":
                outputPattern = "dd MMM yyyy hh:mm a";
                break;
            case "time":
                outputPattern = "hh:mm a";
                break;
        }
        return outputPattern;
    }

    /**
     * Each coordinate is NaN when missing or non-numeric; bindActions checks for that.
     */
    public LatLng getLatLng() {
        double lat = data.optDouble("lat");
        double lon = data.optDouble("lon");
        return new LatLng(lat, lon);
    }


    public View.OnClickListener createMessageListener() {
        return new MessageClickListener(this);
    }

    @Override
    public void onView(FormFieldProcessor fieldProcessor, JSONArray fields, JSONObject obj, String type, JSONObject data) {

        // View mode expands the field exactly as onDelete does.
        onDelete(fieldProcessor, fields, obj, type, data);


    }

    @Override
    public void refresh() {

    }

    @Override
    public void onEdit(FormFieldProcessor fieldProcessor, JSONArray fields, JSONObject obj, String type, JSONObject data) {
    }

    @Override
    public void bindData(JSONObject obj, int position) {
        this.data = obj;
        this.labelView.setText(obj.optString("lbl"));
        String text = obj.optString("text");
        // Only rows that carry sub_type are reformatted. For example, a date-typed value in
        // day-month-year digits is shown with an abbreviated month name, in English because
        // Locale.US is used.
        if (obj.has("sub_type")) {
            String inputPattern = getDateParsePattern(obj.optString("type"));
            String outputPattern = getDateDisplayPattern(obj.optString("type"));
            if (!inputPattern.equals("")) {

                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);
                Date date = null;
                String str = null;

                try {
                    date = inputFormat.parse(text);
                    str = outputFormat.format(date);
                    subLabelView.setText(str);
                } catch (ParseException e) {
                    e.printStackTrace();
                    subLabelView.setText(text);
                }
            } else {
                if(obj.optJSONObject("unit")!=null){
                    text= AppHelper.applyPosition(text,obj.optJSONObject("unit"));
                    subLabelView.setText(text);
                }else {
                    subLabelView.setText(text);
                }
            }
        } else {
            subLabelView.setText(text);

        }

        // Blank or whitespace-only text hides the whole holder, label included.
        if (text.trim().equals("")) {
            holder.setVisibility(View.GONE);
        } else {
            holder.setVisibility(View.VISIBLE);

        }

        bindActions(obj);
        // Rows flagged dataFetchSub get the sub-field background color. All other rows get the
        // normal field background.
        if(obj.optBoolean("dataFetchSub")) {
            rootView.setBackgroundColor(activity.themeColors.subFieldBackground);
        }else{
            rootView.setBackgroundColor(activity.themeColors.fieldBackground);
        }
    }

    private void bindMapIntent(View secondIcon, LatLng latLng) {
        secondIcon.setOnClickListener(new MapLinkClickListener(this, latLng));

    }



    /**
     * Returns true when every row from lastFetchIndex to the end has hidden set to true. It also
     * returns true when no rows were added, because the loop body never runs.
     */
    private boolean allHidden(int lastFetchIndex, JSONArray rows) {
        boolean isHidden = true;
        for (int j = rows.length() - 1; j >= lastFetchIndex; j--) {
            JSONObject curr = rows.optJSONObject(j);
            if (!curr.optBoolean("hidden")) {
                isHidden = false;
                break;
            }
        }
        return isHidden;
    }

    /**
     * In report view, nodes are collected from data itself. Otherwise they are collected for each
     * user node, and selectedNodes is added once after all passes.
     */
    private JSONArray collectValues(FormFieldProcessor fieldProcessor, JSONObject obj, JSONObject data) {
        JSONArray userNodes = new JSONArray();
        if (obj.optBoolean("reportView")) {
            fieldProcessor.getHost().collectOfflineNodes(data, obj.optString("source_id"));
            for (Map.Entry<String, JSONObject> e : fieldProcessor.getHost().selectedNodes.entrySet()) {
                userNodes.put(e.getValue());
            }
        }else {
            // Every pass adds to the same selectedNodes map, so nodes with the same key from
            // different users merge into one entry. The order is insertion order, since onDelete
            // installed a LinkedHashMap.
            JSONArray users = fieldProcessor.getHost().getUserNodes();
            for (int j = 0; j < users.length(); j++) {
                fieldProcessor.getHost().collectOfflineNodes(users.optJSONObject(j), obj.optString("source_id"));
            }
            for (Map.Entry<String, JSONObject> e : fieldProcessor.getHost().selectedNodes.entrySet()) {
                userNodes.put(e.getValue());
            }
        }

        return userNodes;
    }

}
