/*
 * Shows one product with a row of quantity and price inputs per batch, and keeps the product JSON,
 * sub-total and total quantity in step with those rows. The product and source come from the
 * arguments. Each onCreateView calls bindProduct, which fills the header and runs reloadBatches to
 * clear the rows and start BatchLoadTask on the thread pool. createBatchRow builds each row, tags
 * its fields with the batch JSON and attaches the price and quantity watchers. A result for
 * request code 1 adds one more batch. submit stores the product in the activity's inventoryStore
 * only when the activity reports a positive batch.
 */
package mobi.calrono.app.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.DoubleRangeInputFilter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductConsumeFragment extends Fragment {
    View rootView;
    ImageView icon;
    TextView nameView;
    TextView skuView;
    TextView stockView;
    TextView totalQuantityView;
    ImageView addBatchButton;
    TextView subTotalView;
    LinearLayout batchHolder;
    JSONObject product;

    BaseInventoryActivity activity;
    String source;

    public TextWatcher totalWatcher = new ConsumeTotalWatcher(this);

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and the new batch JSON is read from the
        // "batch" extra.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                final JSONObject batch = AppHelper.parseJsonObject(data.getStringExtra("batch"));
                final View view = createBatchRow(batch);

                batchHolder.addView(view);
                updateTotals();

                // The batch is appended to the existing batches array, or a new array holding only
                // this batch is stored on the product.
                if ((product.optJSONArray("batches")) != null) {
                    product.optJSONArray("batches").put(batch);
                } else {
                    final JSONArray batchCollection = new JSONArray();
                    batchCollection.put(batch);
                    AppHelper.putJsonValue(product, "batches", batchCollection);
                }

            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition waits until startPostponedEnterTransition is called, and the
        // shared-element move transition is set only on API 21 and above.
        postponeEnterTransition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        }
        // A null return transition means no shared-element animation plays when leaving.
        setSharedElementReturnTransition(null);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.inventory_consume, menu);
        MenuItem item = menu.findItem(R.id.done);
        if (item != null) {
            View view = item.getActionView();
            if (view != null) {
                final TextView doneBtn = (TextView) view.findViewById(R.id.lbl);
                doneBtn.setTextColor(Color.parseColor("#ffffff"));
                if (source != null && source.equals("cart")) {
                    doneBtn.setText(getString(R.string.update_cart).toUpperCase());
                } else {
                    doneBtn.setText(getString(R.string.add_to_cart).toUpperCase());
                }
                view.setOnClickListener(new RetryClickListener(this));
            }
        }
        activity.getActionBarHelper().setBackgroundColor(activity.apiClient.toolbarColor);
        activity.setStatusBarColor(activity.apiClient.toolbarColor);
        activity.getActionBarHelper().setTintedNavigationIcon(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.icon_back), activity.apiClient.iconColor);
        activity.getActionBarHelper().setTitle("");
        activity.getActionBarHelper().setNavigationOnClickListener(new DismissKeyboardClickListener(this));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // rootView is kept across view recreation, so arguments, view lookups and the add-batch
        // listener are set up only once. bindProduct runs every time and reloads the batch rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.inventory_product_consume, null, false);
            setHasOptionsMenu(true);
            loadArguments();
            initViews();
            addBatchButton.setOnClickListener(new ProductDetailClickListener(this));
        }

        bindProduct();

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The icon gets transition name "0", which a shared-element transition matches by
            // name, on API 21 and above.
            icon.setTransitionName("0");
        }
    }

    /**
     * Both input fields are tagged with the same batch JSON object, so code holding either view
     * can reach that batch.
     */
    final View createBatchRow(final JSONObject batch) {
        final int borderColor = getResources().getColor(R.color.inventory_orange);
        final int normalColor = getResources().getColor(R.color.link_color);
        final View view = activity.getLayoutInflater().inflate(R.layout.consume_batch_item, null, false);

        ((TextView) view.findViewById(R.id.batch)).setText(batch.optString("lbl"));
        EditText price = (EditText) view.findViewById(R.id.price);

        ((TextView) view.findViewById(R.id.stock)).setText(batch.optString("stock"));
        ((TextView) view.findViewById(R.id.batch)).setTextColor(borderColor);
        view.findViewById(R.id.qtyUnderline).setBackgroundColor(normalColor);
        view.findViewById(R.id.priceUnderline).setBackgroundColor(normalColor);
        price.setHint(getString(R.string.price));

        EditText quantity = (EditText) view.findViewById(R.id.quantity);
        quantity.setTextSize(20);
        price.setTextSize(20);

        quantity.setTextColor(normalColor);
        price.setTextColor(normalColor);

        activity.setCursorDrawable(quantity, R.drawable.orange_cursor);
        quantity.setHint("0");
        quantity.setTag(batch);
        price.setTag(batch);

        // A zero or missing quantity leaves the field empty so the hint "0" shows.
        if (batch.optDouble("quantity", 0) != 0) {
            quantity.setText(batch.optString("quantity"));
        }

        // quantity may not exceed the batch stock
        if (activity.isEditableMode() && activity.action.equals(AppConstants.sellType)) {
            // The limit applies only in editable mode with the sell action, and a batch without
            // "stock" gets an upper bound of "0".
            quantity.setFilters(new InputFilter[]{new DoubleRangeInputFilter("0", batch.optString("stock", "0"))});
        }

        // In read-only mode, and for inventoryPoType or inventoryOfType, the stock section is
        // hidden and a cost of "" or "0" leaves the field blank. Example: cost 0 shows the hint
        // "0", while cost 12.5 shows "12.5". In other cases the cost text is shown as is,
        // including "0".
        if (!activity.isEditableMode() || activity.getAction().equals(AppConstants.inventoryPoType) || activity.getAction().equals(AppConstants.inventoryOfType)) {
            price.setHint("0");
            view.findViewById(R.id.stockSection).setVisibility(View.GONE);
            final String _price = batch.optString(BaseInventoryActivity.getCostKey(activity.getInventoryConfig()));
            if (_price.equals("") || _price.equals("0")) {
                price.setText("");
            } else {
                price.setText(_price);
            }
        } else {
            price.setText(batch.optString(BaseInventoryActivity.getCostKey(activity.getInventoryConfig())));
        }

        // Copies the cost value onto the batch under "price" as well.
        AppHelper.putJsonValue(batch, "price", batch.opt(BaseInventoryActivity.getCostKey(activity.getInventoryConfig())));

        // The watchers are added after the initial setText calls, so filling the fields does not
        // trigger them.
        price.addTextChangedListener(new PriceWatcher(this, price));
        quantity.addTextChangedListener(new QuantityWatcher(this, quantity));

        return view;
    }

    private void reloadBatches() {
        // Existing rows are removed before reloading, so repeated onCreateView calls do not
        // duplicate them.
        batchHolder.removeAllViews();
        final BatchLoadTask task = new BatchLoadTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sums cost times quantity and the quantity over every non-null batch, with missing values
     * counted as 0. Example: batches {quantity 2, cost 3} and {quantity 1.5, cost 4} give a
     * sub-total of 6 + 6 = 12 and a total quantity of 3.5.
     */
    final void updateTotals() {
        double subTotal = 0.0;
        double tq = 0;

        final JSONArray batches = product.optJSONArray("batches");
        if (batches != null) {
            for (int i = 0; i < batches.length(); i++) {
                final JSONObject batch = batches.optJSONObject(i);
                if (batch != null) {
                    double quantity = batch.optDouble("quantity", 0);
                    subTotal += batch.optDouble(BaseInventoryActivity.getCostKey((activity.getInventoryConfig())), 0) * batch.optDouble("quantity", 0);
                    tq += quantity;
                }
            }
        }

        subTotalView.setText(activity.formatPrice(subTotal));
        totalQuantityView.setText(AppHelper.formatNumber(tq));
    }

    private void loadArguments() {
        if (getArguments() != null) {
            product = AppHelper.parseJsonObject(getArguments().getString("product"));
            source = getArguments().getString("source");
        }
    }

    /**
     * If activity.hasPositiveBatch passes, the keyboard is hidden, the product is saved and the
     * back stack is popped. Otherwise a toast shows and the page stays open.
     */
    final void submit() {
        if (activity.hasPositiveBatch(product)) {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            activity.inventoryStore.putItem(product);
            activity.getSupportFragmentManager().popBackStack();
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.empty_quantity_or_price, Toast.LENGTH_LONG).show();
        }
    }

    private void initViews() {
        activity = (BaseInventoryActivity) getActivity();
        icon = (ImageView) rootView.findViewById(R.id.icon);
        nameView = (TextView) rootView.findViewById(R.id.name);
        skuView = (TextView) rootView.findViewById(R.id.sku);
        stockView = (TextView) rootView.findViewById(R.id.stock);
        batchHolder = (LinearLayout) rootView.findViewById(R.id.batchItemHolder);
        subTotalView = (TextView) rootView.findViewById(R.id.subTotal);
        totalQuantityView = (TextView) rootView.findViewById(R.id.totalQuantity);
        addBatchButton = (ImageView) rootView.findViewById(R.id.addBatch);
    }

    /**
     * True only when the config's inventoryType is "purchase" and the last entry of its mode array
     * is "orderForm". Example: mode ["a", "orderForm"] gives true, while ["orderForm", "a"] or an
     * empty array gives false.
     */
    final boolean isOrderForm() {
        boolean isOrderForm = false;
        final JSONObject config = activity.inventoryConfig;
        if (config != null && config.optString("inventoryType").equals("purchase")) {
            final JSONArray mode = activity.inventoryConfig.optJSONArray("mode");
            if (mode != null && mode.length() > 0 && mode.optString(mode.length() - 1).equals("orderForm")) {
                isOrderForm = true;
            }
        }

        return isOrderForm;
    }

    private void bindProduct() {
        if (product != null) {
            nameView.setText(product.optString("name"));
            skuView.setText(product.optString("sku"));
            // Shows "0" when the product has no totalStock.
            stockView.setText(product.optString("totalStock", "0"));
            activity.loadProductImage(product, icon);

            reloadBatches();
        }

        // This runs even when product is null, so the add-batch button is hidden after every
        // onCreateView even though its listener is set.
        addBatchButton.setVisibility(View.INVISIBLE);
    }
}
