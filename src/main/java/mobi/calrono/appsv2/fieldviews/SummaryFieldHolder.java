/*
 * Shows a summary card for a field linked to another page: up to two label and value rows taken
 * from summary_fields_objs, a clear button, and a click that opens the linked page. openEditor
 * pushes either a parent-indexed item or the field's _id onto the activity, then opens the page.
 * The page opens in edit mode when a non-empty object is already stored under the field's _id, and
 * in create mode otherwise. onDelete can seed the linked page's stored value from the source key
 * before copying the field to out, while onView only copies it.
 */
package mobi.calrono.appsv2.fieldviews;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FieldValueResolver;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class SummaryFieldHolder extends FieldViewHolder {


    /**
     * Resolves both summary values against the activity's current node; one resolver is created
     * per holder.
     */
    FieldValueResolver summaryFieldsHelper;

    TextView errorMsgView;
    TextView leftBottomLabel;
    TextView leftBottomValue;
    TextView leftBottom2Label;
    TextView leftBottom2Value;


    /**
     * Set from the item on each bindData; openEditor passes it in the bundle and in the sub-type
     * push.
     */
    String parentId;



    public SummaryFieldHolder(View itemView) {
        super(itemView);
        summaryFieldsHelper = new FieldValueResolver("summary_fields");
    }

    private String resolveMode(){
        // An empty stored object counts as no data, so the mode stays create.
        if(activity.peekNode()!=null && activity.peekNode().optJSONObject(data.optString("_id"))!=null && activity.peekNode().optJSONObject(data.optString("_id")).length()>0){
            return "edit";
        }
        else{
            return "create";
        }
    }
    /**
     * Builds the page bundle from the field. pageReadMode follows whether the form is submitted,
     * and monitorValues is added only when the fragment returns answers.
     */
    final void openEditor(){
        Bundle bundle = new Bundle();
        bundle.putString("mode",resolveMode());
        bundle.putBoolean("composite",true);
        bundle.putString("title",data.optString("lbl"));
        bundle.putString("fieldId",data.optString("linked_page"));
        bundle.putString("_id",data.optString("_id"));
        bundle.putString("parentId",parentId);
        bundle.putInt("pos",data.optInt("pos"));
        bundle.putBoolean("sub_type", data.optBoolean("sub_type"));
        bundle.putBoolean("pageReadMode",fragment.isSubmitted());
        bundle.putString("toolBarTitle",data.optString("lbl"));
        JSONObject answers = fragment.getAnswersJson();
        if(answers!=null){
            bundle.putString("monitorValues",answers.toString());
        }
        // Sub-type fields push their item by parent id and position; other fields push their own
        // _id. The push always happens before openModePage.
        if(data.optBoolean("sub_type")){
            activity.pushDataItem(bundle.getString("parentId"),data.optInt("pos"));
        }
        else{
            activity.pushDataKey(bundle.getString("_id"));
        }
        activity.openModePage(bundle);

    }

    /**
     * Sub-type fields always show the button, with a delete listener. Other fields get a remove
     * listener and show the button only when something is stored under their _id.
     */
    private void updateClearButton(){
        if(data.optBoolean("sub_type")){

            clearButton.setVisibility(View.VISIBLE);
            clearButton.setOnClickListener(new DeleteDelayedListener(this));

        }
        else{
            clearButton.setOnClickListener(new RemoveItemClickListener(this));
            if(activity.peekNode()!=null && activity.peekNode().optJSONObject(data.optString("_id"))!=null){
                clearButton.setVisibility(View.VISIBLE);
            }
            else{
                clearButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDelete(FormFieldProcessor helper, JSONArray out, JSONObject field, String keyVal, JSONObject subNode) {
        attachLinkedPage(helper,field);
        // A JSON copy is added, so later changes to the entries in out do not alter field.
        out.put(AppHelper.parseJsonObject(field.toString()));
    }

    @Override
    public void refresh() {
        // Refreshing this holder reopens the editor rather than redrawing the card.
        openEditor();
    }

    @Override
    public void onView(FormFieldProcessor helper, JSONArray out, JSONObject field, String keyVal, JSONObject subNode) {
        out.put(AppHelper.parseJsonObject(field.toString()));
    }

    @Override
    public void initViews(FormFragment fragment) {
        this.fragment = fragment;
        activity = (AppFieldDisplyActivity) fragment.getActivity();
        labelView = ((TextView) rootView.findViewById(R.id.lbl));
        errorMsgView = (TextView) rootView.findViewById(R.id.errorMsg);
        divider = rootView.findViewById(R.id.line);
        clearButton = (ImageView) rootView.findViewById(R.id.clearButton);
        leftBottomLabel = (TextView) rootView.findViewById(R.id.leftBottomlbl);
        leftBottomValue = (TextView) rootView.findViewById(R.id.leftBottomVal);
        leftBottom2Label = (TextView) rootView.findViewById(R.id.leftBottom2LblVal);
        leftBottom2Value = (TextView) rootView.findViewById(R.id.leftBottom2Val);
        applyTheme();
        leftBottomLabel.setTypeface(typefaces.getTypeface());
        leftBottom2Label.setTypeface(typefaces.getTypeface());
        leftBottomValue.setTypeface(typefaces.getTypeface());
        leftBottom2Value.setTypeface(typefaces.getTypeface());

    }

    @Override
    public void onEdit(FormFieldProcessor helper, JSONArray out, JSONObject field, String keyVal, JSONObject subNode) {



    }

    @Override
    public void bindData(JSONObject item, int position) {
        bindField(item);

        //set component level attributes;
        parentId = item.optString("parentId");
        updateClearButton();

        JSONObject topNode=null;
        JSONObject bottomLeftNode=null;

        JSONObject parentDataNode = item.optJSONObject("summary_fields_objs");

        if(parentDataNode!=null){

            // Both summary nodes are copied before their _id is rewritten, so the item's own
            // summary_fields_objs keeps its original ids.
            topNode = parentDataNode.optJSONObject("leftBottom1Lbl")!=null ? AppHelper.parseJsonObject(parentDataNode.optJSONObject("leftBottom1Lbl").toString()) : null;
            bottomLeftNode = parentDataNode.optJSONObject("leftBottom2Lbl")!=null ? AppHelper.parseJsonObject(parentDataNode.optJSONObject("leftBottom2Lbl").toString()) : null;

            if(topNode!=null){
                // Qualifies the id with the field's id, so a field a with summary node b gives
                // a.b, which summaryFieldsHelper then resolves against the current node.
                AppHelper.putJsonValue(topNode,"_id",item.optString("_id")+"."+topNode.optString("_id"));
                leftBottomLabel.setText(getDisplayLabel(topNode));
                leftBottomValue.setText(summaryFieldsHelper.resolveValue(topNode, activity.peekNode()).toString());
            }


            if(bottomLeftNode!=null){
                AppHelper.putJsonValue(bottomLeftNode,"_id",item.optString("_id")+"."+bottomLeftNode.optString("_id"));
                leftBottom2Label.setText(getDisplayLabel(bottomLeftNode));
                leftBottom2Value.setText(summaryFieldsHelper.resolveValue(bottomLeftNode, activity.peekNode()).toString());
            }

        }


        // A tap on the card goes through DelayedClickListener.
        rootView.setOnClickListener(new DelayedClickListener(this));

        // Done last so a submitted form hides the clear button whatever updateClearButton chose.
        if(fragment.isSubmitted()){
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    // Seeds the linked page's first field with the source key when the field has no stored value yet.
    private void attachLinkedPage(FormFieldProcessor helper, JSONObject field) {
        // Runs only when there is a source key and nothing is yet stored under the field's _id, so
        // an existing value is never replaced.
        if(helper.getSourceKey()!=null && !helper.getHost().peekNode().has(field.optString("_id"))){

            JSONArray pageFields = helper.getHost().getPageFields(field.optString("linked_page"));
            if(pageFields!=null){
                // The page field at index 1 gets the key; a page with fewer than two fields stores
                // nothing.
                JSONObject afterConditionFix = pageFields.optJSONObject(1);
                if(afterConditionFix!=null){
                    // A new object is stored under the field's _id first, then the source key is
                    // written into it under that page field's _id.
                    AppHelper.putJsonValue(helper.getHost().peekNode(),field.optString("_id"),new JSONObject());
                    AppHelper.putJsonValue(helper.getHost().peekNode().optJSONObject(field.optString("_id")),afterConditionFix.optString("_id"),helper.getSourceKey());
                }
            }

        }
    }
}
