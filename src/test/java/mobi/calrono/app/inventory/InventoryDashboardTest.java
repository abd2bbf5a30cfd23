/*
 * Opens the inventory and checks that the dashboard shows the server's product, category, purchase
 * order and order form counts, its latest transaction and one low-stock product. It then pulls to
 * refresh and expects a new server request.
 */
package mobi.calrono.app.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.junit.Test;

/** The dashboard (InventoryMonitorFragment) shows the server's counts, latest transaction and low stock. */
public class InventoryDashboardTest extends InventoryTestBase {

    @Test
    public void dashboardShowsCountsLatestAndLowStock() throws Exception {
        InventoryActivity inventory = openInventory();
        // taxConfig is filled from the inventory app's settings during the sync that openInventory
        // waits for.
        assertNotNull("the inventory app's settings from the sync", inventory.taxConfig);
        waitFor("the dashboard", () -> shown(inventory, InventoryMonitorFragment.class) != null
                && ((TextView) shown(inventory, InventoryMonitorFragment.class).getView().findViewById(R.id.totalProduct)).getText().length() > 0);
        View page = shown(inventory, InventoryMonitorFragment.class).getView();
        assertEquals("4", ((TextView) page.findViewById(R.id.totalProduct)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.categoryCount)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.poCount)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.ofCount)).getText().toString());
        assertNotNull(((TextView) page.findViewById(R.id.transactionDetail)).getText());
        RecyclerView low = page.findViewById(R.id.lowProducts);
        layOut(page);
        assertEquals(1, low.getAdapter().getItemCount());
        // A finger pulling the dashboard down asks the server again (the dashboard sits in the refresh layout).
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = page.findViewById(R.id.swipeLayout);
        waitFor("the load's end", () -> !refresh.isRefreshing());
        // The server's log size is taken only after the first load ends, so a growth after the
        // pull proves the refresh sent a new request.
        int asked = server.logLines().size();
        pull(refresh);
        waitFor("the refresh", () -> server.logLines().size() > asked && !refresh.isRefreshing());
    }
}
