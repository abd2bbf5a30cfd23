/*
 * Tests the offline path of a record submit. The in-process server is stopped before Close, so the
 * record waits in the local queue. The server is then restarted on the same port, and a
 * connectivity broadcast is sent to NetworkChangeReceiver to trigger the sync. A second broadcast
 * checks that sending the same record again updates the stored record instead of adding another
 * one.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.NetworkChangeReceiver;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.server.Server;

import org.json.JSONObject;
import org.junit.Test;

/** Job: a record saved while the server cannot be reached waits in the offline queue and is sent when the network returns. */
public class OfflineSaveTest extends AppsTestBase {

    /**
     * Counts the site-visit records the server holds; the seed data has two.
     */
    int visits() {
        return server.store().findAll("appRecords", "app_id", "app-site-visits").size();
    }

    @Test
    public void recordSavedOfflineIsSentWhenTheNetworkReturns() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity activity = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(activity);
        ((EditText) RecordFormTest.row(form, "Customer").findViewById(R.id.editText)).setText("Lakeside Bakery");

        // The port is kept so the restarted server answers at the address the app already uses.
        int port = server.port();
        server.stop();
        RecordFormTest.tapAction(activity, form, "Close");
        // The record counts as queued once the offline list, read with false, holds one entry.
        waitFor("the record in the offline queue", () -> DatabaseHelper.getInstance(context()).getOfflineContacts(false).length() == 1);

        server = Server.start(port);
        // The restart brings back only the two seeded records, so nothing reached the server while
        // it was down.
        assertEquals(2, visits());
        // onReceive is called directly with a connectivity-change intent, which starts the sync of
        // the queue.
        new NetworkChangeReceiver().onReceive(context(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the record on the server", () -> visits() == 3);
        JSONObject sent = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2);
        assertEquals("user-ben-nw", sent.optString("created_by"));
        JSONObject node = sent.optJSONObject("nodes").optJSONObject(sent.optJSONObject("nodes").keys().next());
        assertEquals(sent.toString(), "Lakeside Bakery", node.optString("customer"));

        // Sent again (only a contacts or customers app's row is marked online by the answer), it
        // updates the one record the server holds.
        waitFor("the first sync's end", () -> !NetworkChangeReceiver.hasPendingTasks());
        new NetworkChangeReceiver().onReceive(context(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A record_version of 2 on the third record means the second send updated it.
        waitFor("the second sync", () -> server.store().findAll("appRecords", "app_id", "app-site-visits").get(2).optInt("record_version") == 2);
        // The count stays at three, so the second send added no new record.
        assertEquals(3, visits());
    }
}
