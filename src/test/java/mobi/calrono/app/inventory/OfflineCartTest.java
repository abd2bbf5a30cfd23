package mobi.calrono.app.inventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Map;

import mobi.calrono.app.KURVZInventory.cart.CartTotalFragment;
import mobi.calrono.app.KURVZInventory.cart.InventoryItemSelectorFragment;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The offline cart builder: a custom app's form field of type supplyChain with useOfflineFilters opens
 * the inventory screen on its cart (CartTotalFragment), which syncs the products
 * (inventory/mobile/offline-products/) into the device's table and narrows them through the five offline
 * filters of the inventory app (InventoryItemSelectorFragment); the picked quantities come back to the cart
 * and, with the invoice, to the form.
 */
public class OfflineCartTest extends InventoryTestBase {

    @Test
    public void aFormFieldBuildsItsCartFromTheOfflineProducts() throws Exception {
        // The seeded "Shop orders" app's form has the supply chain field; the inventory app has the five
        // offline filters (brand, style, colour, range, size), read from the products' categories.
        AppFieldDisplyActivity app = tapTheOrderFieldOfANewShopOrder();
        RecyclerView fields = app.getSupportFragmentManager().findFragmentByTag("page").getView().findViewById(R.id.recyclerView);
        // The started screens are recorded for the whole run: skip the ones the home screen started.
        ShadowActivity.IntentForResult opened;
        do {
            opened = nextStartedForResult(app);
        } while (opened != null && !InventoryActivity.class.getName().equals(opened.intent.getComponent().getClassName()));
        assertEquals(27, opened.requestCode & 0xffff);

        // An empty cart goes straight to the selector, which syncs the products into the device's table;
        // products without the filters' values (the bundle) come under "none".
        InventoryActivity inventory = Robolectric.buildActivity(InventoryActivity.class, opened.intent).setup().get();
        waitFor("the synced brands", () -> {
            InventoryItemSelectorFragment selector = shown(inventory, InventoryItemSelectorFragment.class);
            return selector != null && selector.isSelectionPending && inventory.names.contains("Leafy");
        });
        org.junit.Assert.assertTrue(inventory.names.contains("none"));

        // Picking the brand narrows every level below it to its first value, down to the one size.
        InventoryItemSelectorFragment selector = shown(inventory, InventoryItemSelectorFragment.class);
        selector.getView().findViewById(R.id.selected_item_main).performClick();
        waitFor("the brand list", () -> shown(inventory, mobi.calrono.app.KURVZInventory.cart.SelectInventoryItemsFragment.class) != null
                && shown(inventory, mobi.calrono.app.KURVZInventory.cart.SelectInventoryItemsFragment.class).getView() != null);
        RecyclerView brands = shown(inventory, mobi.calrono.app.KURVZInventory.cart.SelectInventoryItemsFragment.class).getView().findViewById(R.id.recycler);
        layOut(brands);
        brands.getChildAt(inventory.names.indexOf("Leafy")).performClick();
        RecyclerView items = selector.getView().findViewById(R.id.filterItems);
        waitFor("the size", () -> {
            if (shown(inventory, InventoryItemSelectorFragment.class) == null || !selector.isSelectionPending) return false;
            layOut(items);
            return items.getAdapter().getItemCount() == 1 && items.getChildCount() == 1;
        });
        assertEquals("Leafy", ((TextView) selector.getView().findViewById(R.id.selected_item_main)).getText().toString());
        assertEquals("Loose", ((TextView) selector.getView().findViewById(R.id.selected_item_1)).getText().toString());
        assertEquals("Green", ((TextView) selector.getView().findViewById(R.id.selected_item_2)).getText().toString());

        // Applying nothing is refused; a quantity for the size is taken into the cart.
        selector.getView().findViewById(R.id.applyBtn).performClick();
        assertEquals(0, inventory.inventoryStore.getCartItems().size());
        // A lone decimal point, as ".5" starts, is no quantity yet.
        ((EditText) items.getChildAt(0).findViewById(R.id.qty)).setText(".");
        ((EditText) items.getChildAt(0).findViewById(R.id.qty)).setText("3");
        selector.getView().findViewById(R.id.applyBtn).performClick();
        waitFor("the cart", () -> shown(inventory, InventoryItemSelectorFragment.class) == null);
        CartTotalFragment cart = shown(inventory, CartTotalFragment.class);
        assertEquals(1, cart.getCartMap().size());
        // The cart lists the filter combination with its total, then the size (the fifth filter's value).
        RecyclerView cartRows = cart.getView().findViewById(R.id.recycler);
        layOut(cartRows);
        assertEquals(2, cartRows.getAdapter().getItemCount());
        org.junit.Assert.assertTrue(showsText(cartRows.getChildAt(0), "Leafy Loose Green Pantry"));
        assertEquals("100 g", ((TextView) cartRows.getChildAt(1).findViewById(R.id.filter_header_name)).getText().toString().trim());
        assertEquals(3, inventory.inventoryStore.getTotalQuantity(), 0);

        // Done opens the invoice; with a customer the cart goes back to the form with the chosen filters.
        cart.getView().findViewById(R.id.done).performClick();
        waitFor("the invoice", () -> shown(inventory, CartFragment.class) != null
                && shown(inventory, mobi.calrono.app.invoice.InvoiceFragment.class) != null);
        CartFragment invoicePage = shown(inventory, CartFragment.class);
        Fragment invoice = shown(inventory, mobi.calrono.app.invoice.InvoiceFragment.class);
        invoice.getView().findViewById(R.id.customerSection).performClick();
        ShadowActivity.IntentForResult picker = nextStartedForResult(inventory);
        JSONObject customer = new JSONObject(Map.of("_id", "cust-1", "name", "Blue Harbour Foods"));
        shadowOf(inventory).receiveResult(picker.intent, 1, new Intent().putExtra("report", customer.toString()));
        ((BottomNavigationView) invoicePage.getView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.addItem);
        waitFor("the result for the form", inventory::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(inventory).getResultCode());
        JSONObject data = new JSONObject(shadowOf(inventory).getResultIntent().getStringExtra("data"));
        JSONArray products = data.optJSONArray("products");
        assertEquals(1, products.length());
        assertEquals("inv-prod-3", products.optJSONObject(0).optString("_id"));
        assertEquals(1, data.optJSONObject("selectedFilters").length());

        // The form's field shows what the cart holds.
        shadowOf(app).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(inventory).getResultIntent());
        waitFor("the field's quantity", () -> {
            layOut(fields);
            TextView quantity = fields.getChildAt(0).findViewById(R.id.totalQuantity);
            return quantity != null && quantity.getText().toString().startsWith("3");
        });

