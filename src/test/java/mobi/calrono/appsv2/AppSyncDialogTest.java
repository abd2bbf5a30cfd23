package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import mobi.calrono.app.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: the metadata sync dialog: claims metadata older than version 2 is fetched again before the app opens. */
public class AppSyncDialogTest extends AppsTestBase {

    @Test
    public void outdatedMetadataIsSyncedBehindTheDialogThenTheAppOpens() throws Exception {
        // The device signs in while the server still holds the old claims metadata ...
        server.store().find("apps", "_id", "app-claims").put("metadata_version", 1);
        String accountId = signIn("user-ben-nw");
        // ... which the server has since replaced.
        server.store().find("apps", "_id", "app-claims").put("metadata_version", 2).put("version", "2");

        Intent intent = tapOnHomeGrid("Reimbursements");
        AppFieldDisplyActivity activity = Robolectric.buildActivity(AppFieldDisplyActivity.class, intent).setup().get();
        waitFor("the sync dialog", () -> activity.syncDialog != null && activity.syncDialog.isShowing());

        waitFor("the claims app", () -> activity.getSupportFragmentManager().findFragmentByTag("claims") != null);
        assertFalse(activity.syncDialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(2, DatabaseHelper.getInstance(context()).getAppMetaJson("reimbursements", context(), accountId).optInt("metadata_version"));
    }

    @Test
    public void metadataTheServerStillHoldsOldGivesUpAfterTheSecondSync() {
        // Bluebird's claims app is seeded with the old metadata (no metadata_version).
        signIn("user-asha-bb");
        AppFieldDisplyActivity activity = Robolectric.buildActivity(AppFieldDisplyActivity.class, tapOnHomeGrid("Reimbursements")).setup().get();
        waitFor("the sync dialog", () -> activity.syncDialog != null && activity.syncDialog.isShowing());

        waitFor("the second sync's end", activity::isFinishing);
        assertEquals(activity.getString(mobi.calrono.app.svasa.R.string.claims_sync_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
