/*
 * Drives the inventory screen from its dashboard into the transaction list, opens the newest
 * transaction's detail, then goes back and opens the purchase order list, checking what each
 * screen shows against seeded data. The rowWith helper finds a list row by the text in one of its
 * views, so that waits and assertions can look up a purchase order row by its name. A second test
 * opens the order list directly in its workflow mode and checks that its add button stays hidden.
 * Each step waits on a condition for the next fragment and its view before touching them.
 */
package mobi.calrono.app.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.junit.Test;

/** From the dashboard: the transactions (InventoryFragment) with one's detail, and the purchase orders (PoListFragment). */
public class OrdersAndTransactionsTest extends InventoryTestBase {

    /**
     * Returns the first attached child of list whose view with id textId contains text, or null
     * when none does. Rows without that view are skipped. Only children present after layout are
     * searched, so a row outside the laid-out area counts as absent. The match uses contains
     * rather than equals, so "PO-1" would also match a label such as "PO-10".
     */
    static View rowWith(RecyclerView list, int textId, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null && label.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        // It returns null rather than throwing, so the same helper serves inside a waitFor
        // condition and in the assertion that a row is absent.
        return null;
    }

    @Test
    public void transactionsWithDetailAndPurchaseOrders() {
        InventoryActivity inventory = openInventory();
        waitFor("the dashboard", () -> shown(inventory, InventoryMonitorFragment.class) != null);
        shown(inventory, InventoryMonitorFragment.class).getView().findViewById(R.id.activity).performClick();
        // The wait needs at least two adapter items, the seeded sale and purchase, before the
        // first row is laid out and read.
        waitFor("the transactions", () -> shown(inventory, InventoryFragment.class) != null
                && shown(inventory, InventoryFragment.class).getView() != null
                && ((RecyclerView) shown(inventory, InventoryFragment.class).getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() >= 2);
        RecyclerView transactions = shown(inventory, InventoryFragment.class).getView().findViewById(R.id.recyclerView);
        layOut(transactions);
        // Newest first: the seeded sale (300), then the seeded purchase.
        assertEquals("\u20B9 300", ((TextView) transactions.getChildAt(0).findViewById(R.id.amount)).getText().toString());

        // Clicking the first row, the sale, opens its detail fragment.
        transactions.getChildAt(0).performClick();
        waitFor("the transaction's detail", () -> shown(inventory, InventoryDetailFragment.class) != null
                && shown(inventory, InventoryDetailFragment.class).getView() != null);
        RecyclerView lines = shown(inventory, InventoryDetailFragment.class).getView().findViewById(R.id.recyclerView);
        layOut(lines);
        assertTrue("the sold product's row", InventoryTestBase.showsText(lines, "Green tea"));
        // A sale is read-only: neither fulfil nor Select (which would close the inventory) shows.
        assertFalse("a Select button", shown(inventory, InventoryDetailFragment.class).getView().findViewById(R.id.done).isShown());
        assertFalse("a fulfil button", shown(inventory, InventoryDetailFragment.class).getView().findViewById(R.id.fulfillment).isShown());
        assertEquals("the detail is as wide as the screen", inventory.getWindow().getDecorView().getWidth(), shown(inventory, InventoryDetailFragment.class).getView().getWidth());

        // Two back-stack pops return from the detail, through the transaction list, to the
        // dashboard.
        inventory.getSupportFragmentManager().popBackStackImmediate();
        inventory.getSupportFragmentManager().popBackStackImmediate();
        waitFor("the dashboard again", () -> shown(inventory, InventoryMonitorFragment.class) != null
                && shown(inventory, InventoryMonitorFragment.class).getView() != null);
        shown(inventory, InventoryMonitorFragment.class).getView().findViewById(R.id.poView).performClick();
        // The wait holds until a PO-1 row can be found, because the assertions below read that
        // row's views directly.
        waitFor("the purchase orders", () -> shown(inventory, PoListFragment.class) != null
                && shown(inventory, PoListFragment.class).getView() != null
                && rowWith(shown(inventory, PoListFragment.class).getView().findViewById(R.id.poList), R.id.poName, "PO-1") != null);
        RecyclerView orders = shown(inventory, PoListFragment.class).getView().findViewById(R.id.poList);
        // No row may be named OF-1, as the message says only purchase orders are listed.
        assertEquals("only the purchase orders", null, rowWith(orders, R.id.poName, "OF-1"));
        assertEquals("\u20B9 240", ((TextView) rowWith(orders, R.id.poName, "PO-1").findViewById(R.id.total)).getText().toString());
        assertEquals("Stationery Hub", ((TextView) rowWith(orders, R.id.poName, "PO-1").findViewById(R.id.companyName)).getText().toString());
        assertEquals("SH", ((TextView) rowWith(orders, R.id.poName, "PO-1").findViewById(R.id.defText)).getText().toString());
    }

    @Test
    public void theWorkflowOrderListHasNoAddButton() {
        InventoryActivity inventory = openInventory();
        waitFor("the dashboard", () -> shown(inventory, InventoryMonitorFragment.class) != null);
        // Opens the list directly with true and a workflow tag instead of going through the
        // dashboard button; in this mode the add button must not be shown.
        inventory.showPurchaseOrderList(true, "workflowActionOrderList");
        waitFor("the order list", () -> shown(inventory, PoListFragment.class) != null && shown(inventory, PoListFragment.class).getView() != null);
        assertFalse("an add button", shown(inventory, PoListFragment.class).getView().findViewById(R.id.fab_btn).isShown());
    }
}
