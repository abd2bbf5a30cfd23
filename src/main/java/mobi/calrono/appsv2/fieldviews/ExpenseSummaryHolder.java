/*
 * Form field holder for an expense summary that shows the field's expense cards, a card count, a
 * total and an add button. The cards live on the activity's current node under the field's _id.
 * bindData stores the field, and refreshView reads that array, picks the view or edit layout,
 * updates the totals and hands the cards to ExpenseCardAdapter. onView and onDelete run during
 * form processing and rebuild the activity's cachedNodes and cachedRecords. The adapter and
 * updateTotals use those caches to map cards to templates and sum fields. initViews must run
 * before bindData.
 */
package mobi.calrono.appsv2.fieldviews;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpenseSummaryHolder extends FieldViewHolder {
    private LinearLayout infoList;
    private ImageView fabButton;
    private RecyclerView cardsRecycler;
    private TextView totalAmountText;
    private TextView totalExpenseText;
    private TextView totalCardsText;
    private LinearLayout emptyListMessage;
    private TextView emptyLabelFirst;
    private TextView emptyLabelSecond;
    private Handler handler;
    private ExpenseCardAdapter cardAdapter;
    private LinearLayout addExpenseLayout;

    public ExpenseSummaryHolder(View itemView) {
        super(itemView);
    }

    /**
     * Gives the add button a pale grey fill with 2 dp corners and a 1 dp solid grey border. Below
     * Jelly Bean, setBackgroundDrawable is used because setBackground does not exist there.
     */
    private void applyFabStyle() {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(AppHelper.dpToPx(2, activity));
        shape.setColor(ContextCompat.getColor(fragment.getContext(), R.color.pale_grey));
        shape.setStroke(AppHelper.dpToPx(1, activity), ContextCompat.getColor(fragment.getContext(), R.color.solid_grey));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            fabButton.setBackgroundDrawable(shape);
        } else {
            fabButton.setBackground(shape);
        }

    }

    @Override
    public void initViews(FormFragment frag) {
        handler = new Handler();
        fragment = frag;
        activity = (AppFieldDisplyActivity) frag.getActivity();
        addExpenseLayout = rootView.findViewById(R.id.ll_add_expense);
        infoList = rootView.findViewById(R.id.info_listview);
        totalAmountText = rootView.findViewById(R.id.total_amount);
        totalExpenseText = rootView.findViewById(R.id.total_expense);
        totalCardsText = rootView.findViewById(R.id.total_cards);
        emptyListMessage = rootView.findViewById(R.id.empty_list_msg);
        emptyLabelFirst = rootView.findViewById(R.id.empty_label1);
        emptyLabelSecond = rootView.findViewById(R.id.empty_label2);
        fabButton = rootView.findViewById(R.id.fab_btn);
        applyFabStyle();
        // The add button hands on this holder and the fragment, so the add screen receives this
        // field's current data.
        fabButton.setOnClickListener(new AddExpenseClickListener(this, frag));
        cardsRecycler = rootView.findViewById(R.id.rv_expense_card);
        // The adapter shares this holder's activity and fragment and stays empty until refreshView
        // calls setItems.
        cardAdapter = new ExpenseCardAdapter(activity, this, fragment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext());
        cardsRecycler.setLayoutManager(layoutManager);
        cardsRecycler.setItemAnimator(new DefaultItemAnimator());
        cardsRecycler.setAdapter(cardAdapter);
        applyTheme();
    }

    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray fields, JSONObject record, String pageId, JSONObject recordN) {
    }

    /**
     * Refreshes the template caches first. It then stores on the field, as selectedIds, the trip
     * ids of automatic trip cards in pending claims for this field, and adds the field to fields.
     */
    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray fields, JSONObject f, String pageId, JSONObject recordN) {
        cacheSumFields(processor.getHost(), f);
        JSONArray selectedIds = collectTripIds(processor.getHost(), f.optString("_id"));
        AppHelper.putJsonValue(f, "selectedIds", selectedIds);
        fields.put(f);
    }


    @Override
    public void onView(FormFieldProcessor processor, JSONArray fields, JSONObject f, String pageId, JSONObject recordN) {
        AppHelper.putJsonValue(f, "viewMode", true);
        fields.put(f);
        cacheSumFields(processor.getHost(), f);
    }


    @Override
    public void refresh() {

    }

    public void refreshView() {
        // f is null when the node has nothing under this field's _id. Every branch below and the
        // adapter accept that.
        JSONArray f = activity.peekNode().optJSONArray(data.optString("_id"));
        // In view mode the add button is hidden and the list is shown even when empty. A Failed
        // status recomputes the totals; any other status shows the stored total_amount.
        if (data.optBoolean("viewMode")) {
            addExpenseLayout.setVisibility(View.VISIBLE);
            cardsRecycler.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fab_btn).setVisibility(View.GONE);
            emptyListMessage.setVisibility(View.GONE);
            if (activity.peekNode().optString("status").equals("Failed")) {
                updateTotals(f);
            } else {
                String amount = AppHelper.applyPosition(activity.peekNode().optString("total_amount"), data.optJSONObject("unit"));
                totalExpenseText.setText(amount);
                int count = (f != null && f.length() > 0) ? f.length() : 0;
                String cards = "Cards: " + count;
                totalCardsText.setText(cards);
            }
        } else {
            // In edit mode the empty message replaces the list when there are no cards. Totals are
            // always recomputed here, which writes total_amount back to the node.
            if (f != null && f.length() > 0) {
                emptyListMessage.setVisibility(View.GONE);
                cardsRecycler.setVisibility(View.VISIBLE);
            } else {
                emptyListMessage.setVisibility(View.VISIBLE);
                cardsRecycler.setVisibility(View.GONE);
            }
            updateTotals(f);
        }
        // Runs in both modes. data carries viewMode, which the adapter reads.
        cardAdapter.setItems(f, data);
        // The first empty label turns reddish while the field carries an errorMessage.
        int color = data.has("errorMessage") ? ContextCompat.getColor(activity.getApplicationContext(), R.color.reddish) :
                ContextCompat.getColor(activity.getApplicationContext(), R.color.def_text_color);
        emptyLabelFirst.setTextColor(color);
    }

    /**
     * Returns the first field of the linked page that is flagged as sum field.
     */
    private JSONObject findSumField(AppActivity ch, JSONObject pageField) {
        // cacheSumFields calls this once per template, so the lookup uses that template's appid
        // and linked_page. Returns null when no field there sets sum_field.
        JSONArray jsonArray = ch.getPageFieldsFor(pageField.optString("appid"), pageField.optString("linked_page"));
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject f = jsonArray.optJSONObject(i);
                if (f.optBoolean("sum_field", false)) {
                    return f;
                }
            }
        }
        return null;
    }

    @Override
    public void bindData(JSONObject data, int position) {
        this.data = data;
        refreshView();
    }

    /**
     * Sums the amounts of the cards and shows the card count and total_amount.
     */
    private void updateTotals(JSONArray cards) {
        double amount = 0.0d;

        if (cards != null && cards.length() > 0) {
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.optJSONObject(i);
                String type_id = card.optString("type_id");
                // Automatic trip cards add their own total_amount. The empty default means a card
                // without sub_type never matches.
                if (card.optString("travel_type").equals("trip") && card.optString("sub_type", "").equals("automatic")) {
                    amount += card.optDouble("total_amount");
                }
                // Independently of the trip check, any card whose template has a cached sum field
                // adds the card's value at that field's _id. Example: sum field _id amt with cards
                // {amt:100} and {amt:50.5} gives 150.5 before formatting.
                if (activity.cachedRecords.size() > 0) {
                    JSONObject sumField = activity.cachedRecords.get(type_id);
                    if (sumField != null) {
                        String field_id = sumField.optString("_id");
                        if (card.has(field_id)) {
                            amount += card.optDouble(field_id);
                        }
                    }

                }
            }
        }

        int count = (cards != null && cards.length() > 0) ? cards.length() : 0;

        String cardCount = "Cards: " + count;
        totalCardsText.setText(cardCount);
        String value = AppUtils.formatTwoDecimals(amount);
        // The formatted total is stored on the node as text, which is what view mode later shows
        // when the status is not Failed.
        AppHelper.putJsonValue(activity.peekNode(), "total_amount", value);
        String result = AppHelper.applyPosition(value, data.optJSONObject("unit"));
        totalExpenseText.setText(result);


    }


    /**
     * Rebuilds both activity caches from the fields of the linked page. cachedNodes maps each
     * template id to the template, and cachedRecords maps it to the template's first sum field.
     * Both maps are replaced only when that page has fields, so an empty lookup keeps the previous
     * caches.
     */
    private void cacheSumFields(AppActivity ch, JSONObject pageField) {
        LinkedHashMap<String, JSONObject> fields = new LinkedHashMap<>();
        LinkedHashMap<String, JSONObject> allfields = new LinkedHashMap<>();
        JSONArray jsonArray = ch.getPageFieldsFor(pageField.optString("appid"), pageField.optString("linked_page"));
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject f = jsonArray.optJSONObject(i);
                String id = f.optString("_id");
                fields.put(id, f);
                JSONObject sumfield = findSumField(ch, f);
                if (sumfield != null) {
                    allfields.put(f.optString("_id"), sumfield);
                }
            }
            ch.cachedNodes = fields;
            ch.cachedRecords = allfields;
        }
    }


    /**
     * Reads the account's pending claims from the database. For each claim's card list under
     * fieldId, every trip of every automatic trip card adds its _id. Ids repeated across claims
     * are kept, and an empty array comes back when nothing matches.
     */
    private JSONArray collectTripIds(AppActivity ch, String fieldId) {
        JSONArray tripIds = new JSONArray();
        DatabaseHelper db = DatabaseHelper.getInstance(ch);
        JSONArray placeholders = db.getPendingClaims(ch.getAccountId());
        if (placeholders != null && placeholders.length() > 0) {
            for (int i = 0; i < placeholders.length(); i++) {
                JSONObject placeholder = placeholders.optJSONObject(i);
                JSONArray cardList = placeholder.optJSONArray(fieldId);
                if (cardList != null && cardList.length() > 0) {
                    for (int j = 0; j < cardList.length(); j++) {
                        JSONObject card = cardList.optJSONObject(j);
                        if (card.optString("travel_type").equals("trip") && card.optString("sub_type").equals("automatic")) {
                            JSONArray trips = card.optJSONArray("trips");
                            for (int k = 0; k < trips.length(); k++) {
                                JSONObject fullTrip = trips.optJSONObject(k);
                                tripIds.put(fullTrip.optString("_id"));
                            }

                        }
                    }

                }
            }
        }

        return tripIds;
    }
}
