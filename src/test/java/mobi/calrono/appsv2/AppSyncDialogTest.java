package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import java.util.HashMap;

import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: the metadata sync dialog: claims metadata older than version 2 is brought to the current one before the app opens. */
public class AppSyncDialogTest extends AppsTestBase {

    @Test
    public void outdatedMetadataIsSyncedBehindTheDialogThenTheAppOpens() throws Exception {
        // Bluebird's claims app is seeded at the old metadata (no metadata_version), which the sign-in brings ...
        String accountId = signIn("user-asha-bb");

        Intent intent = tapOnHomeGrid("Reimbursements");
        AppFieldDisplyActivity activity = Robolectric.buildActivity(AppFieldDisplyActivity.class, intent).setup().get();
        waitFor("the sync dialog", () -> activity.syncDialog != null && activity.syncDialog.isShowing());

        // ... and the backend's sync brings the current one.
        waitFor("the claims app", () -> activity.getSupportFragmentManager().findFragmentByTag("claims") != null);
        assertFalse(activity.syncDialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(2, DatabaseHelper.getInstance(context()).getAppMetaJson("reimbursements", context(), accountId).optInt("metadata_version"));
    }

    @Test
    public void metadataTheSyncLeavesOldGivesUpAfterTheSecondSync() throws Exception {
        // The device holds old claims metadata at the version the server holds: the sync brings nothing new.
        String accountId = signIn("user-ben-nw");
        JSONObject old = DatabaseHelper.getInstance(context()).getAppMetaJson("reimbursements", context(), accountId);
        old.remove("metadata_version");
        HashMap<String, String> meta = new HashMap<>();
        meta.put("_id", old.optString("_id"));
        meta.put("version", old.optString("version"));
        meta.put("appName", old.optString("appname"));
        meta.put("metaData", old.toString());
        DatabaseHelper.getInstance(context()).updateAppMetaData(meta, accountId);

        AppFieldDisplyActivity activity = Robolectric.buildActivity(AppFieldDisplyActivity.class, tapOnHomeGrid("Reimbursements")).setup().get();
        waitFor("the sync dialog", () -> activity.syncDialog != null && activity.syncDialog.isShowing());

        waitFor("the second sync's end", activity::isFinishing);
        assertEquals(activity.getString(mobi.calrono.app.svasa.R.string.claims_sync_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
