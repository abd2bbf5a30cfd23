/*
 * Builds a workflow push payload, turns it into an intent through ReportNotification, and launches
 * AppFieldDisplyActivity from that intent. The test does this twice: once for an existing record,
 * whose working copy must load with its customer, and once after the pushed record has been
 * removed from the server store, when the activity must finish with a toast.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;

import mobi.calrono.app.gcm.handlers.ReportNotification;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job: a workflow push opens its record (calrono/get-app-data with the reportId); a record since deleted is explained. */
public class RecordPushTest extends AppsTestBase {

    @Test
    public void pushOpensItsRecordAndExplainsADeletedOne() throws Exception {
        String accountId = signIn("user-ben-nw");
        // The payload names the sender, the app and the record's _id, which is the record the push
        // opens.
        JSONObject push = new JSONObject().put("accountId", accountId).put("action", "submitted")
                .put("by", new JSONObject().put("_id", "user-asha-nw").put("name", "Asha Rao"))
                .put("app_name", "Site visits").put("app_id", "app-site-visits").put("app_code", "workflow").put("_id", "rec-visit-2");
        AppFieldDisplyActivity record = Robolectric.buildActivity(AppFieldDisplyActivity.class,
                new ReportNotification(context(), push, false).getIntent()).setup().get();
        waitFor("the pushed record", () -> record.getWorkingCopy() != null && "Greenfield Dairy".equals(record.getWorkingCopy().optString("customer")));

        // The record is removed before the second launch, so the fetch for it finds nothing.
        server.store().remove("appRecords", "_id", "rec-visit-1");
        AppFieldDisplyActivity gone = Robolectric.buildActivity(AppFieldDisplyActivity.class,
                new ReportNotification(context(), push.put("_id", "rec-visit-1"), false).getIntent()).setup().get();
        // Polls isFinishing until the activity closes itself.
        waitFor("the closed screen", gone::isFinishing);
        assertEquals("This report no longer exists", ShadowToast.getTextOfLatestToast());
    }
}
