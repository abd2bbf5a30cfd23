package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.server.Reply;

import org.junit.Test;

/**
 * Job: open a custom app: the record list of the last load is kept in place of the one before
 * (ReportsLoadTask, DatabaseHelper.deleteOnlineReports/saveOnlineReports), so the app shows it when the
 * server cannot answer.
 */
public class StoredRecordsTest extends AppsTestBase {

    @Test
    public void theLastLoadedRecordsShowWhenTheServerCannotAnswer() throws Exception {
        String accountId = signIn("user-ben-nw");
        openApp("Site visits");
        waitFor("the stored records", () -> DatabaseHelper.getInstance(context()).getAppReports("app-site-visits", accountId).length() == 2);

        // A record gone from the server leaves the store with the next load.
        server.store().remove("appRecords", "_id", "rec-visit-1");
        AppFieldDisplyActivity again = openApp("Site visits");
        waitFor("the next load", () -> rowCount(again) == 1);
        assertEquals(1, DatabaseHelper.getInstance(context()).getAppReports("app-site-visits", accountId).length());

        server.route("calrono/get-app-data", r -> Reply.error(500, "down"));
        AppFieldDisplyActivity offline = openApp("Site visits");
        assertEquals(1, rowCount(offline));
        assertEquals("Greenfield Dairy", rowTitle(offline, 0));
    }
}
