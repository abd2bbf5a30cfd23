/*
 * Exercises the product list reached from the dashboard: the seeded product count, filtering
 * through InventoryFilterActivity, a product's detail with its batch rows, and a bundle's item
 * page. Robolectric drives the filter screen by hand. The list's filter menu item starts it for a
 * result, the test builds it from the captured intent, picks options, applies, and feeds the
 * result intent back to the inventory activity. The static helpers openProducts, row, filter and
 * option are also used by the purchase and sell tests. Filter results are checked through
 * inventory.dataSource.products, a JSON array whose length is awaited after each change.
 */
package mobi.calrono.app.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Products from the dashboard's sell button: the list, a filter picked on InventoryFilterActivity, a product's detail. */
public class ProductBrowseTest extends InventoryTestBase {

    /**
     * Clicks the dashboard button with the given id and returns once the activity's dataSource
     * holds a non-empty product array. Callers pass either the sell or the purchase button.
     */
    static void openProducts(InventoryActivity inventory, int button) {
        waitFor("the dashboard", () -> shown(inventory, InventoryMonitorFragment.class) != null);
        shown(inventory, InventoryMonitorFragment.class).getView().findViewById(button).performClick();
        waitFor("the product list", () -> inventory.dataSource != null && inventory.dataSource.products != null
                && inventory.dataSource.products.length() > 0);
    }

