/*
 * Sells through the inventory screens, then checks the invoice's rules and what the server's store
 * holds afterwards. The main test goes from product to quantity page, cart and invoice. It submits
 * once without a customer, when nothing is stored, then builds the picker activity to see it list
 * the seeded customer and supplies its result by hand. A second submit then stores a consume
 * transaction that lowers stock. Other tests check how the amount and percentage discount inputs
 * limit and apply a discount, and the cart total for two products. All of them reach and pick rows
 * through ProductBrowseTest's helpers.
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

import java.util.Map;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * A direct sale from the dashboard: product, quantity (no more than the batch holds), cart, invoice with a
 * customer, submit; the server stores a "consume" transaction and the stock goes down.
 */
public class SellTest extends InventoryTestBase {

    @Test
    public void sellThroughCartAndInvoice() {
        InventoryActivity inventory = openInventory();
        ProductBrowseTest.openProducts(inventory, R.id.sell);
        ProductBrowseTest.row(inventory, "Green tea").performClick();
        waitFor("the quantity page", () -> shown(inventory, ProductConsumeFragment.class) != null
                && ((LinearLayout) shown(inventory, ProductConsumeFragment.class).getView().findViewById(R.id.batchItemHolder)).getChildCount() == 1);
        ProductConsumeFragment consume = shown(inventory, ProductConsumeFragment.class);
        EditText quantity = ((LinearLayout) consume.getView().findViewById(R.id.batchItemHolder)).getChildAt(0).findViewById(R.id.quantity);
        // Typing 7 into a batch holding 6 leaves the field empty, so the input is refused rather
        // than capped at 6.
        quantity.setText("7");
        assertEquals("more than the 6 in stock is refused", "", quantity.getText().toString());
        quantity.setText("2");
        consume.submit();
        waitFor("back on the list", () -> shown(inventory, ProductConsumeFragment.class) == null);
        // After the submit, the activity's inventoryStore holds exactly one item.
        assertEquals(1, inventory.inventoryStore.getItemCount());

        Toolbar toolbar = inventory.findViewById(R.id.tool_bar);
        toolbar.getMenu().findItem(R.id.menu_item_cart).getActionView().performClick();
        waitFor("the cart", () -> shown(inventory, CartItemsFragment.class) != null && shown(inventory, CartItemsFragment.class).getView() != null);
        ((BottomNavigationView) shown(inventory, CartItemsFragment.class).getView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.addItem);
        waitFor("the invoice", () -> shown(inventory, CartFragment.class) != null
                && shown(inventory, mobi.calrono.app.invoice.InvoiceFragment.class) != null);
        CartFragment cart = shown(inventory, CartFragment.class);
        mobi.calrono.app.invoice.InvoiceFragment invoice = shown(inventory, mobi.calrono.app.invoice.InvoiceFragment.class);

        // Without a customer the sale is not sent.
        ((BottomNavigationView) cart.getView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.addItem);
        // The count is still the two seeded transactions, so the first submit stored nothing; the
        // third transaction awaited below is the sale.
        assertEquals(2, server.store().findAll("invTransactions", "accountId", "acc-northwind").size());

        invoice.getView().findViewById(R.id.customerSection).performClick();
        ShadowActivity.IntentForResult picker = nextStartedForResult(inventory);
        assertNotNull("no customer picker", picker);
        // The picker lists the customers app's records, which it asks the server for.
        mobi.calrono.appsv2.AppFieldDisplyActivity customers = org.robolectric.Robolectric.buildActivity(mobi.calrono.appsv2.AppFieldDisplyActivity.class, picker.intent).setup().get();
        // The picker is built from the captured intent only to check that it fetches and lists one
        // customer. It is then finished, and its result is supplied by hand with a different
        // customer record.
        waitFor("the seeded customer in the picker", () -> customers.findViewById(R.id.list) != null
                && ((android.widget.ListView) customers.findViewById(R.id.list)).getAdapter().getCount() == 1);
        assertEquals("Greenfield Dairy", ((android.widget.TextView) ((android.widget.ListView) customers.findViewById(R.id.list)).getAdapter()
                .getView(0, null, customers.findViewById(R.id.list)).findViewById(R.id.top)).getText().toString().trim());
        customers.finish();
        JSONObject customer = new JSONObject(Map.of("_id", "cust-1", "name", "Blue Harbour Foods"));
        // Result code 1 with the record as a JSON string under report; the invoice's customer
        // summary must then show that record's name.
        shadowOf(inventory).receiveResult(picker.intent, 1, new Intent().putExtra("report", customer.toString()));
        assertEquals("Blue Harbour Foods", ((android.widget.TextView) invoice.getView().findViewById(R.id.customerSummaryVal)).getText().toString().trim());
        ((BottomNavigationView) cart.getView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.addItem);
        // Waits until a third transaction exists for the account.
        waitFor("the stored sale", () -> server.store().findAll("invTransactions", "accountId", "acc-northwind").size() == 3);

        JSONObject sale = server.store().find("invTransactions", "customer", "cust-1");
        assertEquals("consume", sale.optString("type"));
        assertEquals(2, sale.optDouble("quantity"), 0);
        assertEquals("the invoice number and client the row reads", "INV-3 Blue Harbour Foods", sale.optString("orderName") + " " + sale.optJSONObject("toAddress").optString("customer_name").trim());
        // 6 in stock less the 2 sold leaves 4.
        assertEquals(4, stockOf(server, "inv-prod-3"), 0);
    }

