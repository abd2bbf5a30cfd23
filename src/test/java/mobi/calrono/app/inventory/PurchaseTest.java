/*
 * Walks two purchase paths through the inventory screens and checks what the server's store then
 * holds. The direct purchase picks Notebook, adds a new batch through NewBatchFragment, submits
 * the quantities, goes from the cart to the invoice, picks a vendor by supplying the picker's
 * result, and submits. The store must then hold an add transaction and the new batch, and the
 * stock must have risen. A form test shows that a lone decimal point as the quantity keeps the
 * batch form open. A purchase order started from the order list's add button takes the same cart
 * and invoice route, but it is stored as an open order that leaves stock untouched.
 */
package mobi.calrono.app.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import mobi.calrono.app.invoice.InvoiceFragment;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * A direct purchase from the dashboard into a new batch (NewBatchFragment), through the cart and invoice: the
 * server stores an "add" transaction, creates the batch, and the stock goes up. And a purchase order made from
 * the order list: stored open, no stock moved.
 */
public class PurchaseTest extends InventoryTestBase {

    @Test
    public void purchaseIntoNewBatch() throws Exception {
        InventoryActivity inventory = openInventory();
        // The purchase button opens the product list for buying; a row click there opens the
        // quantity page.
        ProductBrowseTest.openProducts(inventory, R.id.purchase);
        ProductBrowseTest.row(inventory, "Notebook").performClick();
        // Notebook starts with two batch rows; a count of three later is the sign that the new
        // batch was added.
        waitFor("the quantity page", () -> shown(inventory, ProductConsumeFragment.class) != null
                && ((LinearLayout) shown(inventory, ProductConsumeFragment.class).getView().findViewById(R.id.batchItemHolder)).getChildCount() == 2);
        shown(inventory, ProductConsumeFragment.class).getView().findViewById(R.id.addBatch).performClick();
        waitFor("the new batch page", () -> shown(inventory, NewBatchFragment.class) != null
                && shown(inventory, NewBatchFragment.class).getView() != null);
        NewBatchFragment batch = shown(inventory, NewBatchFragment.class);
        ((EditText) batch.getView().findViewById(R.id.etBatch)).setText("Batch C");
        ((EditText) batch.getView().findViewById(R.id.etQuantity)).setText("10");
        ((EditText) batch.getView().findViewById(R.id.etBuyingPrice)).setText("45");
        ((EditText) batch.getView().findViewById(R.id.etSellingPrice)).setText("60");
        // submit() is called on the fragment directly rather than through a button.
        batch.submit();
        // Waits until the batch form is gone and the quantity page shows a third batch row.
        waitFor("the quantity page again", () -> shown(inventory, NewBatchFragment.class) == null
                && shown(inventory, ProductConsumeFragment.class) != null
                && ((LinearLayout) shown(inventory, ProductConsumeFragment.class).getView().findViewById(R.id.batchItemHolder)).getChildCount() == 3);
        // Submitting the quantity page closes it; the cart is then opened from the toolbar's cart
        // action view.
        shown(inventory, ProductConsumeFragment.class).submit();
        waitFor("back on the list", () -> shown(inventory, ProductConsumeFragment.class) == null);

        ((Toolbar) inventory.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.menu_item_cart).getActionView().performClick();
        // Selecting the addItem navigation item in the cart moves on to the invoice.
        waitFor("the cart", () -> shown(inventory, CartItemsFragment.class) != null && shown(inventory, CartItemsFragment.class).getView() != null);
        ((BottomNavigationView) shown(inventory, CartItemsFragment.class).getView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.addItem);
        // Both CartFragment and InvoiceFragment must be shown, because the cart's own navigation
        // is used later to submit.
        waitFor("the invoice", () -> shown(inventory, CartFragment.class) != null && shown(inventory, InvoiceFragment.class) != null);
        CartFragment cart = shown(inventory, CartFragment.class);
        shown(inventory, InvoiceFragment.class).getView().findViewById(R.id.customerSection).performClick();
        // Tapping the customer section starts a picker for a result. Its result is supplied by
        // hand: result code 1 and a JSON record under the report extra.
        ShadowActivity.IntentForResult picker = nextStartedForResult(inventory);
        assertNotNull("no vendor picker", picker);
        shadowOf(inventory).receiveResult(picker.intent, 1, new Intent().putExtra("report", new JSONObject().put("_id", "vendor-1").put("name", "Stationery Hub").toString()));
        ((BottomNavigationView) cart.getView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.addItem);
        // Selecting addItem on the cart again submits the purchase. The wait keys on the vendor
        // id, which is stored as the transaction's customer.
        waitFor("the stored purchase", () -> server.store().find("invTransactions", "customer", "vendor-1") != null);

        assertEquals("add", server.store().find("invTransactions", "customer", "vendor-1").optString("type"));
        // Notebook's two batches show 12 and 6, so 18 in stock plus the 10 bought gives 28.
        assertEquals(28, stockOf(server, "inv-prod-2"), 0);
        assertNotNull("the new batch", server.store().find("invBatches", "lbl", "Batch C"));
    }

