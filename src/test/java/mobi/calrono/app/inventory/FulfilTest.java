/*
 * Walks the inventory screens as a user would, waiting for each fragment and its view before
 * clicking into it, then checks the server's stored purchase, stock and order status. Fragments
 * are found with shown() from the base class, and fulfilButton() finds the order page's fulfil
 * button by scanning the page's laid-out rows.
 */
package mobi.calrono.app.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Fulfilling the open purchase order: its row, the order page's fulfil button, the order's products in the cart,
 * the invoice, submit; the server stores a purchase for the order, the stock goes up and the order closes.
 */
public class FulfilTest extends InventoryTestBase {

    /**
     * Total traced: 30 pens at 8 make 240, and the absolute discount of 40 set below leaves the
     * 200 asserted on the stored purchase.
     */
    @Test
    public void fulfilPurchaseOrder() throws Exception {
        // PO-1, 30 pens at 8, was ordered with 40 off as an amount.
        server.store().find("invOrders", "_id", "inv-order-po-1").put("overallDiscountType", "absolute").put("overallDiscount", 40);
        InventoryActivity inventory = openInventory();
        waitFor("the dashboard", () -> shown(inventory, InventoryMonitorFragment.class) != null);
        // The dashboard's poView opens the purchase order list.
        shown(inventory, InventoryMonitorFragment.class).getView().findViewById(R.id.poView).performClick();
        // Each part must be present in turn (the fragment, then its view, then the PO-1 row),
        // since the list fills after the fragment is shown.
        waitFor("the purchase orders", () -> shown(inventory, PoListFragment.class) != null
                && shown(inventory, PoListFragment.class).getView() != null
                && OrdersAndTransactionsTest.rowWith(shown(inventory, PoListFragment.class).getView().findViewById(R.id.poList), R.id.poName, "PO-1") != null);
        OrdersAndTransactionsTest.rowWith(shown(inventory, PoListFragment.class).getView().findViewById(R.id.poList), R.id.poName, "PO-1").performClick();

        waitFor("the order page", () -> shown(inventory, InventoryFragment.class) != null
                && shown(inventory, InventoryFragment.class).getView() != null
                && fulfilButton(inventory) != null);
        // showsText searches the profile view's whole subtree, so the initials may sit in any text
        // view inside it.
        assertTrue("the supplier's initials", showsText(shown(inventory, InventoryFragment.class).getView().findViewById(R.id.profileView), "SH"));
        // Fulfilling opens the order's cart; addItem in the cart's bottom navigation then moves on
        // to the invoice.
        fulfilButton(inventory).performClick();
        waitFor("the order's cart", () -> shown(inventory, CartItemsFragment.class) != null && shown(inventory, CartItemsFragment.class).getView() != null);
        ((BottomNavigationView) shown(inventory, CartItemsFragment.class).getView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.addItem);
        waitFor("the invoice", () -> shown(inventory, CartFragment.class) != null
                && shown(inventory, CartFragment.class).getView() != null
                && shown(inventory, mobi.calrono.app.invoice.InvoiceFragment.class) != null);
        ((BottomNavigationView) shown(inventory, CartFragment.class).getView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.addItem);
        // addItem on the invoice page submits the purchase, and the upload finishes later, so the
        // test polls the server for a transaction tied to this order.
        waitFor("the stored purchase", () -> server.store().find("invTransactions", "orderId", "inv-order-po-1") != null);

        JSONObject purchase = server.store().find("invTransactions", "orderId", "inv-order-po-1");
        assertEquals("add", purchase.optString("type"));
        assertEquals("240 less 40", 200, purchase.optDouble("total"), 0);
        // stockOf nets every stored transaction's batches for the product (add counts up, any
        // other type counts down), so 80 is the stock after this purchase.
        assertEquals(80, stockOf(server, "inv-prod-1"), 0);
        // Fulfilling also closes the order on the server.
        assertEquals("closed", server.store().find("invOrders", "_id", "inv-order-po-1").optString("status"));
    }

    @Test
    public void orderFormCartPricesAtSellingPrice() {
        InventoryActivity inventory = openInventory();
        waitFor("the dashboard", () -> shown(inventory, InventoryMonitorFragment.class) != null);
        // The purchase orders first, then back to the dashboard and on to the order forms.
        shown(inventory, InventoryMonitorFragment.class).getView().findViewById(R.id.poView).performClick();
        waitFor("the purchase orders", () -> shown(inventory, PoListFragment.class) != null && shown(inventory, PoListFragment.class).getView() != null);
        // popBackStackImmediate returns to the dashboard synchronously; the order forms are opened
        // only after the purchase order list has been visited and left.
        inventory.getSupportFragmentManager().popBackStackImmediate();
        waitFor("the dashboard again", () -> shown(inventory, InventoryMonitorFragment.class) != null
                && shown(inventory, InventoryMonitorFragment.class).getView() != null);
        // The dashboard's ofView opens the order forms in the same PoListFragment that lists
        // purchase orders.
        shown(inventory, InventoryMonitorFragment.class).getView().findViewById(R.id.ofView).performClick();
        waitFor("the order forms", () -> shown(inventory, PoListFragment.class) != null
                && shown(inventory, PoListFragment.class).getView() != null
                && OrdersAndTransactionsTest.rowWith(shown(inventory, PoListFragment.class).getView().findViewById(R.id.poList), R.id.poName, "OF-1") != null);
        OrdersAndTransactionsTest.rowWith(shown(inventory, PoListFragment.class).getView().findViewById(R.id.poList), R.id.poName, "OF-1").performClick();
        waitFor("the order page", () -> shown(inventory, InventoryFragment.class) != null
                && shown(inventory, InventoryFragment.class).getView() != null
                && fulfilButton(inventory) != null);
        fulfilButton(inventory).performClick();
        waitFor("the order's cart", () -> shown(inventory, CartItemsFragment.class) != null && shown(inventory, CartItemsFragment.class).getView() != null);
        // Expected cart total: 3 teas at the selling price of 150 make 450, shown after a currency
        // sign and a space.
        assertEquals("3 teas at the selling price 150", "\u20b9 450",
                ((android.widget.TextView) shown(inventory, CartItemsFragment.class).getView().findViewById(R.id.carTotal)).getText().toString());
    }

    /**
     * Returns the first visible fulfil button among the rows the list has laid out, or null when
     * there is none, so waitFor can poll it as a readiness check.
     */
    static View fulfilButton(InventoryActivity inventory) {
        RecyclerView list = shown(inventory, InventoryFragment.class).getView().findViewById(R.id.recyclerView);
        // The list is laid out first, because a RecyclerView has no child rows to scan until
        // layout has bound them.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.fulfillBtn);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        return null;
    }
}
