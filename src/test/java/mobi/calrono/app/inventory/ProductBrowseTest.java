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

    static void openProducts(InventoryActivity inventory, int button) {
        waitFor("the dashboard", () -> shown(inventory, InventoryMonitorFragment.class) != null);
        shown(inventory, InventoryMonitorFragment.class).getView().findViewById(button).performClick();
        waitFor("the product list", () -> inventory.dataSource != null && inventory.dataSource.products != null
                && inventory.dataSource.products.length() > 0);
    }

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
        assertEquals(5, inventory.dataSource.products.length());
        layOut(inventory.getWindow().getDecorView());
        RecyclerView list = shown(inventory, ProductListFragment.class).getView().findViewById(R.id.recyclerView);
        assertTrue("rows on the page, not under the refresh spinner", list.getChildCount() > 0);

        shadowOf(inventory).clickMenuItem(R.id.menu_item_filter);
        ShadowActivity.IntentForResult started = nextStartedForResult(inventory);
        assertEquals(InventoryFilterActivity.class.getName(), started.intent.getComponent().getClassName());
        InventoryFilterActivity filter = Robolectric.buildActivity(InventoryFilterActivity.class, started.intent).setup().get();
        RecyclerView headers = filter.findViewById(R.id.filterHeaders);
        RecyclerView options = filter.findViewById(R.id.filterItems);
        waitFor("the filters", () -> { layOut(headers); return headers.getChildCount() == 2; });
        headers.getChildAt(0).performClick();
        layOut(options);
        View pantry = null;
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i).findViewById(R.id.lbl)).getText().toString().equals("Pantry")) {
                pantry = options.getChildAt(i);
            }
        }
        assertNotNull("no Pantry option", pantry);
        pantry.performClick();
        filter.findViewById(R.id.applyBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        shadowOf(inventory).receiveResult(started.intent, Activity.RESULT_OK, result);
        waitFor("the filtered list", () -> inventory.dataSource.products.length() == 2);
        assertEquals("Green tea", inventory.dataSource.products.optJSONObject(0).optString("name"));
        assertEquals("\u20b9 150", ((TextView) row(inventory, "Green tea").findViewById(R.id.price)).getText().toString());

        row(inventory, "Green tea").findViewById(R.id.icon).performClick();
        waitFor("the product detail", () -> shown(inventory, ProductDetailFragment.class) != null
                && shown(inventory, ProductDetailFragment.class).getView() != null);
        View detail = shown(inventory, ProductDetailFragment.class).getView();
        assertEquals("Green tea", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("TEA-03", ((TextView) detail.findViewById(R.id.sku)).getText().toString());
    }

    @Test
    public void bundleOpensItsItems() {
        InventoryActivity inventory = openInventory();
        openProducts(inventory, R.id.sell);
        row(inventory, "Desk kit").performClick();
        waitFor("the bundle page", () -> shown(inventory, BundleDetailFragment.class) != null
                && shown(inventory, BundleDetailFragment.class).getView() != null);
        RecyclerView items = shown(inventory, BundleDetailFragment.class).getView().findViewById(R.id.recyclerView);
        layOut(items);
        assertTrue("the bundle's pen", showsText(items, "Ball pen"));
        assertTrue("the bundle's notebook", showsText(items, "Notebook"));
    }
}