    @Test
    public void newBatchWithALoneDecimalPointIsNotAdded() {
        InventoryActivity inventory = openInventory();
        ProductBrowseTest.openProducts(inventory, R.id.purchase);
        ProductBrowseTest.row(inventory, "Notebook").performClick();
        waitFor("the quantity page", () -> shown(inventory, ProductConsumeFragment.class) != null
                && ((LinearLayout) shown(inventory, ProductConsumeFragment.class).getView().findViewById(R.id.batchItemHolder)).getChildCount() == 2);
        shown(inventory, ProductConsumeFragment.class).getView().findViewById(R.id.addBatch).performClick();
        waitFor("the new batch page", () -> shown(inventory, NewBatchFragment.class) != null
                && shown(inventory, NewBatchFragment.class).getView() != null);
        NewBatchFragment batch = shown(inventory, NewBatchFragment.class);
        ((EditText) batch.getView().findViewById(R.id.etBatch)).setText("Batch C");
        ((EditText) batch.getView().findViewById(R.id.etQuantity)).setText(".");
        ((EditText) batch.getView().findViewById(R.id.etBuyingPrice)).setText("45");
        ((EditText) batch.getView().findViewById(R.id.etSellingPrice)).setText("60");
        // A quantity of only "." is not a number, so submit must leave the form open.
        batch.submit();
        // There is no condition to wait on here, so the test idles for a fixed 300 before checking
        // that the form is still shown.
        idleFor(300);
        assertNotNull("the form stays open", shown(inventory, NewBatchFragment.class));
    }

    @Test
    public void purchaseOrderFromTheOrderList() throws Exception {
        InventoryActivity inventory = openInventory();
        waitFor("the dashboard", () -> shown(inventory, InventoryMonitorFragment.class) != null);
        shown(inventory, InventoryMonitorFragment.class).getView().findViewById(R.id.poView).performClick();
        waitFor("the purchase orders", () -> shown(inventory, PoListFragment.class) != null && shown(inventory, PoListFragment.class).getView() != null);
        // The order list's add button leads to the product list; the wait checks both the fragment
        // and the loaded products.
        shown(inventory, PoListFragment.class).getView().findViewById(R.id.fab_btn).performClick();
        waitFor("the product list", () -> shown(inventory, ProductListFragment.class) != null && inventory.dataSource != null
                && inventory.dataSource.products != null && inventory.dataSource.products.length() > 0);
        ProductBrowseTest.row(inventory, "Ball pen").performClick();
        // Ball pen has one batch, so there is a single quantity row.
        waitFor("the quantity page", () -> shown(inventory, ProductConsumeFragment.class) != null
                && ((LinearLayout) shown(inventory, ProductConsumeFragment.class).getView().findViewById(R.id.batchItemHolder)).getChildCount() == 1);
        ((EditText) ((LinearLayout) shown(inventory, ProductConsumeFragment.class).getView().findViewById(R.id.batchItemHolder)).getChildAt(0).findViewById(R.id.quantity)).setText("25");
        shown(inventory, ProductConsumeFragment.class).submit();
        waitFor("back on the list", () -> shown(inventory, ProductConsumeFragment.class) == null);

        ((Toolbar) inventory.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.menu_item_cart).getActionView().performClick();
        waitFor("the cart", () -> shown(inventory, CartItemsFragment.class) != null && shown(inventory, CartItemsFragment.class).getView() != null);
        // 25 × 8 = 200: the order is priced at cost, not at the 10 a pen sells for in SellTest.
        assertEquals("25 pens at cost 8", "\u20b9 200", ((android.widget.TextView) shown(inventory, CartItemsFragment.class).getView().findViewById(R.id.carTotal)).getText().toString());
        ((BottomNavigationView) shown(inventory, CartItemsFragment.class).getView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.addItem);
        waitFor("the invoice", () -> shown(inventory, CartFragment.class) != null && shown(inventory, InvoiceFragment.class) != null);
        CartFragment cart = shown(inventory, CartFragment.class);
        shown(inventory, InvoiceFragment.class).getView().findViewById(R.id.customerSection).performClick();
        ShadowActivity.IntentForResult picker = nextStartedForResult(inventory);
        shadowOf(inventory).receiveResult(picker.intent, 1, new Intent().putExtra("report", new JSONObject().put("_id", "vendor-1").put("name", "Stationery Hub").toString()));
        ((BottomNavigationView) cart.getView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.addItem);
        // PO-2 follows PO-1, the order that the order list shows from the seeded data.
        waitFor("the stored order", () -> server.store().find("invOrders", "orderName", "PO-2") != null);

        JSONObject order = server.store().find("invOrders", "orderName", "PO-2");
        assertEquals("po", order.optString("type"));
        assertEquals("open", order.optString("status"));
        assertEquals(25, order.optDouble("quantity"), 0);
        assertEquals("an order moves no stock", 50, stockOf(server, "inv-prod-1"), 0);
    }
}