    @Test
    public void anAmountDiscountTakesMoreThan100AndAPercentageNoMore() {
        InventoryActivity inventory = openInventory();
        ProductBrowseTest.openProducts(inventory, R.id.sell);
        ProductBrowseTest.row(inventory, "Green tea").performClick();
        waitFor("the quantity page", () -> shown(inventory, ProductConsumeFragment.class) != null
                && ((LinearLayout) shown(inventory, ProductConsumeFragment.class).getView().findViewById(R.id.batchItemHolder)).getChildCount() == 1);
        ProductConsumeFragment consume = shown(inventory, ProductConsumeFragment.class);
        ((EditText) ((LinearLayout) consume.getView().findViewById(R.id.batchItemHolder)).getChildAt(0).findViewById(R.id.quantity)).setText("2");
        consume.submit();
        waitFor("back on the list", () -> shown(inventory, ProductConsumeFragment.class) == null);
        ((Toolbar) inventory.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.menu_item_cart).getActionView().performClick();
        waitFor("the cart", () -> shown(inventory, CartItemsFragment.class) != null && shown(inventory, CartItemsFragment.class).getView() != null);
        ((BottomNavigationView) shown(inventory, CartItemsFragment.class).getView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.addItem);
        waitFor("the invoice", () -> shown(inventory, mobi.calrono.app.invoice.InvoiceFragment.class) != null);
        mobi.calrono.app.invoice.InvoiceFragment invoice = shown(inventory, mobi.calrono.app.invoice.InvoiceFragment.class);
        android.widget.TextView toPay = invoice.getView().findViewById(R.id.amountToPay);

        // 2 teas at 150 less an amount of 150.
        invoice.discountInput.setText("150");
        // 2 × 150 = 300, and an amount discount of 150 leaves 150 to pay.
        assertEquals("\u20b9 150", toPay.getText().toString());
        // discountRadio switches the input to a percentage, under which 150 is over 100 and is
        // cleared.
        invoice.discountRadio.performClick();
        invoice.discountInput.setText("150");
        assertEquals("a percentage above 100 is refused", "", invoice.discountInput.getText().toString());
        // Back to an amount: the percentage is no longer chosen.
        invoice.amountRadio.performClick();
        // With amount chosen again, 120 off 300 leaves 180; as an amount the discount may exceed
        // 100.
        invoice.discountInput.setText("120");
        assertEquals("\u20b9 180", toPay.getText().toString());
    }

    @Test
    public void cartShowsTotalsOfTwoProducts() {
        InventoryActivity inventory = openInventory();
        ProductBrowseTest.openProducts(inventory, R.id.sell);
        // Each pair is a product and its quantity, added one after the other through the same
        // quantity page.
        for (String[] line : new String[][] {{"Green tea", "2"}, {"Ball pen", "1"}}) {
            ProductBrowseTest.row(inventory, line[0]).performClick();
            waitFor("the quantity page", () -> shown(inventory, ProductConsumeFragment.class) != null
                    && ((LinearLayout) shown(inventory, ProductConsumeFragment.class).getView().findViewById(R.id.batchItemHolder)).getChildCount() == 1);
            ProductConsumeFragment consume = shown(inventory, ProductConsumeFragment.class);
            ((EditText) ((LinearLayout) consume.getView().findViewById(R.id.batchItemHolder)).getChildAt(0).findViewById(R.id.quantity)).setText(line[1]);
            consume.submit();
            waitFor("back on the list", () -> shown(inventory, ProductConsumeFragment.class) == null);
        }

        ((Toolbar) inventory.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.menu_item_cart).getActionView().performClick();
        waitFor("the cart", () -> shown(inventory, CartItemsFragment.class) != null && shown(inventory, CartItemsFragment.class).getView() != null);
        View cart = shown(inventory, CartItemsFragment.class).getView();
        // The totals sit below the two rows, on the screen.
        waitFor("the totals", () -> cart.findViewById(R.id.carTotal).getHeight() > 0 && cart.findViewById(R.id.carQtyTotal).getHeight() > 0);
        // 2 × 150 + 1 × 10 = 310, at the selling prices.
        assertEquals("2 teas at 150 and a pen at 10", "\u20b9 310", ((android.widget.TextView) cart.findViewById(R.id.carTotal)).getText().toString());
    }
}
