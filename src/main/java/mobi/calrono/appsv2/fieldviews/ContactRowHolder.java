/*
 * Binds one contact row: three labels and a profile picture built from the node's summary_fields
 * layouts, each resolved against a record, plus click handling. bindData picks the path by the
 * node's dd flag. A dd node reads one object, either dataFetchData or the activity's current node
 * under _id, through bindSummaryLabels. Any other node reads dataFetchData or the entry at index
 * of the array under _id, through bindLabelsFallback. Both paths call loadProfileImage and fill
 * labels with copy-then-resolve helpers, while resolveParentData turns the row's parent record
 * into the JSON string that openDetails and launchDetailActivity hand to the next screen.
 */
package mobi.calrono.appsv2.fieldviews;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FieldValueFormatter;
import mobi.calrono.appsv2.FieldValueResolver;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactRowHolder extends FieldViewHolder {

    TextView topLabel, centerLabel, bottomLabel;
    View profileSection, contactView;
    CircularImageView profilePic;
    /**
     * Resolves summary_fields layouts against a record; used for every label and for the name
     * shown beside the profile picture.
     */
    FieldValueResolver summaryFormatter;
    FieldValueFormatter rowHelper;

    public ContactRowHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        summaryFormatter = new FieldValueResolver("summary_fields");
        rowHelper=new FieldValueFormatter("summary_fields");
    }

    @Override
    public void initViews(FormFragment fragment) {
        this.fragment = fragment;
        activity = (AppFieldDisplyActivity) fragment.getActivity();

        topLabel = itemView.findViewById(R.id.top);
        centerLabel = itemView.findViewById(R.id.center);
        bottomLabel = itemView.findViewById(R.id.bottom);
        profileSection = itemView.findViewById(R.id.profileSection);
        divider = itemView.findViewById(R.id.line);
        contactView = itemView.findViewById(R.id.contactView);
        profilePic = (CircularImageView) itemView.findViewById(R.id.profilePic);
        applyTheme();
        // Only the center and bottom labels are switched to the regular typeface here; the top
        // label keeps whatever applyTheme gave it.
        centerLabel.setTypeface(typefaces.getRegular());
        bottomLabel.setTypeface(typefaces.getRegular());

    }

    /**
     * Works on a copy of the layout. resolveValue leaves its argument unchanged, so resolving the
     * node's own summary_fields entries directly, as loadProfileImage does, is just as safe.
     */
    private String formatLabel(JSONObject layout, JSONObject data){
        JSONObject layoutCopy=AppHelper.parseJsonObject(layout.toString());
        return summaryFormatter.resolveValue(layoutCopy, data).toString();
    }



    /**
     * Fills the labels for a dd node. this.data is the node config holding the layouts under
     * summary_fields, while the data argument is the record they are resolved against. A label
     * whose layout key is missing keeps the blank text set by clearLabels.
     */
    private void bindSummaryLabels(JSONObject data){
        loadProfileImage(data);
        if (this.data.optJSONObject("summary_fields") != null) {
            if (this.data.optJSONObject("summary_fields").optJSONObject("leftTopLbl") != null) {
                topLabel.setText(formatLabelAlt(this.data.optJSONObject("summary_fields").optJSONObject("leftTopLbl"),data));
            }
            if (this.data.optJSONObject("summary_fields").optJSONObject("leftMiddleLbl") != null) {
                centerLabel.setText(formatLabelAlt(this.data.optJSONObject("summary_fields").optJSONObject("leftMiddleLbl"),data));
            }
            if (this.data.optJSONObject("summary_fields").optJSONObject("leftBottomLbl") != null) {
                bottomLabel.setText(formatLabelAlt(this.data.optJSONObject("summary_fields").optJSONObject("leftBottomLbl"),data));
            }
        }
    }

    /**
     * Fills the labels for a list or fetched entry. Unlike bindSummaryLabels it expects this.data
     * to carry a summary_fields object. A failure while loading the picture is swallowed, so the
     * labels are still filled.
     */
    private void bindLabelsFallback(JSONObject data) {
        try {
            loadProfileImage(data);
        } catch (Exception ignored) {
        }

        if (this.data.optJSONObject("summary_fields").optJSONObject("leftTopLbl") != null) {
            topLabel.setText(formatLabel(this.data.optJSONObject("summary_fields").optJSONObject("leftTopLbl"), data));
        }
        if (this.data.optJSONObject("summary_fields").optJSONObject("leftMiddleLbl") != null) {
            centerLabel.setText(formatLabel(this.data.optJSONObject("summary_fields").optJSONObject("leftMiddleLbl"), data));
        }
        if (this.data.optJSONObject("summary_fields").optJSONObject("leftBottomLbl") != null) {
            bottomLabel.setText(formatLabel(this.data.optJSONObject("summary_fields").optJSONObject("leftBottomLbl"), data));
        }


    }

    /**
     * Builds a small profile object for FeedUtils.bindProfilePic from the image and name layouts.
     * The resolved image value is parsed as a JSON array, and the filepath of its first element
     * becomes profile_pic_thumbnail; a value of [{"filepath":"a.jpg"},{"filepath":"b.jpg"}] yields
     * a.jpg. Nothing is bound when summary_fields or its image layout is missing.
     */
    private void loadProfileImage(JSONObject data) {
        if (this.data.optJSONObject("summary_fields") != null) {
            if (this.data.optJSONObject("summary_fields").optJSONObject("image") != null) {
                JSONObject fData = new JSONObject();

                FieldValueResolver profileImgURL = new FieldValueResolver("field_ata");
                String url = profileImgURL.resolveValue(this.data.optJSONObject("summary_fields").optJSONObject("image"), data).toString();
                if (this.data.optJSONObject("summary_fields").optJSONObject("name") != null) {
                    String primaryInfo = summaryFormatter.resolveValue(this.data.optJSONObject("summary_fields").optJSONObject("name"), data).toString();
                    AppHelper.putJsonValue(fData, "name", primaryInfo);
                }
                JSONArray items = null;
                // A blank image value gives an empty array, so bindProfilePic still runs, with at
                // most the name set.
                if (url == null || url.trim().equals("")) {
                    items = new JSONArray();
                } else {
                    items = AppHelper.parseJsonArray(url);
                }
                if (items != null && items.length() > 0) {
                    AppHelper.putJsonValue(fData, "profile_pic_thumbnail", items.optJSONObject(0).optString("filepath"));
                }
                FeedUtils.bindProfilePic(profileSection, fData);
            }
        }

    }

    /**
     * Same copy-then-resolve steps as formatLabel; bindSummaryLabels uses this one and
     * bindLabelsFallback uses formatLabel.
     */
    private String formatLabelAlt(JSONObject layout, JSONObject data) {
        JSONObject layoutCopy=AppHelper.parseJsonObject(layout.toString());
        return summaryFormatter.resolveValue(layoutCopy, data).toString();
    }

    /**
     * Finds the record this row belongs to and returns it as a JSON string. A dd node looks up an
     * object under parentId in the activity's current node. Any other node takes the element at
     * index from the array under parentId, so parentId p with index 2 gives the third entry. When
     * the lookup finds nothing, the stored dataFetchData string is used. Otherwise, or when the
     * array path throws, the result is an empty string.
     */
    private String resolveParentData() {
        if (data.optBoolean("dd")) {
            JSONObject pData = activity.peekNode().optJSONObject(data.optString("parentId"));
            if (pData != null) {
                return pData.toString();
            } else if (data.has("dataFetchData")) {
                return data.optString("dataFetchData");
            }
        } else {
            try {
                JSONArray lArray = activity.peekNode().optJSONArray(data.optString("parentId"));
                if (lArray != null) {
                    JSONObject pData = lArray.optJSONObject(data.optInt("index"));
                    return pData.toString();
                } else if (data.has("dataFetchData")) {
                    return data.optString("dataFetchData");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";

    }


    /**
     * Binds a row that is not dd. If the node has dataFetchData, that record is used directly.
     * Otherwise the array under _id in the current node supplies the entry at index, defaulting to
     * 0, and an empty or absent array hides contactView.
     */
    private void bindDataOrList() {
        if(data.opt("dataFetchData")!=null){
            bindLabelsFallback(data.optJSONObject("dataFetchData"));
        }else{
            JSONArray dt = activity.peekNode().optJSONArray(data.optString("_id"));
            if(dt!=null&&dt.length()>0){
                bindLabelsFallback(dt.optJSONObject(data.optInt("index",0)));
                // Hides the divider unless this entry is the array's last; with 3 entries only
                // index 2 shows it.
                if ((dt.length() - 1) != data.optInt("index", 0)) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                contactView.setVisibility(View.VISIBLE);
            }else{
                contactView.setVisibility(View.GONE);
            }
            rootView.setOnClickListener(new ContactRowNoOpClickListener(this));
        }
        // Decided last, so the isLastItem flag overrides the index-based choice made above.
        if (!data.optBoolean("isLastItem")) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds a dd row from one object. contactView shows only when that object exists, so a
     * dataFetchData value that is not a JSON object hides it even though the key is present. The
     * divider is always shown.
     */
    private void bindSingle() {

        if(data.opt("dataFetchData")!=null){
            bindSummaryLabels(data.optJSONObject("dataFetchData"));
            if(data.optJSONObject("dataFetchData")!=null) {
                contactView.setVisibility(View.VISIBLE);
            }else{
                contactView.setVisibility(View.GONE);
            }
        }else{
            bindSummaryLabels(activity.peekNode().optJSONObject(data.optString("_id")));
            if(activity.peekNode().opt(data.optString("_id"))!=null){
                contactView.setVisibility(View.VISIBLE);
            }else{
                contactView.setVisibility(View.GONE);
            }
        }
        divider.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(new EmptyClickListener(this));
    }

    @Override
    public void bindData(JSONObject node, int counter) {
        // Stored first because every bind helper and resolveParentData read the node through
        // this.data.
        this.data = node;
        // Blanks the labels first so a reused holder never keeps text from the node it showed
        // before when the new layout lacks a label.
        clearLabels();
        if (node.optBoolean("dd")) {
            bindSingle();
        } else {
            bindDataOrList();
        }
        applyBackground();

        // Set last, so it replaces whatever listener bindSingle or bindDataOrList installed.
        rootView.setOnClickListener(new SelectionClickListener(this));
    }

    private void clearLabels() {
        topLabel.setText("");
        centerLabel.setText("");
        bottomLabel.setText("");
    }

    private void applyBackground() {
        // Rows inside a fetched sub-region use the theme's list color; other rows use the page
        // background.
        if (data.optBoolean("dataFetchSub")) {
            rootView.setBackgroundColor(activity.theme.listColor);
        } else {
            rootView.setBackgroundColor(activity.theme.backgroundColor);
        }
    }

    /**
     * Opens the contacts page for this row's parent record. The record string goes into the
     * extras, and the same record, parsed, is pushed onto the activity's nodeStack before the page
     * opens.
     */
    final void openDetails() {
        Bundle extras = new Bundle();
        extras.putString("data", resolveParentData());
        extras.putString("app_code", "customerDetails");
        extras.putString("source", "newContacts");
        activity.nodeStack.add(AppHelper.parseJsonObject(resolveParentData()));
        activity.openContactsPage(extras);
    }

    @Override
    public void onDelete(FormFieldProcessor obj, JSONArray processedDeepList, JSONObject node, String regionType, JSONObject dataFetchMap) {
        // Both region types append the node unchanged.
        if (regionType.equals("dataFetchSub")) {
            processedDeepList.put(node);
        } else {
            processedDeepList.put(node);
        }
    }

    @Override
    public void onEdit(FormFieldProcessor obj, JSONArray processedDeepList, JSONObject node, String regionType, JSONObject dataFetchMap) {
        // Adds nothing to processedDeepList; it only writes an empty verbose log entry.
        Log.v("", "");
    }

    @Override
    public void onView(FormFieldProcessor obj, JSONArray processedDeepList, JSONObject node, String regionType, JSONObject dataFetchMap) {
        // Works on a deep copy made through a string round trip, so tagging sub_type as dd_cc
        // leaves the caller's node untouched.
        JSONObject copy = AppHelper.parseJsonObject(node.toString());
        AppHelper.putJsonValue(copy, "sub_type", "dd_cc");
        processedDeepList.put(copy);
    }

    @Override
    public void refresh() {

    }

    /**
     * Opens the field display activity read-only for the parent record. workingCopy carries
     * resolveParentData's string, the linked page comes from the node's stageId, and the node's
     * display_fields array is passed as a string, so the node must hold that array.
     */
    public void launchDetailActivity() {
        Intent intent = new Intent(this.activity, AppFieldDisplyActivity.class);
        intent.putExtra("appId", this.data.optString(AppConstants.APP_ID_KEY));
        intent.putExtra("linked_page", this.activity.getLinkedPageForStage(this.data.optString("stageId")));
        intent.putExtra("workingCopy", resolveParentData());
        intent.putExtra("node", new JSONObject().toString());
        intent.putExtra("pageReadMode", true);
        intent.putExtra("ddDetails", true);
        intent.putExtra("toolBarTitle", this.data.optString("lbl"));
        intent.putExtra("display_fields", this.data.optJSONArray("display_fields").toString());
        this.activity.startActivity(intent);
    }
}