        // Saved (the stage's one action), the order is listed with its customer and total, and opens on its trail.
        app.getSupportFragmentManager().findFragmentByTag("page").getView().findViewById(R.id.bottomSheet).performClick();
        idleFor(60);
        ViewGroup actions = ((DialogFragment) app.getSupportFragmentManager().findFragmentByTag("workflowActions")).getDialog().findViewById(R.id.holder);
        actions.getChildAt(0).performClick();
        waitFor("the stored order", () -> {
            idleFor(100);
            return server.store().findAll("appRecords", "app_id", "app-shop-orders").size() == 1;
        });
        ListView list = app.findViewById(R.id.listView1);
        // The list shows the order once the app's own reload of it has answered.
        waitFor("the listed customer", () -> {
            layOut(list);
            return list.getChildCount() > 0 && "Blue Harbour Foods".equals(((TextView) list.getChildAt(0).findViewById(R.id.leftBottom1Val)).getText().toString().trim());
        });
        assertEquals("450", ((TextView) list.getChildAt(0).findViewById(R.id.leftBottom2Val)).getText().toString().trim());
        list.performItemClick(list.getChildAt(0), 0, 0);
        idleFor(300);
        waitFor("the opened order", () -> app.getSupportFragmentManager().findFragmentByTag("trail") != null
                && app.getSupportFragmentManager().findFragmentByTag("trail").getView() != null);
        RecyclerView trail = app.getSupportFragmentManager().findFragmentByTag("trail").getView().findViewById(R.id.recyclerView);
        waitFor("the order's trail", () -> {
            layOut(trail);
            return showsText(trail, "Ben Okafor");
        });
    }

    @Test
    public void aFailedFirstSyncClosesItsDialog() throws Exception {
        server.route("inventory/mobile/offline-products", r -> mobi.calrono.server.Reply.error(500, "down"));
        AppFieldDisplyActivity app = tapTheOrderFieldOfANewShopOrder();
        ShadowActivity.IntentForResult opened;
        do {
            opened = nextStartedForResult(app);
        } while (opened != null && !InventoryActivity.class.getName().equals(opened.intent.getComponent().getClassName()));

        // The first sync shows its blocking dialog; the failed answer closes it.
        InventoryActivity inventory = Robolectric.buildActivity(InventoryActivity.class, opened.intent).setup().get();
        waitFor("the sync dialog", () -> inventory.progressDialog != null);
        waitFor("the dialog closed", () -> !inventory.progressDialog.isShowing());
    }

    /** Ben opens Shop orders from the apps tab, starts a new order and taps its order field. */
    private AppFieldDisplyActivity tapTheOrderFieldOfANewShopOrder() throws Exception {
        CalronoLandingFragmentActivity home = openHome(signIn("user-ben-nw"));
        GridView grid = appGrid(home);
        waitFor("the orders tile", () -> appTile(grid, "Shop orders") != null);
        appTile(grid, "Shop orders").performClick();
        idleFor(300);
        AppFieldDisplyActivity app = Robolectric.buildActivity(AppFieldDisplyActivity.class, nextStarted(home)).setup().get();
        waitFor("the new record button", () -> app.findViewById(R.id.fab_btn) != null);
        app.findViewById(R.id.fab_btn).performClick();
        waitFor("the form", () -> app.getSupportFragmentManager().findFragmentByTag("page") != null
                && app.getSupportFragmentManager().findFragmentByTag("page").getView() != null);
        RecyclerView fields = app.getSupportFragmentManager().findFragmentByTag("page").getView().findViewById(R.id.recyclerView);
        waitFor("the order field", () -> {
            layOut(fields);
            return fields.getChildCount() > 0;
        });
        fields.getChildAt(0).performClick();
        return app;
    }
}
