/*
 * Shows the cart held in the host activity's inventory store as a list with cost and quantity
 * totals, plus a bottom navigation bar for submitting or adding items. The view is built only
 * once. On that first pass, onCreateView finds views, reads arguments, adjusts the menu, fills the
 * list and wires navigation, in that order. Later calls reuse the kept root view and only refresh
 * the items. CartMenuItemListener calls canSubmit before it submits or adds, and the action bar's
 * back button goes to CartItemsBackClickListener.
 */
package mobi.calrono.app.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;

import org.json.JSONObject;

public class CartItemsFragment extends androidx.fragment.app.Fragment {

    BaseInventoryActivity host;
    View rootView;
    RecyclerView cartList;
    CartAdapter adapter;
    TextView totalView;
    TextView qtyTotalView;
    BottomNavigationView bottomNav;
    MenuItem addItem;
    MenuItem submitItem;

    /**
     * Taken from the "source" argument; it stays null when no argument is given, and every check
     * against it guards for null.
     */
    String source;

    /**
     * Picks the cart type handed to the adapter: the workflow type only when source is
     * "workflowDataFetch", and the inventory type otherwise, including when source is null.
     */
    private String resolveCartType() {
        if (null != source && source.equals("workflowDataFetch")) {
            return AppConstants.workflowCartType;
        }
        return AppConstants.inventoryCartType;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // A missing source argument leaves the field untouched rather than writing null into it.
        if (null != arguments && arguments.getString("source") != null) {
            source = arguments.getString("source");
        }
    }

    /**
     * Must run first in setup, since every later step reads host or the views found here.
     */
    private void findViews() {
        host = (BaseInventoryActivity) getActivity();
        cartList = rootView.findViewById(R.id.recyclerView);
        totalView = rootView.findViewById(R.id.carTotal);
        qtyTotalView = rootView.findViewById(R.id.carQtyTotal);
        bottomNav = rootView.findViewById(R.id.bottom_navigation);
        submitItem = bottomNav.getMenu().findItem(R.id.submit);
        addItem = bottomNav.getMenu().findItem(R.id.addItem);
    }

    private void setupList() {
        cartList.setLayoutManager(new LinearLayoutManager(getContext()));
        ArrayList<JSONObject> poList = loadItems();
        adapter = new CartAdapter(this, host, poList, resolveCartType(), false);
        cartList.setAdapter(adapter);
        // loadItems has already shown totals; updateTotals recalculates them in the store first
        // and then shows them again.
        updateTotals();
    }

    /**
     * Used for fulfilment actions. It passes as soon as any cartTypePoBatch line has a quantity
     * above zero, so lines with quantities 0 and 3 pass, while all zeros fail with a toast. A
     * missing quantity counts as 0.
     */
    private boolean validatePoQuantities() {
        boolean validated = false;
        for (int i = 0; i < adapter.items.size(); i++) {
            JSONObject json = adapter.items.get(i);
            if (json.optString("cartType").equals("cartTypePoBatch") && json.optDouble("quantity", 0) > 0) {
                validated = true;
                break;
            }
        }
        if (!validated) {
            Toast.makeText(getContext(), getString(R.string.empty_quantity), Toast.LENGTH_LONG).show();
        }
        return validated;
    }

    private void setupNavigation() {
        bottomNav.setOnNavigationItemSelectedListener(new CartMenuItemListener(this));
    }

    private void setupMenu() {
        // In workflow data fetch the whole bar is hidden; select mode and the two fulfilment
        // actions keep the bar but drop its submit item.
        if (null != source && source.equals("workflowDataFetch")) {
            bottomNav.setVisibility(View.GONE);
        }
        if (this.host.selectMode || this.host.action.equals("inventoryPOFulfill")  || this.host.action.equals( "inventoryOrderFormFulfill")){
            bottomNav.getMenu().removeItem(R.id.submit);
        }
    }

    /**
     * Checks run in order: an empty store fails with a toast; PO and order form actions need every
     * batch line valid; fulfilment actions need one PO batch line with a quantity; any other
     * action passes.
     */
    final boolean canSubmit() {
        if (host.inventoryStore.getItemCount() == 0) {
            Toast.makeText(getContext(), getString(R.string.empty_cart), Toast.LENGTH_LONG).show();
            return false;
        } else if ((host.action.equals(AppConstants.inventoryPoType)) || (host.action.equals(AppConstants.inventoryOfType))) {
            return validateBatchQuantities();
        } else if (host.action.equals("inventoryPOFulfill") || host.action.equals("inventoryOrderFormFulfill")) {
            return validatePoQuantities();
        }
        return true;
    }

    /**
     * Fails on the first cartTypeBatch line whose quantity, or whose cost read under the key the
     * config selects, is zero, negative or missing. Both failures show the same toast, and lines
     * of other types are not checked.
     */
    private boolean validateBatchQuantities() {
        for (int i = 0; i < adapter.items.size(); i++) {
            JSONObject json = adapter.items.get(i);
            if (json.optString("cartType").equals("cartTypeBatch")) {

                if (json.optDouble("quantity", 0) <= 0) {
                    Toast.makeText(getContext(), getString(R.string.empty_quantity), Toast.LENGTH_LONG).show();
                    return false;
                }
                if (json.optDouble(BaseInventoryActivity.getCostKey(host.getInventoryConfig()), 0) <= 0) {
                    Toast.makeText(getContext(), getString(R.string.empty_quantity), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds a new list from the store and writes the totals as the store currently holds them,
     * without recalculating.
     */
    public ArrayList<JSONObject> loadItems() {
        ArrayList<JSONObject> poList = host.inventoryStore.buildCartList();

        totalView.setText(host.formatPrice(host.inventoryStore.getTotalCost()));
        qtyTotalView.setText(AppUtils.formatOneDecimal(host.inventoryStore.getTotalQuantity()));

        return poList;
    }

    public void refreshItems() {
        // When source is "po" the adapter keeps its current items and only redraws; otherwise it
        // gets a rebuilt list and fresh totals.
        if (null == source || !source.equals("po")) {
            this.adapter.setItems(loadItems());
            this.updateTotals();
        }
        this.adapter.notifyDataSetChanged();
    }

    public void updateTotals() {
        host.inventoryStore.recalculateTotals();
        totalView.setText(host.formatPrice(host.inventoryStore.getTotalCost()));
        qtyTotalView.setText(AppUtils.formatOneDecimal(host.inventoryStore.getTotalQuantity()));
    }

    /**
     * Restyles the host's action bar each time this menu is created, so the colours and the cart
     * title replace whatever the previous screen set.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.host.setStatusAndNavBarColor(this.host.apiClient.statusBarColor);
        this.host.getActionBarHelper().setTitleWithColor(this.host.getString(R.string.inventory_app_title), this.host.apiClient.titleColor);
        this.host.getActionBarHelper().setBackgroundColor(this.host.apiClient.toolbarColor);
        this.host.getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(host.getApplicationContext(), R.drawable.icon_back));
        this.host.getActionBarHelper().setTitle(getString(R.string.cart));
        this.host.getActionBarHelper().setNavigationClickListener(new CartItemsBackClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup args, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so setup runs only once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cart_fragment, args, false);
            setHasOptionsMenu(true);
            findViews();
            // Read after findViews but before setupMenu and setupList, which both depend on
            // source.
            readArguments();
            setupMenu();
            setupList();
            setupNavigation();

        } else {
            refreshItems();
        }
        return rootView;
    }

}
