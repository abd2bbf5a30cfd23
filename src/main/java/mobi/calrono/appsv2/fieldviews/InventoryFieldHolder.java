/*
 * Shows an inventory order inside a form: customer, totals, taxes, a subtotal and discount
 * summary, and its transactions, and starts InventoryActivity to add to the order or view it.
 * bindData finds the order node in one of two places: inside the field itself when the field is
 * marked dataFetchSub, or otherwise in the activity's current node under the field's _id. It then
 * fills the views that initViews cached, so initViews must run first. onView copies the field's
 * resolved value into it as data and marks it dataFetchSub, which later switches the holder into
 * preview mode. A transaction with mode "new" is shown in its own strip, apart from the other
 * transaction rows.
 */
package mobi.calrono.appsv2.fieldviews;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.inventory.InventoryActivity;
import mobi.calrono.app.inventory.TransactionViewHolder;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FieldValueResolver;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryFieldHolder extends FieldViewHolder {



    private TextView totalQuantity;
    private TextView totalAmount;
    private TextView subTotalValue;
    private TextView discountValue;
    private TextView discountLabel;

    private View subTotalSection;
    private View discountSection;
    private TextView topLabel;
    /**
     * Both colors are set in initViews; updateBackground uses the preview color for dataFetchSub
     * fields and the default color for all others.
     */
    private int defaultBackground;
    private int previewBackground;
    private LinearLayout taxSection;
    private LinearLayout summarySection;
    private ImageView closeButton;

    public InventoryFieldHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }



    private LinearLayout detailSection;
    private SemiBoldAutoHideTextView customerName;
    private TextView totalAmountLbl;
    /**
     * Shows the totals of a transaction whose mode is "new", apart from the rows placed in
     * transactionHolder.
     */
    private LinearLayout newTransactionSection;
    private TextView newTotalQuantity;
    private TextView newTotalAmount;
    private TextView totalQuantityLbl;

    /**
     * Holds the inflated invoice and transaction rows; refreshTransactions empties it on each
     * bind.
     */
    private LinearLayout transactionHolder;
    private LinearLayout transactionsHolder;
    private ImageView addButton;
    /**
     * Shows the new transaction's total, formatted as rupees with a default of 0, and its
     * quantity, with a default of "0".
     */
    private void showNewTransaction(JSONObject inventoryTransactionItem, JSONObject rootNode){
        newTransactionSection.setVisibility(View.VISIBLE);
        newTotalAmount.setText(AppHelper.formatRupees(fragment.getContext(),inventoryTransactionItem.optDouble("total",0)));
        newTotalQuantity.setText(inventoryTransactionItem.optString("quantity","0"));
        newTransactionSection.setOnClickListener(new ClearClickListener(this));
    }
    /**
     * Fields marked dataFetchSub carry their order inline under data, which onView puts there;
     * other fields are looked up by _id in the activity's current node. Either path can give null,
     * and bindData treats null as an empty field.
     */
    private JSONObject resolveData(JSONObject field){
        if(field.optBoolean("dataFetchSub")){
            return  field.optJSONObject("data");
        }
        else{
            return activity.peekNode().optJSONObject(field.optString("_id"));
        }
    }



    /**
     * Returns the transactions with the first "new" entry removed, since it returns as soon as one
     * matches. With no "new" entry the array comes back unchanged, and a null root or a missing
     * transactions array gives null.
     */
    final JSONArray findNewTransactions(JSONObject rootNode){
        if(rootNode!=null) {

            JSONArray transactions = rootNode.optJSONArray("transactions");
            if (transactions != null && transactions.length() > 0) {
                for (int i = 0; i < transactions.length(); i++) {
                    JSONObject tr = transactions.optJSONObject(i);
                    if (tr.optString("mode").equals("new")) {
                        List<Integer> integers = new ArrayList<>();
                        integers.add(i);
                        return  AppHelper.removeJsonIndices(integers, transactions);
                    }
                }
            }
            return transactions;
        }
        else{
            return null;
        }
    }

    /**
     * Only an order with an invoice that has an images array gets this row; the row is bound to
     * the whole order node, not to a single transaction.
     */
    private void showInvoiceImages(JSONObject rootNode){
        if(rootNode.optJSONObject("invoice")==null){
            return;
        }
        if(rootNode.optJSONObject("invoice").optJSONArray("images")==null){
            return;
        }
        transactionHolder.setVisibility(View.VISIBLE);
        final View transactionView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.inventory_field_transaction, null, false);
        TransactionViewHolder tvh = new TransactionViewHolder(transactionView, activity);
        tvh.bind(rootNode);
        transactionHolder.addView(transactionView);
    }
    /**
     * Set again on every bind so the listeners hold the current order node; rootNode is null here
     * when the field is empty.
     */
    private void bindClickListeners(JSONObject rootNode){
        rootView.setOnClickListener(new ExpenseItemClickListener(this,rootNode));
        newTransactionSection.setOnClickListener(new ExpenseItemLongClickListener(this,rootNode));
        closeButton.setOnClickListener(new TransactionsClickListener(this));
    }
    private void showTaxes(JSONObject rootNode){
        // Cleared first so a rebind does not stack the tax rows of an earlier order.
        taxSection.removeAllViews();
        JSONObject tax = rootNode.optJSONObject("tax");
        if (tax != null) {
            JSONArray taxComponents = tax.optJSONArray("components");
            if (taxComponents != null) {
                // Adds one tax_summary row per component, with the component name as label and its
                // tax in rupees (default 0); null entries are skipped.
                for (int i = 0; i < taxComponents.length(); i++) {
                    JSONObject taxItem = taxComponents.optJSONObject(i);
                    if(taxItem!=null) {

                        final View taxView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.tax_summary, null, false);
                        TextView lbl  = taxView.findViewById(R.id.lbl);
                        TextView val = taxView.findViewById(R.id.val);
                        lbl.setText(taxItem.optString("name"));
                        val.setText(AppHelper.formatRupees(fragment.getContext(),taxItem.optDouble("tax",0)));
                        taxSection.addView(taxView);

                    }
                }
            }
        }

    }
    /**
     * Sorts transactions by mode: "new" entries go to the new-transaction strip, and when there
     * are several, the last one's values remain. All other entries become rows. For example, modes
     * [old, new, old] give two rows and one strip.
     */
    private void showTransactions(JSONObject rootNode){
        JSONArray transactions = rootNode.optJSONArray("transactions");
        // Hidden at the start so the strip shows only when this pass finds a "new" entry.
        newTransactionSection.setVisibility(View.GONE);
        if(transactions!=null && transactions.length()>0){
            JSONArray updatedTransactions = new JSONArray();
            for(int i=0;i<transactions.length();i++){
                if(!transactions.optJSONObject(i).optString("mode").equals("new")) {
                    updatedTransactions.put(transactions.optJSONObject(i));
                }
                else{
                    showNewTransaction(transactions.optJSONObject(i),rootNode);
                }
            }
            if(updatedTransactions.length()>0) {
                transactionHolder.setVisibility(View.VISIBLE);
                for (int i = 0; i < updatedTransactions.length(); i++) {
                    final View transactionView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.inventory_field_transaction, null, false);
                    TransactionViewHolder tvh = new TransactionViewHolder(transactionView, activity);
                    tvh.bind(updatedTransactions.optJSONObject(i));
                    transactionHolder.addView(transactionView);
                }
            }
        }
        else{
            transactionHolder.setVisibility(View.GONE);
        }
    }
    /**
     * Removes the old rows, then adds the invoice row before the transaction rows, so the invoice
     * row comes first.
     */
    private void refreshTransactions(JSONObject rootNode){
        transactionHolder.removeAllViews();
        newTransactionSection.setVisibility(View.GONE);
        if(rootNode.optJSONObject("invoice")!=null){
            if(rootNode.optJSONObject("invoice").optJSONArray("images")!=null){
                showInvoiceImages(rootNode);
            }
        }
        if(rootNode.optJSONArray("transactions")!=null && rootNode.optJSONArray("transactions").length()>0){
            showTransactions(rootNode);
        }
    }

    @Override
    public void onView(FormFieldProcessor helper, JSONArray out, JSONObject field, String keyVal, JSONObject subNode) {
        // For read-only forms where the field's stage_id differs from the node's stageId,
        // findStageNode runs before the value is read.
        if(helper.isReadOnly() && !field.optString("stage_id").equals(subNode.optString("stageId"))){
            helper.fetchResolver.findStageNode(field,subNode.optJSONObject("nodes"));

        }
        Object dataValue = helper.getHost().getDataValue(field, helper, subNode);

        // A null value, or one that is blank after trimming, leaves the field out of out
        // altogether. Otherwise the value is attached as data and the dataFetchSub flag makes
        // resolveData and updateBackground use it.
        if(dataValue!=null && !dataValue.toString().trim().equals("")){
            AppHelper.putJsonValue(field,"data", dataValue);
            AppHelper.putJsonValue(field,"dataFetchSub", true);
            out.put(field);
        }
    }

    /**
     * Must run before bindData, because it caches the fragment, the activity and every view that
     * bindData fills.
     */
    @Override
    public void initViews(FormFragment fragment) {
        this.fragment = fragment ;
        activity = (AppFieldDisplyActivity)fragment.getActivity();
        labelView = (TextView)rootView.findViewById(R.id.lbl);
        topLabel = (TextView)rootView.findViewById(R.id.topLbl);
        addButton = (ImageView) rootView.findViewById(R.id.addBtn);
        detailSection = rootView.findViewById(R.id.detailSection);
        customerName = rootView.findViewById(R.id.customerName);
        errorView = (TextView) rootView.findViewById(R.id.errorMsg);
        totalQuantity = (TextView)rootView.findViewById(R.id.totalQuantity);
        totalAmount = (TextView)rootView.findViewById(R.id.totalAmount);


        subTotalSection = rootView.findViewById(R.id.subTotalSection);
        discountSection = rootView.findViewById(R.id.discountSection);
        taxSection = rootView.findViewById(R.id.taxSection);
        summarySection = rootView.findViewById(R.id.summarySection);
        transactionHolder = rootView.findViewById(R.id.transactionHolder);
        newTransactionSection = rootView.findViewById(R.id.newTransactionSection);
        newTotalQuantity = (TextView)rootView.findViewById(R.id.newTotalQuantity);
        newTotalAmount = (TextView)rootView.findViewById(R.id.newTotalAmount);
        transactionsHolder = rootView.findViewById(R.id.transactionsHolder);
        totalQuantityLbl = (TextView)rootView.findViewById(R.id.totalQuantityLbl);
        totalAmountLbl = (TextView)rootView.findViewById(R.id.totalAmountLbl);
        closeButton = rootView.findViewById(R.id.close);
        // White for normal fields and a light grey resource for preview fields; updateBackground
        // chooses between them.
        defaultBackground = Color.parseColor("#ffffff");
        previewBackground = ContextCompat.getColor(fragment.getContext(), R.color.lightest_grey);
        customerName.setAutoHideView(rootView.findViewById(R.id.customerHolder));
        ((TextView)subTotalSection.findViewById(R.id.lbl)).setText(fragment.getString(R.string.subtotal));
        discountLabel = ((TextView)discountSection.findViewById(R.id.lbl));
        discountLabel.setText(fragment.getString(R.string.discount));
        subTotalValue = (TextView)subTotalSection.findViewById(R.id.val);
         discountValue = (TextView)discountSection.findViewById(R.id.val);

    }

    /**
     * Fields not marked dataFetchSub go through openInventory, which waits for a result. Preview
     * fields start InventoryActivity without a result, passing a copy of the field with "preview"
     * added to its mode and, when given, the value as sccValue.
     */
    void openInventoryForField(JSONObject dataValue,boolean newTransaction){
        if(!data.optBoolean("dataFetchSub")){
            openInventory(newTransaction);

        }
        else{
            Intent intent = new Intent(activity, InventoryActivity.class);
            JSONObject previewField = buildPreviewField();
            intent.putExtra("field",previewField.toString());
            if(dataValue!=null) {
                intent.putExtra("sccValue", dataValue.toString());
            }
            activity.startActivity(intent);
        }
    }
    /**
     * Starts InventoryActivity for a result with request code 27. It passes a copy of the field,
     * previewed for add and consume orders, the draftedTransaction flag, the resolved customer
     * when a customerField exists, and the stored order when there is one.
     */
    void openInventory(boolean newTransaction){
        JSONObject rootNode = activity.peekNode().optJSONObject(data.optString("_id"));
        // Copied through a JSON round-trip, so the mode change in applyPreviewMode does not touch
        // data.
        JSONObject field = AppHelper.parseJsonObject(data.toString());
        Intent intent = new Intent(activity, InventoryActivity.class);
        field = applyPreviewMode(field,rootNode);
        intent.putExtra("field",field.toString());
        intent.putExtra("draftedTransaction",newTransaction);
        if(data.optJSONObject("customerField")!=null){
            // The customer field is copied and flagged inventory_customer_field before it is
            // resolved, so data's own customerField stays as it was.
            JSONObject copyCustomerField = AppHelper.parseJsonObject(data.optJSONObject("customerField").toString());
            AppHelper.putJsonValue(copyCustomerField,"inventory_customer_field",true);
            FieldValueResolver resolver = new FieldValueResolver("field_copy", activity.nodeStack);
            Object sscValue = resolver.resolveValue(copyCustomerField,activity.getWorkingCopy());
            if(sscValue!=null) {
                intent.putExtra("selectedCustomer", sscValue.toString());
            }
        }
        // Sent only when an object is stored under _id; optString then passes that object as JSON
        // text.
        if(activity.peekNode().optJSONObject(data.optString("_id"))!=null) {
            intent.putExtra("sccValue", activity.peekNode().optString(data.optString("_id")));
        }
        fragment.startActivityForResult(intent,27);
    }

    /**
     * Preview fields get the grey background and a hidden add button. Other fields get white and
     * keep the add button as bindData or showEmptyState left it.
     */
    private void updateBackground(){
        if(data.optBoolean("dataFetchSub")){
            addButton.setVisibility(View.INVISIBLE);
            rootView.setBackgroundColor(previewBackground);
        }
        else{
            rootView.setBackgroundColor(defaultBackground);
        }
    }

    /**
     * Unlike applyPreviewMode, this adds "preview" whenever a mode array exists, even an empty
     * one, whatever the order type.
     */
    private JSONObject buildPreviewField() {
        JSONObject previewField = AppHelper.parseJsonObject(data.toString());
        JSONArray modes = previewField.optJSONArray("mode");
        if (modes != null) {
            modes.put("preview");
        }
        return previewField;
    }


    /**
     * Used when no order node is found: it hides the details and summary, shows the add button,
     * and puts the field's lbl where the order name would go.
     */
    private void showEmptyState(){
        detailSection.setVisibility(View.GONE);
        customerName.setText("");
        addButton.setVisibility(View.VISIBLE);
        topLabel.setText(data.optString("lbl"));
        labelView.setText("");
        summarySection.setVisibility(View.GONE);
    }

    @Override
    public void onDelete(FormFieldProcessor helper, JSONArray out, JSONObject field, String keyVal, JSONObject subNode) {
        // Only the "dataFetchSub" key resolves the value and stores it as data, without the blank
        // check that onView applies; any other key passes the field through unchanged.
        if(keyVal.equals("dataFetchSub")){
            if(helper.isReadOnly() && !field.optString("stage_id").equals(subNode.optString("stageId"))){
                helper.fetchResolver.findStageNode(field,subNode.optJSONObject("nodes"));

            }
            Object dataValue = helper.getHost().getDataValue(field, helper, subNode);
            AppHelper.putJsonValue(field,"data", dataValue);
            out.put(field);
        }
        else{
            out.put(field);
        }

    }

    @Override
    public void onEdit(FormFieldProcessor helper, JSONArray out, JSONObject field, String keyVal, JSONObject subNode) {

    }

    @Override
    public void refresh() {
    }

    @Override
    public void bindData(JSONObject item, int position) {
        // Stored before resolving, so the click listeners and openInventory work on this item.
        data = item;
        JSONObject rootNode =  resolveData(item);



        if(rootNode!=null ) {
            bindField(item);
            JSONObject toAddress = rootNode.optJSONObject("toAddress");

            // An order without toAddress shows an empty customer name.
            customerName.setText(toAddress==null?"":toAddress.optString("customer_name"));
            totalQuantity.setText(rootNode.optString("quantity"));
            totalAmount.setText(AppHelper.formatRupees(fragment.getContext(),rootNode.optDouble("total",0)));
            topLabel.setText(rootNode.optString("orderName"));

            detailSection.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            summarySection.setVisibility(View.GONE);
            showTaxes(rootNode);
            // Untyped and cart orders show the subtotal and discount summary with the unit and
            // amount labels. po and orderForm orders relabel the totals as requested and balance
            // units and show quantity and remaining to one decimal, replacing the values set
            // above. Other types leave the labels unchanged.
            if(rootNode.optString("type").equals("")||rootNode.optString("type").equals("cart")){
                summarySection.setVisibility(View.VISIBLE);
                subTotalValue.setText(AppHelper.formatRupees(fragment.getContext(),rootNode.optDouble("subTotal",0)));
                discountValue.setText(AppHelper.formatRupees(fragment.getContext(),rootNode.optDouble("overallDiscount",0)));
                // A percentage such as 10.0 gives the label Discount(10.0), with the double
                // printed in Java's default form.
                if(rootNode.optDouble("overallDiscountPercentage",0)!=0) {
                    discountLabel.setText(fragment.getString(R.string.discount)+"("+rootNode.optDouble("overallDiscountPercentage",0)+")");
                }
                else{
                    discountLabel.setText(fragment.getString(R.string.discount));
                }
                totalQuantityLbl.setText(itemView.getContext().getString(R.string.units));
                totalAmountLbl.setText(itemView.getContext().getString(R.string.inventory_amount));
            }
            else if(rootNode.optString("type").equals("po")||rootNode.optString("type").equals("orderForm")){
                totalQuantityLbl.setText(itemView.getContext().getString(R.string.requested_units));
                totalAmountLbl.setText(itemView.getContext().getString(R.string.balance_units));
                totalQuantity.setText(AppUtils.formatOneDecimal(rootNode.optDouble("quantity",0)));
                totalAmount.setText(AppUtils.formatOneDecimal(rootNode.optDouble("remaining",0)));
            }

            // A true cart flag hides the summary even when the type would have shown it.
            if(rootNode.optBoolean("cart")){
                summarySection.setVisibility(View.GONE);
            }
            refreshTransactions(rootNode);
        }
        else{
            showEmptyState();

        }

        // Runs in both branches; for an empty field rootNode is null and reaches the listeners as
        // null.
        updateBackground();
        bindClickListeners(rootNode);


    }

    /**
     * "preview" is appended only for types "add" or "consume", and only when the mode array is
     * non-empty. obj is changed in place; openInventory passes a copy of data.
     */
    private JSONObject applyPreviewMode(JSONObject obj, JSONObject subNode){
        // A field with no stored order opens without preview.
        if(subNode==null){
            return obj;
        }
        if(subNode.optString("type").equals("add")||subNode.optString("type").equals("consume")) {
            JSONArray modes = obj.optJSONArray("mode");
            if (modes != null && modes.length() > 0) {
                modes.put("preview");
            }
        }
        return obj;
    }
}
