/*
 * Feeds a RecyclerView with inventory activity rows taken from a JSONArray of objects, picking a
 * layout and holder from each row's "type". The supported rows are consume entries, add entries, a
 * load-more or end footer, and purchase-order headers. getItemViewType turns the type into an
 * index, and that index selects both the layout in layoutIds and the holder class in
 * createViewHolder, so the two must stay in the same order. Holders copy JSON fields into their
 * views and attach click listeners that reach the activity through the adapter to change its mode
 * and navigate. The static helpers build the partly bold messages that rows show.
 */
package mobi.calrono.app.inventory;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ApiUrls;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.DateFormatUtils;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.BaseViewHolder> {
    /**
     * The activity whose state and navigation methods the holders and click listeners use; it is
     * also the context for inflation and the typeface.
     */
    BaseInventoryActivity activity;
    /**
     * Null until setItems is called, and getItemCount treats null as an empty list. setItems only
     * replaces the reference and calls no notify method.
     */
    JSONArray items;
    Typeface typeface;
    /**
     * Parses the string returned by DateFormatUtils.convertDateFormat, so its pattern must match
     * the target pattern passed there in both bind methods.
     */
    SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    /**
     * Formats parsed times for display using a short month name, a 12-hour clock and an AM/PM
     * marker, with Locale.US month names.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);

    /**
     * Indexed by view type: 0 consume, 1 add, 2 loader, 3 PO header. Adding a row type needs an
     * entry here and a case in createViewHolder at the same index.
     */
    int[] layoutIds = new int[]{
            R.layout.inventory_activity_list_consume,
            R.layout.inventory_activity_list_add,
            R.layout.inventory_activity_loader,
            R.layout.activity_po_header
    };

    InventoryAdapter(BaseInventoryActivity activity) {
        this.activity = activity;
        // The regular Roboto face, applied to the invoice number and amount text in the order and
        // invoice holders.
        typeface = RobotoTypefaces.getInstance(activity).getRegular();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each holder's bind reads the JSON object at this position and refreshes all of its views
        // from it.
        holder.bind(items.optJSONObject(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    @Override
    public int getItemViewType(int position) {
        // Unknown or missing types fall back to 0, the consume layout. For example, type
        // "orderHeader" returns 3, which gives activity_po_header with a PoHeaderViewHolder.
        if (items.optJSONObject(position).optString("type").equals("consume")) {
            return 0;
        } else if (items.optJSONObject(position).optString("type").equals("add")) {
            return 1;
        } else if (items.optJSONObject(position).optString("type").equals("loadOnScroll")) {
            return 2;
        } else if (items.optJSONObject(position).optString("type").equals("orderHeader")) {
            return 3;
        }
        return 0;
    }

    /**
     * Mirrors the order of layoutIds; any other view type falls back to an OrderViewHolder.
     */
    private BaseViewHolder createViewHolder(View itemView, int viewType) {
        switch (viewType) {
            case 0:
                return new OrderViewHolder(itemView);
            case 1:
                return new InvoiceViewHolder(itemView);
            case 2:
                return new LoaderViewHolder(itemView);
            case 3:
                return new PoHeaderViewHolder(itemView);
        }
        return new OrderViewHolder(itemView);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // still passed so the layout params are resolved.
        return createViewHolder(LayoutInflater.from(activity)
                .inflate(layoutIds[viewType], parent, false), viewType);
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    /**
     * Common base, so onBindViewHolder can call bind on any row kind. Each subclass looks up its
     * views once in its constructor and refreshes them on every bind.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, reached by the top-level click listeners
        final InventoryAdapter adapter = InventoryAdapter.this;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(JSONObject item);
    }

    /**
     * Row for a purchase-order header. It shows requested and fulfilled counts, the formatted
     * total, a label, the customer's name, phone and avatar, and a fulfil button that loads the
     * order's products.
     */
    public class PoHeaderViewHolder extends BaseViewHolder {

        View profileView;
        TextView companyNameText;
        TextView phoneText;
        TextView requestedText;
        TextView fulfilledText;
        TextView totalBillText;
        TextView fulfillButton;
        TextView invoiceLabel;
        CircularImageView profilePicView;

        public PoHeaderViewHolder(View itemView) {
            super(itemView);

            profileView = (View) itemView.findViewById(R.id.profileView);
            companyNameText = (TextView) itemView.findViewById(R.id.companyName);
            phoneText = (TextView) itemView.findViewById(R.id.phone);
            requestedText = (TextView) itemView.findViewById(R.id.ttlRequested);
            fulfilledText = (TextView) itemView.findViewById(R.id.ttlFulfilled);
            totalBillText = (TextView) itemView.findViewById(R.id.totalBillAmount);
            fulfillButton = (TextView) itemView.findViewById(R.id.fulfillBtn);
            invoiceLabel = (TextView) itemView.findViewById(R.id.invoiceLbl);

            profilePicView = (CircularImageView) itemView.findViewById(R.id.profilePic);
            // The avatar gets a white border one dp wide, converted to pixels for this device.
            profilePicView.setBorderColor(Color.parseColor("#ffffff"));
            profilePicView.setBorderWidth(AppHelper.dpToPx(1, itemView.getContext()));
        }

        @Override
        public void bind(JSONObject item) {
            // The total is first set as raw text and is then overwritten below by the formatted
            // price.
            requestedText.setText(item.optString("quantity", "0"));
            fulfilledText.setText(item.optString("fulfilled", "0"));
            totalBillText.setText(item.optString("total", "0"));

            // A blank total falls back to "0" so parseDouble receives a number. For example, a
            // total of "  " gives 0, and "150.5" gives 150.5 before formatPrice.
            String amount = "0";
            if(!item.optString("total", "0").trim().equals("")){
                amount = item.optString("total", "0");
            }
            totalBillText.setText(activity.formatPrice(Double.parseDouble(amount)));

            invoiceLabel.setText(item.optString("lbl"));

            // Name, phone and avatar are set only when toAddress exists; without it these views
            // are left unchanged.
            if (item.optJSONObject("toAddress") != null) {
                companyNameText.setText(item.optJSONObject("toAddress").optString("customer_name"));
                phoneText.setText(activity.getPhoneNumbers(item));

                // Parsing the text again gives a separate object, so the "name" key added next
                // does not change the item's own toAddress. The profile binder then receives the
                // customer name under "name".
                JSONObject posterObject = AppHelper.parseJsonObject(item.optJSONObject("toAddress").toString());
                AppHelper.putJsonValue(posterObject, "name", item.optJSONObject("toAddress").optString("customer_name"));

                FeedUtils.bindProfilePic(profileView, posterObject);
            }

            // Visibility is set on both branches because the holder may have shown a different
            // order before. Only the status "closed" hides the button.
            if (item.optString("status").equals("closed")) {
                fulfillButton.setVisibility(View.GONE);
            } else {
                fulfillButton.setVisibility(View.VISIBLE);
            }

            // A new listener is created on each bind, so a click uses this row's item and not an
            // item from an earlier binding of this holder.
            fulfillButton.setOnClickListener(new FulfillClickListener(this, item));

        }

        /**
         * Shows a sync dialog, then posts a body of the form {data: {accountId, userId, orderId},
         * url} to the inventory products URL. FulfillResponseCallback later fills the store and
         * dismisses the dialog.
         */
        final void fetchPoProducts(String orderId) {
            activity.showSyncDialog(activity.getString(R.string.fetching_po_products));

            JSONObject bodyObject = new JSONObject();
            JSONObject dataObject = new JSONObject();
            AppHelper.putJsonValue(bodyObject, "accountId", activity.getAccountId());
            AppHelper.putJsonValue(bodyObject, "userId", activity.getUserId());
            AppHelper.putJsonValue(bodyObject, "orderId", orderId);
            AppHelper.putJsonValue(dataObject, "data", bodyObject);
            AppHelper.putJsonValue(dataObject, "url", ApiUrls.getInventoryProductsUrl());

            HttpRequestTask httpRequestTask = new HttpRequestTask(activity.getApplicationContext(),
                    new FulfillResponseCallback(this),
                    2, activity.getAccountId());
            // The request runs on a thread-pool executor, away from the UI thread, while the
            // dialog stays up.
            httpRequestTask.executeOnExecutor(io.fabric.sdk.android.services.concurrency.AsyncTask.THREAD_POOL_EXECUTOR, dataObject);

        }


    }

    /**
     * Row for a consume entry. It shows the order name, a partly bold consumed message, a rupee
     * amount, the client name and the formatted time; a click opens the entry's detail.
     */
    public class OrderViewHolder extends BaseViewHolder {
        TextView invoiceNoText;
        TextView messageText;
        TextView clientNameText;
        TextView timeText;
        TextView amountText;
        View rootView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            invoiceNoText = (TextView) itemView.findViewById(R.id.invoiceNo);
            timeText = (TextView) itemView.findViewById(R.id.time);
            messageText = (TextView) itemView.findViewById(R.id.message);
            clientNameText = (TextView) itemView.findViewById(R.id.clientName);
            amountText = (TextView) itemView.findViewById(R.id.amount);
            amountText.setTypeface(typeface, Typeface.NORMAL);
            invoiceNoText.setTypeface(typeface, Typeface.NORMAL);
        }

        @Override
        public void bind(JSONObject item) {
            invoiceNoText.setText(item.optString("orderName"));
            messageText.setText(buildConsumedText(item));
            amountText.setText("\u20B9" + " " + AppHelper.formatNumber(item.optDouble("total")));

            // Without toAddress the client name is cleared.
            if (item.optJSONObject("toAddress") != null)
                clientNameText.setText(item.optJSONObject("toAddress").optString("customer_name"));
            else
                clientNameText.setText("");

            // A missing or unparseable date is logged and the time text cleared; the click
            // listener is still set.
            try {
                // serverDateFormat parses the returned string, so that string must be in the
                // target pattern given here.
                String dateString = DateFormatUtils.convertDateFormat(item.optString("date"), "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
                Date date = serverDateFormat.parse(dateString);
                timeText.setText(displayDateFormat.format(date));
            } catch (Exception e) {
                timeText.setText("");
                e.printStackTrace();
            }

            // The listener receives this holder and the row item, and it sets the activity's
            // action before opening the detail.
            this.rootView.setOnClickListener(new OrderClickListener(this, item));

        }
    }

    /**
     * Row for an add entry. It shows the order name, a partly bold added message and the time;
     * unlike OrderViewHolder it has no client name or amount.
     */
    public class InvoiceViewHolder extends BaseViewHolder {
        TextView invoiceNoText;
        TextView messageText;
        TextView timeText;
        View rootView;

        public InvoiceViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            invoiceNoText = (TextView) itemView.findViewById(R.id.invoiceNo);
            timeText = (TextView) itemView.findViewById(R.id.time);
            messageText = (TextView) itemView.findViewById(R.id.message);
            invoiceNoText.setTypeface(typeface, Typeface.NORMAL);
        }

        @Override
        public void bind(JSONObject item) {
            invoiceNoText.setText(item.optString("orderName"));
            messageText.setText(buildAddedText(item));
            // Dates are handled as in OrderViewHolder: any failure clears the time and prints the
            // stack trace, and the click listener is still set.
            try {
                String dateString = DateFormatUtils.convertDateFormat(item.optString("date"), "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
                Date date = serverDateFormat.parse(dateString);
                timeText.setText(displayDateFormat.format(date));
            } catch (Exception e) {
                timeText.setText("");
                e.printStackTrace();
            }

            this.rootView.setOnClickListener(new InvoiceClickListener(this, item));

        }
    }

    /**
     * Footer row: depending on the item, it shows a loading section, an end-of-list section, or
     * neither.
     */
    public class LoaderViewHolder extends BaseViewHolder {

        LinearLayout loaderSection;
        LinearLayout thatsAllSection;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            loaderSection = (LinearLayout) itemView.findViewById(R.id.loaderSection);
            thatsAllSection = (LinearLayout) itemView.findViewById(R.id.thatsAllSection);
        }

        @Override
        public void bind(JSONObject item) {
            // An action of "loadOnScroll" shows the loader, "ended" shows the end-of-list section,
            // and any other action hides both. Both views are set on every branch because holders
            // are reused.
            if (item.optString("action").equals("loadOnScroll")) {
                loaderSection.setVisibility(View.VISIBLE);
                thatsAllSection.setVisibility(View.GONE);
            } else if (item.optString("action").equals("ended")) {
                loaderSection.setVisibility(View.GONE);
                thatsAllSection.setVisibility(View.VISIBLE);
            } else {
                loaderSection.setVisibility(View.GONE);
                thatsAllSection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the first product's name plus a count of the remaining products. Three products
     * starting with "Rice" give "Rice & 2", and one gives "Rice". An empty string is returned when
     * there is no products array or its first entry is not an object.
     */
    public static String getProductName(JSONObject item) {
        JSONArray products = item.optJSONArray("products");
        if (products != null) {
            JSONObject product = products.optJSONObject(0);
            if (product != null) {
                String name = product.optString("name");
                if (products.length() > 1) {
                    name += " & " + (products.length() - 1);
                }
                return name;
            }
        }
        return "";
    }

    /**
     * Reads only the first product's nested quantityUnit label and puts a space in front of it;
     * for example, "kg" gives " kg". If any level is missing, an empty string is returned.
     */
    public static String getQuantityUnitLabel(JSONObject item) {
        JSONArray products = item.optJSONArray("products");
        if (products != null) {
            JSONObject product = products.optJSONObject(0);
            if (product != null && product.optJSONObject("product") != null &&
                    product.optJSONObject("product").optJSONObject("quantityUnit") != null) {
                return " " + product.optJSONObject("product").optJSONObject("quantityUnit").optString("lbl");
            }
        }
        return "";
    }

    /**
     * Bolds the product name at the start of the message and the user name at the end. One product
     * gives "Rice consumed by Admin"; two give "Rice & 1 items consumed by Admin". With no user
     * object the user name stays empty, so the second span covers zero characters.
     */
    public static SpannableStringBuilder buildConsumedText(JSONObject item) {
        String user = "";
        String productName = getProductName(item);
        String message;
        if (item.optJSONArray("products") != null && item.optJSONArray("products").length() == 1) {
            message = productName + " consumed by ";
        } else {
            message = productName + " items consumed by ";
        }

        if (item.optJSONObject("user") != null) {
            user = item.optJSONObject("user").optString("name");
            message += user;
        }
        SpannableStringBuilder spanText = new SpannableStringBuilder(message);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, productName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span starts at the message length minus the user length, which covers exactly the
        // appended name. For example, a 20-character message ending in a 5-character name bolds
        // characters 15 to 20.
        spanText.setSpan(new StyleSpan(Typeface.BOLD), message.length() - user.length(), message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * Builds "<product> added to requested by <user>", with the product name and the user name
     * added in bold through appendBold. The user part is left out when there is no user object.
     */
    public static SpannableStringBuilder buildAddedText(JSONObject item) {
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        String quantity = item.optString("quantity");
        String unit = getQuantityUnitLabel(item);

        AppHelper.appendBold(spanText, getProductName(item));

        spanText.append(" added to requested by ");
        if (item.optJSONObject("user") != null) {
            AppHelper.appendBold(spanText, item.optJSONObject("user").optString("name"));
        }

        return spanText;
    }

}