    /**
     * Finds the laid-out row whose name label equals name exactly and throws an AssertionError
     * when there is none, so callers can chain findViewById without a null check. Only attached
     * children are scanned.
     */
    static View row(InventoryActivity inventory, String name) {
        RecyclerView list = shown(inventory, ProductListFragment.class).getView().findViewById(R.id.recyclerView);
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.name);
            if (label != null && label.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void listFilterAndDetail() {
        InventoryActivity inventory = openInventory();
        openProducts(inventory, R.id.sell);
        // Five seeded products before any filter; resetAllShowsEveryProduct waits for this same
        // count after a reset.
        assertEquals(5, inventory.dataSource.products.length());
        layOut(inventory.getWindow().getDecorView());
        RecyclerView list = shown(inventory, ProductListFragment.class).getView().findViewById(R.id.recyclerView);
        assertTrue("rows on the page, not under the refresh spinner", list.getChildCount() > 0);

        // Picking Pantry under the first filter header leaves two products, with Green tea first.
        filter(inventory, filter -> option(filter, "Pantry").performClick());
        waitFor("the filtered list", () -> inventory.dataSource.products.length() == 2);
        assertEquals("Green tea", inventory.dataSource.products.optJSONObject(0).optString("name"));
        assertEquals("\u20b9 150", ((TextView) row(inventory, "Green tea").findViewById(R.id.price)).getText().toString());

        // Clicking the icon opens the detail, while clicking the whole row in the purchase and
        // sell tests opens the quantity page instead.
        row(inventory, "Green tea").findViewById(R.id.icon).performClick();
        waitFor("the product detail", () -> shown(inventory, ProductDetailFragment.class) != null
                && shown(inventory, ProductDetailFragment.class).getView() != null);
        View detail = shown(inventory, ProductDetailFragment.class).getView();
        assertEquals("Green tea", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("TEA-03", ((TextView) detail.findViewById(R.id.sku)).getText().toString());
        // Its batch row and the placeholder image are on the page, below the (empty) media pager.
        android.widget.LinearLayout batches = detail.findViewById(R.id.batchItems);
        // The wait needs exactly one child with a non-zero height, so the row is both added and
        // measured before its price and the image are checked.
        waitFor("the batch row", () -> batches.getChildCount() == 1 && batches.getChildAt(0).getHeight() > 0);
        assertEquals("\u20b9 150", ((TextView) batches.getChildAt(0).findViewById(R.id.price)).getText().toString());
        assertTrue("the placeholder image", detail.findViewById(R.id.defaultImage).getHeight() > 0);
    }

    /** Each batch row of a product's detail shows that batch's stock. */
    @Test
    public void detailShowsEachBatchsStock() {
        InventoryActivity inventory = openInventory();
        openProducts(inventory, R.id.sell);
        row(inventory, "Notebook").findViewById(R.id.icon).performClick();
        waitFor("the product detail", () -> shown(inventory, ProductDetailFragment.class) != null
                && shown(inventory, ProductDetailFragment.class).getView() != null);
        android.widget.LinearLayout batches = shown(inventory, ProductDetailFragment.class).getView().findViewById(R.id.batchItems);
        // Notebook has two batches, listed with 12 and then 6 in stock.
        waitFor("the batch rows", () -> batches.getChildCount() == 2);
        assertEquals("12", ((TextView) batches.getChildAt(0).findViewById(R.id.quantity)).getText().toString());
        assertEquals("6", ((TextView) batches.getChildAt(1).findViewById(R.id.quantity)).getText().toString());
    }

    @Test
    public void resetAllShowsEveryProduct() {
        InventoryActivity inventory = openInventory();
        openProducts(inventory, R.id.sell);
        filter(inventory, filter -> option(filter, "Pantry").performClick());
        waitFor("the filtered list", () -> inventory.dataSource.products.length() == 2);

        // The filter screen opens on the chosen Pantry; Reset all clears it and reloads the filters.
        filter(inventory, filter -> {
            ((androidx.appcompat.widget.Toolbar) filter.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done)
                    .getActionView().findViewById(R.id.menuItemText).performClick();
            // The click above hits the text inside the toolbar's done action view, which acts as
            // Reset all. The options are then laid out, and the wait below lasts until a current
            // filter is loaded and no task is running, after which no value may be selected.
            layOut(filter.findViewById(R.id.filterItems));
            waitFor("the reloaded filters", () -> filter.currentFilter != null && !filter.isTaskRunning());
            assertTrue(filter.selectedValues.isEmpty());
        });
        // Applying the emptied selection brings the list back to all five products.
        waitFor("every product", () -> inventory.dataSource.products.length() == 5);
    }

    /** Opens the filter screen from the list's menu, lets choose act on it, applies and hands the result to the list. */
    static void filter(InventoryActivity inventory, java.util.function.Consumer<InventoryFilterActivity> choose) {
        // The shadow clicks the menu item directly. The activity then records a start-for-result,
        // which nextStartedForResult hands back so its intent can be checked and reused.
        shadowOf(inventory).clickMenuItem(R.id.menu_item_filter);
        ShadowActivity.IntentForResult started = nextStartedForResult(inventory);
        assertEquals(InventoryFilterActivity.class.getName(), started.intent.getComponent().getClassName());
        // setup() takes the filter activity through its create, start and resume steps with the
        // captured intent, so it gets the same extras the list sent.
        InventoryFilterActivity filter = Robolectric.buildActivity(InventoryFilterActivity.class, started.intent).setup().get();
        RecyclerView headers = filter.findViewById(R.id.filterHeaders);
        // The header list is laid out again on each check until both filter headers are present.
        waitFor("the filters", () -> { layOut(headers); return headers.getChildCount() == 2; });
        // Selects the first header, so that option() reads that header's values.
        headers.getChildAt(0).performClick();
        choose.accept(filter);
        filter.findViewById(R.id.applyBtn).performClick();
        // Apply must finish with RESULT_OK. Its result intent is then delivered to the inventory
        // activity as though the filter screen had returned, and the callers wait for the product
        // count to change.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        shadowOf(inventory).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    /** The first filter's option row with that label. */
    static View option(InventoryFilterActivity filter, String label) {
        RecyclerView options = filter.findViewById(R.id.filterItems);
        layOut(options);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i).findViewById(R.id.lbl)).getText().toString().equals(label)) {
                return options.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + label);
    }

    @Test
    public void bundleOpensItsItems() {
        InventoryActivity inventory = openInventory();
        openProducts(inventory, R.id.sell);
        // A bundle's row click opens BundleDetailFragment rather than the quantity page that a
        // plain product's row opens.
        row(inventory, "Desk kit").performClick();
        waitFor("the bundle page", () -> shown(inventory, BundleDetailFragment.class) != null
                && shown(inventory, BundleDetailFragment.class).getView() != null);
        RecyclerView items = shown(inventory, BundleDetailFragment.class).getView().findViewById(R.id.recyclerView);
        layOut(items);
        assertTrue("the bundle's pen", showsText(items, "Ball pen"));
        assertTrue("the bundle's notebook", showsText(items, "Notebook"));
    }
}
