/*
 * Turns a JSONArray of form-field descriptors into RecyclerView rows. getItemViewType reads each
 * descriptor's keys (hidden, type, sub_type, source, displayType, headerType, locationType,
 * repeating) and returns an index. That index selects a layout from layoutIds in
 * onCreateViewHolder and a holder class in createViewHolder, so those three places must agree.
 * Once the host form reports it is submitted, resolveTypeFromObject is tried first and gives
 * display-only types. When the host is an AppFormFragment, each bound holder is also recorded in
 * host.viewHolders by position.
 */
package mobi.calrono.appsv2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.fieldviews.AddressFieldHolder;
import mobi.calrono.appsv2.fieldviews.AppFormFragment;
import mobi.calrono.appsv2.fieldviews.ClearableFieldHolder;
import mobi.calrono.appsv2.fieldviews.ClearableLocationHolder;
import mobi.calrono.appsv2.fieldviews.CheckboxOptionViewHolder;
import mobi.calrono.appsv2.fieldviews.CommentViewHolder;
import mobi.calrono.appsv2.fieldviews.ContactFieldHolder;
import mobi.calrono.appsv2.fieldviews.ContactRowHolder;
import mobi.calrono.appsv2.fieldviews.DateTimeField;
import mobi.calrono.appsv2.fieldviews.DropdownFieldHolder;
import mobi.calrono.appsv2.fieldviews.ExpenseSummaryHolder;
import mobi.calrono.appsv2.fieldviews.FieldHolder;
import mobi.calrono.appsv2.fieldviews.FieldViewHolder;
import mobi.calrono.appsv2.fieldviews.FileFieldHolder;
import mobi.calrono.appsv2.fieldviews.FormulaFieldHolder;
import mobi.calrono.appsv2.fieldviews.FormulaFieldViewHolder;
import mobi.calrono.appsv2.fieldviews.InventoryFieldHolder;
import mobi.calrono.appsv2.fieldviews.LabelFieldHolder;
import mobi.calrono.appsv2.fieldviews.LinkedPageField;
import mobi.calrono.appsv2.fieldviews.LocationFieldHolder;
import mobi.calrono.appsv2.fieldviews.LookupFieldHolder;
import mobi.calrono.appsv2.fieldviews.MonitorRowHolder;
import mobi.calrono.appsv2.fieldviews.NestedListHolder;
import mobi.calrono.appsv2.fieldviews.PlainFieldViewHolder;
import mobi.calrono.appsv2.fieldviews.RadioOptionViewHolder;
import mobi.calrono.appsv2.fieldviews.RatingField;
import mobi.calrono.appsv2.fieldviews.RatingFieldHolder;
import mobi.calrono.appsv2.fieldviews.RepeatingFieldHolder;
import mobi.calrono.appsv2.fieldviews.SectionBreakHolder;
import mobi.calrono.appsv2.fieldviews.SummaryFieldHolder;
import mobi.calrono.appsv2.fieldviews.DataFetchDetailHolder;
import mobi.calrono.appsv2.fieldviews.WorkflowDropdownHolder;
import mobi.calrono.appsv2.fieldviews.TextFieldHolder;
import mobi.calrono.appsv2.fieldviews.InlineRepeatTextHolder;
import mobi.calrono.appsv2.fieldviews.TextRowHolder;
import mobi.calrono.appsv2.fieldviews.UserProfileHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldListAdapter extends RecyclerView.Adapter<FieldViewHolder> {
    /**
     * Indexed by view type, 0 to 37. A new view type needs a layout appended here and a matching
     * case in createViewHolder. Several types share a layout: field_date serves 2 to 6, 8, 10 and
     * 17, and field_hidden serves both 27 and 30.
     */
    public final int[] layoutIds = {
            R.layout.field_text, R.layout.field_composite, R.layout.field_date,
            R.layout.field_date, R.layout.field_date, R.layout.field_date,
            R.layout.field_date, R.layout.field_repeating, R.layout.field_date,
            R.layout.field_location, R.layout.field_date, R.layout.field_section_break,
            R.layout.field_dd_sub, R.layout.field_dd_app, R.layout.field_required,
            R.layout.field_inline_text_repeat, R.layout.customer_header, R.layout.field_date,
            R.layout.field_datafetch, R.layout.field_workflow_comment, R.layout.field_datafetch_image,
            R.layout.field_address, R.layout.data_fetch_more, R.layout.field_user,
            R.layout.field_rating, R.layout.field_datafetch_rating, R.layout.field_qrcode,
            R.layout.field_hidden, R.layout.field_repeating_list, R.layout.field_repeating_grid,
            R.layout.field_hidden, R.layout.field_dd_cc, R.layout.field_dd_wf,
            R.layout.field_inventory, R.layout.field_inline_multiselect, R.layout.field_inline_dd, R.layout.field_empty, R.layout.rmb_manage_expense_user_list_header
    };

    public JSONArray fields;
    /**
     * The same rows under the name the form pages use. Whichever of the two names was given a
     * new array, the other one follows at the next notifyDataSetChanged.
     */
    public JSONArray items;
    /**
     * The array both names pointed to after the last reconciliation; comparing against it shows
     * which name was given a new array.
     */
    private JSONArray lastRows;
    FormFragment host;

    AppFieldDisplyActivity activity;
    boolean isAppForm;

    public FieldListAdapter(FormFragment host, JSONArray array) {
        this.fields = array;
        this.items = array;
        this.lastRows = array;
        // onChanged runs on notifyDataSetChanged. For example, after items = newRows and a notify,
        // items differs from lastRows, so fields becomes newRows and lastRows follows. If both
        // names were given different arrays, items wins. Until the notify, counting and binding
        // still read fields.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (items != lastRows) {
                    fields = items;
                } else if (fields != lastRows) {
                    items = fields;
                }
                lastRows = fields;
            }
        });
        this.host = host;
        // Assumes the host fragment lives in an AppFieldDisplyActivity. isAppForm is fixed here
        // for the adapter's lifetime.
        activity = (AppFieldDisplyActivity) this.host.getActivity();
        isAppForm = this.host instanceof AppFormFragment;
    }

    /**
     * Checks run in order and the first match wins, so moving a branch changes which holder a
     * field gets. For example, {type:"text", repeating:true} returns 14 at the repeating check and
     * never reaches the text branch that would give 0.
     */
    private int resolveViewType(int position) {

        // A result of -1 means the submitted mapping has no entry for this field, and the editable
        // mapping below decides.
        if (host.isSubmitted()) {
            int value = resolveTypeFromObject(fields.optJSONObject(position));
            if (value != -1) {

                return value;
            }
        }


        // hidden overrides every other key.
        if (fields.optJSONObject(position).optBoolean("hidden")) {

            return 27;
        }
        // A dataFetchSub rating gets 25 here; a plain rating goes on to 24 further down.
        if (fields.optJSONObject(position).optString("type").equals("rating")) {
            if (fields.optJSONObject(position).optString("sub_type").equals("dataFetchSub")) {

                return 25;
            }
        }
        // The repeating flag beats the field's type, except for dataFetchSub fields.
        if ((fields.optJSONObject(position).optBoolean("repeating")) && !(fields.optJSONObject(position).optString("sub_type").equals("dataFetchSub"))) {

            return 14;
        }
        // Any other dataFetchSub field that is not media gets 18, whatever its type.
        if ((fields.optJSONObject(position).optString("sub_type").equals("dataFetchSub")) && (!fields.optJSONObject(position).optString("type").equals("media"))) {

            return 18;
        }
        // Media shown as ddDisply or dataFetchSub gets 20. For example, {type:"media",
        // sub_type:"dataFetchSub"} skips the check above because it is media, and stops here.
        if ((fields.optJSONObject(position).optString("sub_type").equals("ddDisply") || (fields.optJSONObject(position).optString("sub_type").equals("dataFetchSub"))) && ((fields.optJSONObject(position).optString("type")).equals("media"))) {

            return 20;

        }
        // Manual-entry location is caught before both other location branches, so it always gets
        // the address holder (21).
        if ((fields.optJSONObject(position).optString("type").equals("location")) && (fields.optJSONObject(position).optString("locationType").equals("manualEntry"))) {

            return 21;
        }
        // Any remaining ddDisply field gets the label holder, whatever its type.
        if (fields.optJSONObject(position).optString("sub_type").equals("ddDisply")) {

            return 12;
        }
        if (fields.optJSONObject(position).optString("type").equals("text"))
            return 0;
        else if ((fields.optJSONObject(position).optString("type").equals("composite")) && (!(fields.optJSONObject(position).optString("headerType").equals("customers")) && !(fields.optJSONObject(position).optString("headerType").equals("contacts")))) {


            return 1;
        } else if (fields.optJSONObject(position).optString("type").equals("dateTime")) {

            return 2;
        } else if (fields.optJSONObject(position).optString("type").equals("date")) {

            return 3;
        } else if (fields.optJSONObject(position).optString("type").equals("time")) {

            return 4;
        } else if ((fields.optJSONObject(position).optString("type").equals("dd")) && !(fields.optJSONObject(position).optString("source").equals("app"))&&(fields.optJSONObject(position).optString("displayType").equals("vertical")))
        {


            return 35;
        }  else if ((fields.optJSONObject(position).optString("type").equals("dd")) && !(fields.optJSONObject(position).optString("source").equals("app"))) {

            return 5;
        } else if ((fields.optJSONObject(position).optString("type").equals("multiSelect")) && (fields.optJSONObject(position).optString("source").equals("app"))) {


            return 13;

        } else if ((fields.optJSONObject(position).optString("type").equals("multiSelect"))&&(fields.optJSONObject(position).optString("displayType").equals("vertical")))
        {


            return 34;
        } else if (fields.optJSONObject(position).optString("type").equals("multiSelect")) {

            return 6;
        } else if (fields.optJSONObject(position).optString("type").equals("repeating"))

            return 7;
        else if (fields.optJSONObject(position).optString("type").equals("media"))
            return 8;
        else if (fields.optJSONObject(position).optString("type").equals("location") && !fields.optJSONObject(position).optBoolean("sub_type"))
            return 9;
        else if (fields.optJSONObject(position).optString("type").equals("formula")) {

            return 10;
        } else if (fields.optJSONObject(position).optString("type").equals("sectionBreak")) {

            return 11;
        } else if ((fields.optJSONObject(position).optString("type").equals("dd")) && (fields.optJSONObject(position).optString("source").equals("app")))
            return getAppDropdownType(fields.optJSONObject(position));
        else if (fields.optJSONObject(position).optString("type").equals(AppConstants.repeatingTextKey)) {

            return 15;
        } else if ((fields.optJSONObject(position).optString("type").equals("composite")) && ((fields.optJSONObject(position).optString("headerType").equals("customers")) || (fields.optJSONObject(position).optString("headerType").equals("contacts")))) {

            return 16;
        } else if ((fields.optJSONObject(position).optString("type").equals("location")) && (fields.optJSONObject(position).optBoolean("sub_type") && !fields.optJSONObject(position).optString("locationType").equals("manualEntry"))) {

            return 17;
        } else if (fields.optJSONObject(position).optString("type").equals("workflowComment")) {

            return 19;
        } else if (fields.optJSONObject(position).optString("type").equals("dataFetchDetail")) {

            return 22;
        }
        else if (fields.optJSONObject(position).optString("type").equals("user")) {

            return 23;
        } else if (fields.optJSONObject(position).optString("type").equals("rating")) {

            return 24;
        } else if (fields.optJSONObject(position).optString("type").equals("codeScanner")) {

            return 26;

        } else if (fields.optJSONObject(position).optString("type").equals("repeatingFieldListItem")) {

            return 28;
        } else if (fields.optJSONObject(position).optString("type").equals("repeatingFieldGridItem")) {

            return 29;

        } else if (fields.optJSONObject(position).optString("type").equals("autoIncrement")) {

            return 30;
        } else if (fields.optJSONObject(position).optString("type").equals("dd_cc")) {

            return 31;
        } else if (fields.optJSONObject(position).optString("type").equals("dd_wf")) {

            return 32;
        } else if (fields.optJSONObject(position).optString("type").equals("supplyChain")) {

            return 33;
        } else if (fields.optJSONObject(position).optString("type").equals("fieldEmpty")) {

            return 36;
        } else if (fields.optJSONObject(position).optString("type").equals("travelReimbursement")) {

            return 37;
        } else {

            return 27;
        }

    }


    /**
     * In an app form, the holder is put into host.viewHolders under pos, so that entry tracks the
     * most recent bind for that position.
     */
    @Override
    public void onBindViewHolder(FieldViewHolder fieldHolder, int pos) {
        if (fieldHolder != null) {
            fieldHolder.bindData(fields.optJSONObject(pos), pos);

            if (isAppForm) {
                host.viewHolders.put(pos, fieldHolder);
            }
        }
    }

    @Override
    public int getItemCount() {
        return fields.length();
    }

    @Override
    public int getItemViewType(int position) {
        int typeInt = resolveViewType(position);
        return typeInt;
    }

    /**
     * viewType must be a valid index into layoutIds. initViews(host) runs once for each new
     * holder, before any bind.
     */
    @Override
    public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FieldViewHolder viewHolder = null;
        if (viewType != -1) {
            View row = LayoutInflater.from(parent.getContext()).inflate(layoutIds[viewType], parent, false);

            viewHolder = createViewHolder(row, viewType);
            viewHolder.initViews(host);
        }

        return viewHolder;
    }

    /**
     * Maps a view type to its holder. Types 5 and 6 share DropdownFieldHolder, 27 and 36 share
     * FormulaFieldHolder, and 2 to 4 use DateTimeField with a mode string.
     */
    public FieldViewHolder createViewHolder(View row, int viewType) {
        FieldViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new TextFieldHolder(row);
                break;
            case 1:
                viewHolder = new SummaryFieldHolder(row);
                break;
            case 2:
                viewHolder = new DateTimeField(row, "date_time");
                break;
            case 3:
                viewHolder = new DateTimeField(row, "date");
                break;
            case 4:
                viewHolder = new DateTimeField(row, "time");
                break;
            case 5:

                viewHolder = new DropdownFieldHolder(row);
                break;
            case 6:

                viewHolder = new DropdownFieldHolder(row);
                break;
            case 7:
                viewHolder = new MonitorRowHolder(row);
                break;
            case 8:
                viewHolder = new FileFieldHolder(row);
                break;
            case 9:
                viewHolder = new LocationFieldHolder(row);
                break;
            case 10:
                viewHolder = new FormulaFieldViewHolder(row);
                break;
            case 11:
                viewHolder = new SectionBreakHolder(row);
                break;
            case 12:
                viewHolder = new LabelFieldHolder(row);
                break;
            case 13:
                viewHolder = new LookupFieldHolder(row);
                break;
            case 14:
                viewHolder = new ContactFieldHolder(row);
                break;
            case 15:
                viewHolder = new InlineRepeatTextHolder(row);
                break;
            case 16:
                viewHolder = new LinkedPageField(row);
                break;
            case 17:
                viewHolder = new ClearableLocationHolder(row);
                break;
            case 18:
                viewHolder = new FieldHolder(row);
                break;
            case 19:
                viewHolder = new CommentViewHolder(row);
                break;

            case 20:
                viewHolder = new NestedListHolder(row);
                break;

            case 21:
                viewHolder = new AddressFieldHolder(row);
                break;
            case 22:
                viewHolder = new DataFetchDetailHolder(row);
                break;
            case 23:
                viewHolder = new UserProfileHolder(row);
                break;
            case 24:
                viewHolder = new RatingField(row);
                break;

            case 25:

                viewHolder = new RatingFieldHolder(row);
                break;
            case 26:

                viewHolder = new ClearableFieldHolder(row);
                break;

            case 27:
            case 36:

                viewHolder = new FormulaFieldHolder(row);
                break;
            case 28:
                viewHolder = new RepeatingFieldHolder(row);
                break;
            case 29:
                viewHolder = new TextRowHolder(row);
                break;
            case 30:
                viewHolder = new PlainFieldViewHolder(row);
                break;
            case 31:
                viewHolder = new ContactRowHolder(row);
                break;
            case 32:
                viewHolder = new WorkflowDropdownHolder(row);
                break;
            case 33:
                viewHolder = new InventoryFieldHolder(row);
                break;
            case 34:
                viewHolder = new CheckboxOptionViewHolder(row);
                break;
            case 35:
                viewHolder = new RadioOptionViewHolder(row);
                break;
            case 37:
                viewHolder = new ExpenseSummaryHolder(row);
                break;
        }
        return viewHolder;
    }

    /**
     * Display-only mapping for submitted forms. hidden gives 27; plain value types (text, formula,
     * codeScanner, date, time, dateTime, and non-app dd or multiSelect) give 18; rating gives 25;
     * media gives 20; app dd or multiSelect give 13; anything else gives -1. For example, a
     * submitted {type:"date"} gets 18, not the editable 3.
     */
    private int resolveTypeFromObject(JSONObject field) {
        if (field.optBoolean("hidden")) {
            return 27;
        } else if (
                (field.optString("type").equals("text") || field.optString("type").equals("formula") || field.optString("type").equals("codeScanner")
                        || field.optString("type").equals("date") || field.optString("type").equals("time") || (field.optString("type").equals("dd") && !field.optString("source").equals("app"))
                        || (field.optString("type").equals("multiSelect") && !field.optString("source").equals("app") || (field.optString("type").equals("dateTime"))))) {
            return 18;
        } else if (field.optString("type").equals("rating")) {
            return 25;
        } else if (field.optString("type").equals("media")) {
            return 20;
        } else if ((field.optString("type").equals("dd") || (field.optString("type").equals("multiSelect"))) && (field.optString("source").equals("app"))) {
            return getAppDropdownType(field);
        }

        return -1;
    }

    /**
     * Returns 13 for any field; the argument is not read.
     */
    private int getAppDropdownType(JSONObject field) {
        return 13;
    }
}
