/*
 * Shared setup for the inventory tests: signs in, opens home and taps the Inventory tile, then
 * builds the InventoryActivity from the intent the tile started. Also offers helpers to find a
 * shown fragment by type, to read a product's net stock from the server's transactions, and to
 * search a view tree for text.
 */
package mobi.calrono.app.inventory;

import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.HomeTestBase;

import org.robolectric.Robolectric;

/** Opens the inventory as the app does: signed in, home grid's "Inventory" tile (app_code inventory). */
public abstract class InventoryTestBase extends HomeTestBase {

    /** ApiUrls.appUrl is fixed when the class loads; each test's server has its own port. */
    @org.junit.Before
    public void pointProductListAtServer() {
        // Runs before each test, so the product-list URL follows the websiteUrl that holds for
        // that test.
        mobi.calrono.app.util.ApiUrls.appUrl = mobi.calrono.app.core.AppConstants.websiteUrl + "inventory/mobile/product-list/";
    }

    protected InventoryActivity openInventory() {
        String accountId = signIn("user-ben-nw");
        CalronoLandingFragmentActivity home = openHome(accountId);
        GridView grid = appGrid(home);
        waitFor("the inventory tile", () -> appTile(grid, "Inventory") != null);
        appTile(grid, "Inventory").performClick();
        // The tile starts the activity after a short delay, so the loopers are idled before the
        // started intent is read.
        idleFor(300);
        Intent next = nextStarted(home);
        // A null intent or one aimed at another activity fails the test and reports what was
        // started.
        if (next == null || !InventoryActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the tile opened " + next);
        }
        // The activity is built from the tile's own intent, so it receives the extras the tile
        // set.
        InventoryActivity inventory = Robolectric.buildActivity(InventoryActivity.class, next).setup().get();
        waitFor("the inventory's first page", () -> inventory.getSupportFragmentManager().findFragmentById(mobi.calrono.app.svasa.R.id.holder) != null);
        return inventory;
    }

    /**
     * Returns the first top-level fragment of the given type in the activity's fragment manager,
     * or null when none is added.
     */
    protected static <T extends Fragment> T shown(InventoryActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The product's stock on the server: bought less sold, over its stored transactions' batches. */
    protected static double stockOf(mobi.calrono.server.Server server, String productId) {
        // Example: an add transaction with batches of 50 and 30 gives 80, and a later non-add one
        // with a batch of 10 brings it to 70.
        double stock = 0;
        for (org.json.JSONObject tx : server.store().findAll("invTransactions", "accountId", "acc-northwind")) {
            org.json.JSONArray products = tx.optJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                org.json.JSONArray batches = products.optJSONObject(i).optJSONArray("batches");
                // The product id is part of the loop condition, so batches of other products in
                // the same transaction are skipped; a batch with no quantity counts as 0.
                for (int j = 0; products.optJSONObject(i).optString("_id").equals(productId) && j < batches.length(); j++) {
                    stock += (tx.optString("type").equals("add") ? 1 : -1) * batches.optJSONObject(j).optDouble("quantity", 0);
                }
            }
        }
        return stock;
    }

    /** Whether a text view under the view shows the text. */
    protected static boolean showsText(android.view.View view, String text) {
        // A match is a substring match, searched depth first through every child of each view
        // group; views that are neither give false.
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString().contains(text);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (showsText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
