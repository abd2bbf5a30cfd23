/*
 * Renders a flat list of cart JSON objects as RecyclerView rows: bundle headers, products,
 * batches, purchase-order batches, order headers, order details and section breaks, chosen by each
 * object's "cartType". getItemViewType turns that string into an index. onCreateViewHolder uses
 * the same index to pick both a layout from layoutIds and the holder class, and onBindViewHolder
 * lets that holder's bind fill the row. Holders read the shared mode and fulfilling flags and call
 * into the activity kept in fragment for formatting, images and the inventory store. Clicks and
 * edits go to separate listener classes, which reach the adapter through each holder's adapter
 * field.
 */
package mobi.calrono.app.inventory;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.app.util.DoubleRangeInputFilter;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.BaseViewHolder> {


    /**
     * The cart fragment whose updateTotals and refreshItems the listeners call;
     * findBundleHeaderIndex also reaches the inventory store through host.host.
     */
    CartItemsFragment host;
    ArrayList<JSONObject> items;
    /**
     * Despite its name, this holds the BaseInventoryActivity; the CartItemsFragment is kept in host.
     */
    BaseInventoryActivity fragment;
    /**
     * Compared with AppConstants.editMode; only in edit mode do rows get the parent click listener
     * and batch rows a delete button.
     */
    String mode;
    /**
     * Bold Roboto face, fetched once here and applied to the order header's product-detail label
     * and invoice number.
     */
    Typeface typeface;
    /**
     * When true, purchase-order batch rows show the fulfilled quantity read-only beside the
     * requested total, and the one-time auto-focus is skipped.
     */
    boolean fulfilling;

    CartAdapter(CartItemsFragment fragment, BaseInventoryActivity context, ArrayList<JSONObject> items, String mode, boolean fulfilling) {
        this.host = fragment;
        this.items = items;
        this.fragment = context;
        this.mode = mode;
        typeface = RobotoTypefaces.getInstance(context.getApplicationContext()).getBold();
        this.fulfilling = fulfilling;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any items are set.
        if (items == null) return 0;
        return items.size();
    }

    /**
     * Indexed by view type: each layout's position must match the number getItemViewType returns
     * and onCreateViewHolder tests. For example, type 5 picks cart_po_batch and a PoBatchHolder.
     */
    int[] layoutIds = new int[]{R.layout.cart_bundle_header, R.layout.cart_product, R.layout.cart_section_break, R.layout.cart_batch, R.layout.inventory_activity_header,
            R.layout.cart_po_batch, R.layout.cart_po_detail};

    /**
     * A cartType that matches none of the strings, or is missing, falls through to 2, the section
     * break. For example, "cartTypeBatch" gives 3, which inflates cart_batch into a BatchHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).optString("cartType").equals("bundleHeader")) return 0;
        if (items.get(position).optString("cartType").equals("cartTypeProduct")) return 1;
        if (items.get(position).optString("cartType").equals("cartTypeBatch")) return 3;
        if (items.get(position).optString("cartType").equals("cartTypeHeader")) return 4;
        if (items.get(position).optString("cartType").equals("cartTypePoBatch")) return 5;
        if (items.get(position).optString("cartType").equals("poDetail")) return 6;
        return 2;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext()).inflate(layoutIds[viewType], parent, false);

        if (viewType == 0) return new BundleHeaderHolder(v);
        if (viewType == 1) return new ProductHolder(v);
        if (viewType == 2) return new SectionBreakHolder(v);
        if (viewType == 3) return new BatchHolder(v);
        if (viewType == 4) return new OrderHeaderHolder(v);
        if (viewType == 5) return new PoBatchHolder(v);
        if (viewType == 6) return new PoDetailHolder(v);

        // Types produced by getItemViewType never reach this line; any other value still gets a
        // holder whose bind does nothing.
        return new SectionBreakHolder(v);
    }

    /**
     * Only swaps the list reference and does not notify here, so the view redraws when the caller
     * notifies the adapter.
     */
    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * The constructor of each subclass runs once per holder, stores the item view in rootView and
     * looks up child views. bind runs again each time a recycled holder shows another item.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        // Lets the listener classes reach the enclosing adapter
        final CartAdapter adapter = CartAdapter.this;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(JSONObject item);

        /**
         * Wraps this holder and the given item in a ParentItemClickListener on the given view.
         */
        public void bindClickListener(View view, JSONObject item) {

            view.setOnClickListener(new ParentItemClickListener(this, item));

        }

    }

    /**
     * Shared by all holders of this adapter. The first non-fulfilling PoBatchHolder bind takes
     * focus and opens the keyboard, then clears this flag, so later binds and rebinds leave focus
     * alone.
     */
    boolean focusPending = true;

    public void disableAutoFocus(){
        focusPending = false;
    }


    /**
     * Header row for a whole order: invoice number, date, totals, customer and addresses, plus an
     * order section that the down icon collapses and expands.
     */
    public class OrderHeaderHolder extends BaseViewHolder {

        TextView companyView, shippingLabel,addressView, phoneView, fromLabel, invoiceNoView, invoiceDateView, totalCostView;
        View profileSection;
        LinearLayout orderSection;
        SemiBoldAutoHideTextView shippingAddressView, fromAddressView;
        LinearLayout addressHolder;
        View downIconRow;
        ImageView downIconView;
        TextView totalRequestedView;
        TextView totalFulfilledView;

        TextView productDetailLabel;

        public OrderHeaderHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            profileSection = rootView.findViewById(R.id.profilePicSection);
            companyView = (TextView) rootView.findViewById(R.id.companyName);

            phoneView = (TextView) rootView.findViewById(R.id.phone);
            addressView = (TextView) rootView.findViewById(R.id.address);

            shippingLabel = (TextView) rootView.findViewById(R.id.shippingToLbl);
            fromLabel = (TextView) rootView.findViewById(R.id.fromLbl);

            invoiceNoView = (TextView) rootView.findViewById(R.id.invoiceNo);
            invoiceDateView = (TextView) rootView.findViewById(R.id.invoiceDate);
            totalCostView = (TextView) rootView.findViewById(R.id.totalCost);
            orderSection = (LinearLayout) rootView.findViewById(R.id.orderSection);
            shippingAddressView = (SemiBoldAutoHideTextView) rootView.findViewById(R.id.shippingAddress);
            fromAddressView = (SemiBoldAutoHideTextView) rootView.findViewById(R.id.fromAddress);

            shippingAddressView.setAutoHideView(shippingLabel);
            fromAddressView.setAutoHideView(fromLabel);
            addressHolder = (LinearLayout) rootView.findViewById(R.id.addressHolder);
            downIconRow = rootView.findViewById(R.id.downIcon);
            downIconView = (ImageView) rootView.findViewById(R.id.downIcon);


            productDetailLabel = (TextView) rootView.findViewById(R.id.productDetailLbl);
            totalRequestedView = (TextView) rootView.findViewById(R.id.total_requsted);
            totalFulfilledView = (TextView) rootView.findViewById(R.id.total_fulfilled);
            productDetailLabel.setTypeface(typeface);
            invoiceNoView.setTypeface(typeface);

            // Tapping the phone opens the dialer with whatever number text bind last wrote.
            phoneView.setOnClickListener(new DialClickListener(this, CartAdapter.this));


        }

        @Override
        void bind(JSONObject item) {

            invoiceNoView.setText(item.optString("orderName"));
            // A missing total is formatted as 0.
            totalCostView.setText(fragment.formatPrice(item.optDouble("total", 0)));

            totalFulfilledView.setText(item.optString("fulfilled"));
            totalRequestedView.setText(item.optString("quantity"));

            // The order section starts expanded only for "po" and "orderForm" types; other types
            // start collapsed until the down icon is tapped.
            if (item.optString("type").equals("po") || item.optString("type").equals("orderForm")) {
                orderSection.setVisibility(View.VISIBLE);
            } else {
                orderSection.setVisibility(View.GONE);
            }

            // Each address block is updated only when its address object is present.
            if (item.optJSONObject("fromAddress") != null) {

                fromAddressView.setText(item.optJSONObject("fromAddress").optString("address"));
            }

            if (item.optJSONObject("toAddress") != null) {


                // The shipping address text is cleared; the customer's name and address appear in
                // companyView and addressView instead.
                shippingAddressView.setText("");

                companyView.setText(item.optJSONObject("toAddress").optString("customer_name"));
                addressView.setText(item.optJSONObject("toAddress").optString("address"));
                phoneView.setText(fragment.getPhoneNumbers(item));

                // The profile picture binder gets the toAddress data rebuilt from its JSON text,
                // with "name" filled from "customer_name".
                JSONObject customer = AppHelper.parseJson(item.optJSONObject("toAddress").toString());
                AppHelper.putSafe(customer, "name",customer.optString("customer_name"));
                FeedUtils.bindProfilePic(profileSection, customer);
            }


            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);


            // The server date is normalised with ServerDateUtils.formatDate, parsed with sdf1 and
            // printed with sdf2 as day, short English month and year. A failure is printed and
            // leaves the date view unchanged.
            try {
                String invoiceDate = ServerDateUtils.formatDate(item.optString("date"), "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
                invoiceDateView.setText(sdf2.format(sdf1.parse(invoiceDate)));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // enableTransitionType needs API 16, so older devices skip the animation; on newer
            // ones, layout changes inside addressHolder animate over 500 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                LayoutTransition lt = new LayoutTransition();
                lt.enableTransitionType((LayoutTransition.CHANGING));
                lt.setDuration(500);
                addressHolder.setLayoutTransition(lt);
            }

            // Recreated on every bind, and it reads the live visibility, so toggling starts from
            // whatever state bind just set.
            downIconRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Expanding turns the arrow from -180 back to 0 degrees, and collapsing turns
                    // it from 0 to -180.
                    if (orderSection.getVisibility() == View.GONE) {
                        orderSection.setVisibility(View.VISIBLE);
                        rotateImage(downIconView, -180, 0);

                    } else {
                        orderSection.setVisibility(View.GONE);
                        rotateImage(downIconView, 0, -180);
                    }

                }
            });

        }


    }

    /**
     * Clears any running rotation so quick taps restart from the given angle, then pivots on the
     * view's center. fillAfter keeps the final angle after the 500 ms, because a view animation
     * does not change the view's own rotation.
     */
    final void rotateImage(ImageView imageView, float from, float to) {
        imageView.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        imageView.startAnimation(rotateAnimation);
    }

    public class ProductHolder extends BaseViewHolder {

        TextView productNameView;
        ImageView productImage;

        public ProductHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            productNameView = (TextView) rootView.findViewById(R.id.productName);
            productImage = (ImageView) rootView.findViewById(R.id.productImg);
        }

        @Override
        void bind(JSONObject item) {
            productNameView.setText(item.optString("name"));
            fragment.loadProductImage(item, productImage);
            // The whole row is clickable only in edit mode, while the image click is bound in
            // every mode.
            if (mode.equals(AppConstants.editMode)) {
                bindClickListener(rootView, item);
            }
            productImage.setOnClickListener(new CartProductImageClickListener(this, item));

        }
    }

    public class BatchHolder extends BaseViewHolder {

        SemiBoldAutoHideTextView stockView, priceView;
        TextView quantityView;
        ImageView deleteButton;

        public BatchHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            stockView = (SemiBoldAutoHideTextView) rootView.findViewById(R.id.stock);
            quantityView = (TextView) rootView.findViewById(R.id.quantity);
            priceView = (SemiBoldAutoHideTextView) rootView.findViewById(R.id.price);
            deleteButton = (ImageView) rootView.findViewById(R.id.delete);

            stockView.setAutoHideView(rootView.findViewById(R.id.stockLbl));
            priceView.setAutoHideView(rootView.findViewById(R.id.priceLbl));


        }

        @Override
        void bind(JSONObject item) {

            // Stock is shown only in editable mode; otherwise it is set to empty so a recycled row
            // does not keep an earlier value.
            if (!fragment.isEditableMode()) stockView.setText("");
            else
                stockView.setText(item.optString("stock"));

            quantityView.setText(item.optString("quantity"));

            // Price prefers the key getCostKey returns for the current inventory config and falls
            // back to "price" when the item lacks that key.
            if (item.has(BaseInventoryActivity.getCostKey(fragment.getInventoryConfig())))
                priceView.setText(item.optString(BaseInventoryActivity.getCostKey(fragment.getInventoryConfig())));
            else
                priceView.setText(item.optString("price"));

            // The delete button is visible and wired only in edit mode; in other modes it is
            // hidden.
            if (mode.equals(AppConstants.editMode)) {
                deleteButton.setVisibility(View.VISIBLE);
                bindClickListener(rootView, item);
                deleteButton.setOnClickListener(new DeleteClickListener(this, item));
            } else {
                deleteButton.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Purchase-order batch row with a quantity field, the pending or requested amount, and an
     * optional stock section.
     */
    public class PoBatchHolder extends BaseViewHolder {

        TextView pendingView, priceLabel, qtyLabel;
        EditText quantityInput;
        SemiBoldAutoHideTextView stockView;
        LinearLayout stockSection;


        public PoBatchHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            pendingView = (TextView) rootView.findViewById(R.id.pending);
            quantityInput = (EditText) rootView.findViewById(R.id.quantity);
            stockSection = (LinearLayout) rootView.findViewById(R.id.stockSection);
            stockView = (SemiBoldAutoHideTextView) rootView.findViewById(R.id.stock);
            priceLabel = (TextView) rootView.findViewById(R.id.priceLbl);
            qtyLabel = (TextView) rootView.findViewById(R.id.lblQty);


            // The order of these checks matters. The stock section is shown for the fulfill
            // action, then hidden again when fulfilling or not editable, so the later rules win.
            if (fragment.action.equals("inventoryOrderFormFulfill")) {
                stockSection.setVisibility(View.VISIBLE);
            }

            // While fulfilling, the quantity field is read-only and shows the fulfilled amount,
            // and the price label is reused as the "requested" caption for pendingView.
            if (fulfilling) {
                quantityInput.setEnabled(false);
                qtyLabel.setText(rootView.getContext().getString(R.string.fulfilled));
                priceLabel.setText(rootView.getContext().getString(R.string.requested));
                quantityInput.setTextColor(Color.BLACK);


                stockSection.setVisibility(View.GONE);

            }


            if (!fragment.isEditableMode()) {
                stockSection.setVisibility(View.GONE);
            }


            // The pending amount is for display only.
            pendingView.setEnabled(false);

        }

        /**
         * Set while bind writes into quantityInput, so that CartQuantityWatcher reacts only to edits
         * made by the user.
         */
        boolean suppressWatch = false;

        /**
         * Created on the first bind and kept, so recycling the holder never attaches a second
         * watcher.
         */
        CartQuantityWatcher quantityWatcher;

        /**
         * Caps the typed quantity. For the fulfill action the upper bound is the smaller of
         * totalStock and remaining: 8 and 12 allow 0 to 8, while 20 and 12 allow 0 to 12.
         * Otherwise only remaining bounds it. A missing value counts as 0, which gives a range of
         * 0 to 0.
         */
        private InputFilter[] buildInputFilters(JSONObject item) {
            if (fragment.action.equals("inventoryOrderFormFulfill")) {
                double totalStock = item.optDouble("totalStock", 0);
                double pending = item.optDouble("remaining", 0);

                if (totalStock >= pending) {
                    return new InputFilter[]{new DoubleRangeInputFilter(0, pending)};
                } else {
                    return new InputFilter[]{new DoubleRangeInputFilter(0, totalStock)};
                }
            } else {
                return new InputFilter[]{new DoubleRangeInputFilter(0, item.optDouble("remaining", 0))};
            }
        }

        @Override
        void bind(JSONObject item) {


            // Raised before the setText calls so CartQuantityWatcher ignores them, and lowered
            // again once all writes are done.
            suppressWatch = true;

            // The tag carries the current item, so the watcher kept across rebinds updates the
            // item this row now shows.
            quantityInput.setTag(item);
            stockView.setText(item.optString("totalStock"));

            if (fulfilling) {
                quantityInput.setText(item.optString("fulfilled"));
                double fulfilled = item.optDouble("fulfilled", 0);
                double pending = item.optDouble("remaining", 0);
                // The requested total is rebuilt as fulfilled plus remaining. For example, 3
                // fulfilled and 2 remaining show 5, formatted by formatOneDecimal.
                double requested = fulfilled + pending;
                pendingView.setText(AppUtils.formatOneDecimal(requested));
            } else {

                // Input limits are set only when the row is editable and not fulfilling.
                if (fragment.isEditableMode()) {
                    quantityInput.setFilters(buildInputFilters(item));
                }

                quantityInput.setText(item.optString("quantity"));
                // A missing remaining value shows "0".
                pendingView.setText(item.optString("remaining", "0"));
            }

            suppressWatch = false;

            // On the first bind the watcher is attached after the initial writes, so that text
            // never reaches it.
            if (quantityWatcher == null) {
                quantityWatcher = new CartQuantityWatcher(this);
                quantityInput.addTextChangedListener(quantityWatcher);
            }


            // The first non-fulfilling row bound takes focus, forces the soft keyboard open and
            // places the cursor after the existing text. disableAutoFocus then turns this off for
            // every later row.
            if(!fulfilling && focusPending) {
                if(quantityInput!=null)
                {
                    quantityInput.requestFocus();
                    ((InputMethodManager) fragment.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(InputMethodManager.SHOW_FORCED,
                                    0);
                    quantityInput.setSelection(quantityInput.getText().length());
                    disableAutoFocus();
                }
            }



        }


    }

    /**
     * Summary row for a bundle: its name, item count, total quantity and total.
     */
    public class BundleHeaderHolder extends BaseViewHolder {

        TextView nameView, itemsView, totalQtyView, totalView;

        public BundleHeaderHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            nameView = (TextView) rootView.findViewById(R.id.name);
            itemsView = (TextView) rootView.findViewById(R.id.items);

            totalQtyView = (TextView) rootView.findViewById(R.id.totalQty);
            totalView = (TextView) rootView.findViewById(R.id.total);


        }

        @Override
        void bind(JSONObject item) {
            nameView.setText(item.optString("name"));
            itemsView.setText(item.optString("items"));

            // totalQuantity and total are read as strings and parsed to double before
            // formatNumber.
            totalQtyView.setText(fragment.formatNumber(Double.parseDouble(item.optString("totalQuantity"))));
            totalView.setText(fragment.formatNumber(Double.parseDouble(item.optString("total"))));

            // The row click is bound only in edit mode.
            if (mode.equals(AppConstants.editMode)) {
                bindClickListener(rootView, item);
            }

        }


    }

    /**
     * Scans the list for the bundleHeader row whose parentId matches the item's and recomputes
     * that header's totals in place with sumBundleTotals before returning its index, so the caller
     * only needs notifyItemChanged. Returns -1, with nothing recomputed, when no header matches.
     */
    int findBundleHeaderIndex(JSONObject item) {


        for (int i = 0; i < items.size(); i++) {

            if (items.get(i).optString("cartType").equals("bundleHeader")) {
                if (item.optString("parentId").equals(items.get(i).optString("parentId"))) {


                    JSONObject bundleHeader = items.get(i);

                    host.host.inventoryStore.sumBundleTotals(bundleHeader,item.optString("parentId"));

                    return i;
                }
            }
        }

        return -1;
    }


    /**
     * Purchase-order detail row showing a product's name, image and one quantity and value pair.
     */
    public class PoDetailHolder extends BaseViewHolder {

        TextView quantityView, nameView, label1, label2;
        CharSequence defaultLabel1, defaultLabel2;
        SemiBoldAutoHideTextView priceView;
        ImageView iconView;

        public PoDetailHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            quantityView = (TextView) rootView.findViewById(R.id.quantity);
            priceView = (SemiBoldAutoHideTextView) rootView.findViewById(R.id.price);
            nameView = (TextView) rootView.findViewById(R.id.name);

            label1 = (TextView) rootView.findViewById(R.id.lbl1);
            label2 = (TextView) rootView.findViewById(R.id.lbl2);

            iconView = (ImageView) rootView.findViewById(R.id.icon);

            // Keeps the layout's original label texts so bind can restore them after an earlier
            // item switched the labels to quantity and price.
            defaultLabel1 = label1.getText();
            defaultLabel2 = label2.getText();

            priceView.setAutoHideView(label2);
        }

        @Override
        void bind(JSONObject item) {
            nameView.setText(item.optString("name"));

            // With an orderBatch, its quantity and fulfilled values appear under the default
            // labels. Otherwise the first batch's quantity and price are shown, or "0" for both
            // when there are no batches.
            if (item.optJSONObject("orderBatch") != null) {
                label1.setText(defaultLabel1);
                label2.setText(defaultLabel2);
                quantityView.setText(item.optJSONObject("orderBatch").optString("quantity"));
                priceView.setText(item.optJSONObject("orderBatch").optString("fulfilled"));
            } else {
                JSONArray batches = item.optJSONArray("batches");
                label1.setText(itemView.getContext().getString(R.string.quantity));
                label2.setText(itemView.getContext().getString(R.string.price));
                if (batches != null && batches.length() > 0) {
                    JSONObject batch = batches.optJSONObject(0);
                    quantityView.setText(batch.optString("quantity"));
                    priceView.setText(batch.optString("price"));
                } else {
                    quantityView.setText("0");
                    priceView.setText("0");
                }

            }
            fragment.loadProductImage(item, iconView);

            // Tapping the icon shows the product image for this item.
            iconView.setOnClickListener(new ToggleClickListener(this, item));

        }

    }

    /**
     * The layout alone forms this row; bind sets nothing and rootView stays null.
     */
    public class SectionBreakHolder extends BaseViewHolder {

        public SectionBreakHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(JSONObject item) {

        }
    }
}
