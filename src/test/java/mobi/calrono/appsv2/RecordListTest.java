package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupMenu;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Job: view and delete records from the record list (calrono/delete-report). */
public class RecordListTest extends AppsTestBase {

    /** Long-presses the row and picks the item of the record menu. */
    static void pickFromRecordMenu(AppFieldDisplyActivity activity, int position, int itemId) {
        ListView list = activity.findViewById(R.id.listView1);
        View row = list.getAdapter().getView(position, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    @Test
    public void ownRecordIsDeletedOthersAreRefused() {
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        assertEquals("Greenfield Dairy", rowTitle(activity, 0));

        // Asha's record: Ben may not delete it, it stays on the list and on the server.
        pickFromRecordMenu(activity, 1, R.id.menu_delete);
        assertEquals(activity.getString(R.string.report_delete_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rowCount(activity));

        // Ben's own record goes from the list at once and from the server.
        pickFromRecordMenu(activity, 0, R.id.menu_delete);
        assertEquals(1, rowCount(activity));
        assertEquals("Blue Harbour Foods", rowTitle(activity, 0));
        waitFor("the server's delete", () -> server.store().find("appRecords", "_id", "rec-visit-2") == null);
        assertNotNull(server.store().find("appRecords", "_id", "rec-visit-1"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // 20 newer records fill the first page; the two seeded visits come on the next one.
        for (int i = 10; i < 30; i++) {
            server.store().add("appRecords", new JSONObject().put("_id", "rec-page-" + i).put("app_id", "app-site-visits")
                    .put("accountId", "acc-northwind").put("customer", "Customer " + i).put("stageId", "stage-open")
                    .put("created_by", "user-ben-nw").put("sequence", "seq-page-" + i)
                    .put("modified_on", "2026-12-10T10:" + i + ":00.000Z"));
        }
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        waitFor("the first page", () -> rowCount(activity) == 20);
        assertEquals("Customer 29", rowTitle(activity, 0));

        ListView list = activity.findViewById(R.id.listView1);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        scroll.onScroll(list, 14, 6, 20);
        waitFor("the next page", () -> rowCount(activity) == 22);
        assertEquals("Customer 10", rowTitle(activity, 19));
        assertEquals("Greenfield Dairy", rowTitle(activity, 20));
        assertEquals("Blue Harbour Foods", rowTitle(activity, 21));
    }
}
