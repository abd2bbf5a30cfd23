/*
 * RecyclerView adapter that draws a reimbursement field's expense cards from a JSONArray of card
 * objects. For each card it finds a page template in the activity's cachedNodes, either by the
 * card's type_id or, when that is empty, by a page whose linked_page matches the card's page_id.
 * Automatic trip cards get a fixed trip-meter layout, and other cards fill their labels from the
 * template's summary_fields_objs. setItems swaps in the list and the view-mode flag. Each bind
 * wires the overflow menu for deletion, unless in view mode, and the row click for editing.
 */
package mobi.calrono.appsv2.fieldviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.InputTextView;
import mobi.calrono.app.systemapps.icons.ReimbursementUtils;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.FieldValueFormatter;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpenseCardAdapter extends RecyclerView.Adapter<ExpenseCardAdapter.CardViewHolder> {

    AppActivity activity;
    Context ctx;
    /**
     * Starts empty so getItemCount is 0 before setItems. A null set later also counts as 0.
     */
    JSONArray items = new JSONArray();
    JSONObject selectedData;
    /**
     * Copied from viewMode in setItems. When true, no card gets an overflow menu.
     */
    boolean viewMode = false;
    FieldValueFormatter fvf = new FieldValueFormatter("summary_fields");
    ExpenseSummaryHolder summaryHolder;
    Fragment rootView;

    public ExpenseCardAdapter(final AppActivity aa, final ExpenseSummaryHolder summaryHolder, Fragment rootView) {
        activity = aa;
        ctx = activity.getApplicationContext();
        this.selectedData = selectedData;
        this.summaryHolder = summaryHolder;
        this.rootView = rootView;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.length() : 0;
    }



    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {
        // A card without type_id reads as an empty string, which sends it through the page lookup
        // below.
        JSONObject card = items.optJSONObject(position);
        JSONObject template = null;
        String mappingTypeId = card.optString("type_id");
        if (mappingTypeId == null || mappingTypeId.equals("")) {
            // no type_id on the card: find the template through its linked page
            if (activity.cachedNodes != null && activity.cachedNodes.size() > 0) {
                // The cached pages are scanned in the map's iteration order. The first page whose
                // linked_page equals the card's page_id, ignoring case, becomes the template.
                List<JSONObject> pageList = new ArrayList<JSONObject>(activity.cachedNodes.values());

                if (pageList.size() > 0) {
                    for (int i = 0; i < pageList.size(); i++) {
                        JSONObject page = pageList.get(i);
                        if (page.optString("linked_page").equalsIgnoreCase(card.optString("page_id"))) {
                            //populate card's type_id with the matching template's id
                            AppHelper.putJsonValue(card, "type_id", page.optString("_id"));
                            // With type_id now written into the card, later binds of this card
                            // take the direct cache lookup instead of the scan.
                            template = page;
                            break;
                        }

                    }

                }
            }
        } else {
            // A type_id that is not a key of cachedNodes leaves template null.
            template = activity.cachedNodes.get(mappingTypeId);
        }
        // Without a template, nothing in the holder is changed or wired.
        if (template == null) {
            return;
        }
        String type = card.optString("travel_type");
        // optString gives an empty string rather than null, so the icon lookup runs for every
        // card, including one without travel_type.
        if (type != null) {
            Drawable drawable = ReimbursementUtils.getCategoryIcon(type, ctx);
            holder.travelIcon.setImageDrawable(drawable);
        }
        String label = template.optString("lbl");
        JSONObject fieldSummaryTemplate = template.optJSONObject("summary_fields_objs");
        holder.travelTypeText.setText(label);
        // The error line is hidden on every bind. Only bindTripMeter can show it again.
        holder.errorText.setVisibility(View.GONE);
        // Example: travel_type trip with sub_type automatic takes the meter layout. Trip with any
        // other sub_type, or any other travel_type, uses the template's summary fields.
        if (card.optString("travel_type").equals("trip") && card.optString("sub_type").equals("automatic")) {
            bindTripMeter(holder, card);
        } else {
            bindSummaryFields(holder, card, fieldSummaryTemplate);
        }
        if (viewMode) {
            holder.overflowMenu.setVisibility(View.GONE);
        } else {
            holder.overflowMenu.setVisibility(View.VISIBLE);
            // The position tag tells the delete-confirm listener which card's menu was tapped.
            holder.overflowMenu.setTag(Integer.valueOf(position));
            holder.overflowMenu.setOnClickListener(new DeleteConfirmClickListener(this));
        }
        // A fresh listener per bind carries this card and its resolved template.
        holder.itemView.setOnClickListener(new EditExpenseClickListener(this, card, template));
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rmb_manage_expense_item, parent, false);
        return new CardViewHolder(view);
    }

    /**
     * selectedData must not be null, since viewMode is read from it first. arg may be null, which
     * shows an empty list. Every row is then rebound.
     */
    void setItems(JSONArray arg, JSONObject selectedData) {
        viewMode = selectedData.optBoolean("viewMode");
        items = arg;
        this.selectedData = selectedData;
        notifyDataSetChanged();
    }

    /**
     * Each slot is filled from its label spec in the template, or cleared when the spec is
     * missing, so a recycled row keeps nothing from another card. A null template leaves all slots
     * untouched.
     */
    private void bindSummaryFields(CardViewHolder holder, JSONObject value, JSONObject fieldSummaryTemplate) {
        if (fieldSummaryTemplate != null) {
            String fl = buildFirstLabel(fieldSummaryTemplate, value);
            holder.fromToText.setText(fl);//buildFirstLabel

            if (fieldSummaryTemplate.optJSONObject("right_label_center") != null) {
                String result = fvf.getNestedValue(fieldSummaryTemplate.optJSONObject("right_label_center"), value).toString();
                // The unit is applied through applyPosition only to a non-empty value, so a blank
                // amount stays blank instead of showing a bare unit.
                if (!result.equals("") && fieldSummaryTemplate.optJSONObject("right_label_center").optJSONObject("unit") != null) {
                    result = AppHelper.applyPosition(result, fieldSummaryTemplate.optJSONObject("right_label_center").optJSONObject("unit"));
                }
                holder.amountText.setText(result);
            } else {
                holder.amountText.setText("");
            }

            if (fieldSummaryTemplate.optJSONObject("right_label_bottom") != null) {
                String result = fvf.getNestedValue(fieldSummaryTemplate.optJSONObject("right_label_bottom"), value).toString();
                if (!result.equals("") && fieldSummaryTemplate.optJSONObject("right_label_bottom").optJSONObject("unit") != null) {
                    result = AppHelper.applyPosition(result, fieldSummaryTemplate.optJSONObject("right_label_bottom").optJSONObject("unit"));
                }
                holder.distanceText.setText(result);
            } else {
                holder.distanceText.setText("");
            }

            if (fieldSummaryTemplate.optJSONObject("second_label_left") != null) {
                String sl = fvf.getNestedValue(fieldSummaryTemplate.optJSONObject("second_label_left"), value).toString();
                holder.dateText.setText(sl);
            } else {
                holder.dateText.setText("");
            }

            if (fieldSummaryTemplate.optJSONObject("third_label") != null) {
                String result = fvf.getNestedValue(fieldSummaryTemplate.optJSONObject("third_label"), value).toString();
                // An empty value hides the attachment icon. Otherwise a value such as 2 is shown
                // as "2 attached".
                if (result.equals("")) {
                    holder.attachmentIcon.setVisibility(View.GONE);
                    holder.filesAttachedText.setText("");
                } else {
                    holder.attachmentIcon.setVisibility(View.VISIBLE);
                    result += " attached";
                    holder.filesAttachedText.setText(result);
                }
            } else {
                // Without third_label, attachmentIcon is hidden.
                holder.attachmentIcon.setVisibility(View.GONE);
                holder.filesAttachedText.setText("");
            }
        }
    }


    /**
     * Joins up to three parts with single spaces: the resolved left value, a centre label used
     * only when its type is static, and the resolved right value. Example: left Pune, static
     * centre "to", right Mumbai give "Pune to Mumbai". Without a left spec, the text starts with a
     * space.
     */
    private String buildFirstLabel(JSONObject fieldSummaryTemplate, JSONObject value) {
        StringBuilder fromToText = new StringBuilder();
        if (fieldSummaryTemplate.optJSONObject("first_label_left") != null) {
            fromToText.append(fvf.getNestedValue(fieldSummaryTemplate.optJSONObject("first_label_left"), value).toString());
        }
        if (fieldSummaryTemplate.optJSONObject("first_label_center") != null && fieldSummaryTemplate.optJSONObject("first_label_center").optString("type").equals("static")) {
            String ftl = fieldSummaryTemplate.optJSONObject("first_label_center").optString("lbl");
            fromToText.append(" ").append(ftl);
        }
        if (fieldSummaryTemplate.optJSONObject("first_label_right") != null) {
            fromToText.append(" ").append(fvf.getNestedValue(fieldSummaryTemplate.optJSONObject("first_label_right"), value).toString());
        }
        return fromToText.toString();
    }

    /**
     * Fills the row from the card's own totals, with no template. Distance comes from
     * total_distance and the date line from name. The amount is the rupee_symbol string followed
     * by total_amount with two decimals in the default locale, so 125.5 shows as 125.50.
     * trip_count follows the trip label.
     */
    private void bindTripMeter(CardViewHolder holder, JSONObject value) {
        holder.attachmentIcon.setVisibility(View.GONE);
        holder.fromToText.setText(R.string.from_trip_meter);

        String distance = AppHelper.formatDistance(value.optLong("total_distance")).toString();
        holder.distanceText.setText(distance);

        String date = value.optString("name");
        holder.dateText.setText(date);

        String amount = activity.getString(R.string.rupee_symbol) + String.format(Locale.getDefault(), "%.2f", value.optDouble("total_amount"));
        holder.amountText.setText(amount);

        String trip = activity.getString(R.string.trip_colon) + value.optString("trip_count");
        holder.filesAttachedText.setText(trip);

        //show error message for trip automatic
        if (activity.peekNode().has("card_errors")) {
            JSONObject jsonObject = activity.peekNode().optJSONObject("card_errors").optJSONObject(value.optString("temp_id"));
            if (jsonObject != null) {
                holder.errorText.setVisibility(View.VISIBLE);
                holder.errorText.setText("Invalid trips");
                JSONArray invalidTrips = jsonObject.optJSONArray("invalid_trips");
                holder.itemView.setTag(invalidTrips);
            } else {
                holder.errorText.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Looks up the row's views once per inflated row, so each bind only sets content.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        InputTextView travelTypeText, amountText, distanceText, dateText, filesAttachedText, errorText;
        ImageView travelIcon, overflowMenu, attachmentIcon;
        LinearLayout travelTypeWrapper, attachmentsWrapper;
        RelativeLayout expenseButton;
        View bottomLine;
        TextView fromToText;

        public CardViewHolder(View view) {
            super(view);

            travelIcon = view.findViewById(R.id.travel_type_img);
            travelTypeText = view.findViewById(R.id.travel_type_text);
            overflowMenu = view.findViewById(R.id.overflow_menu);
            amountText = view.findViewById(R.id.amount);
            distanceText = view.findViewById(R.id.distance);
            fromToText = view.findViewById(R.id.from_to_places);
            dateText = view.findViewById(R.id.date);
            attachmentIcon = view.findViewById(R.id.attachmentIcon);
            filesAttachedText = view.findViewById(R.id.files_attached);
            errorText = view.findViewById(R.id.tv_error_msg);
            expenseButton = view.findViewById(R.id.expense_btn);
            travelTypeWrapper = view.findViewById(R.id.travel_type_wrapper);
            attachmentsWrapper = view.findViewById(R.id.attachments_wrapper);
            bottomLine = view.findViewById(R.id.bottomLine);
        }
    }
}
