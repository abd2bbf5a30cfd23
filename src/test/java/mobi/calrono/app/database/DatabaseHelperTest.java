/*
 * Checks that DatabaseHelper's storage survives reopening. reopen closes the instance cached in
 * the private static field instance, clears the field, and lets getInstance build a new helper on
 * the same data.db, so reads after it come from the file. One test saves twice and reads the last
 * value back. Another builds a version-31 file by hand and checks the upgrade to 32. The third
 * saves one category under two accounts.
 */
package mobi.calrono.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.core.DataCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Local storage: DatabaseHelper opens "data.db" at version 32, keeps what is saved, and upgrades an older file. */
public class DatabaseHelperTest extends AppTestBase {

    /** The helper is a process-wide singleton: start each test on this test's own file. */
    @Before
    public void forgetOpenHelper() throws Exception {
        reopen();
    }

    /**
     * Reflection is used because instance is private. The old helper is closed before the field is
     * cleared so the new helper opens the file afresh.
     */
    private static DatabaseHelper reopen() throws Exception {
        Field field = DatabaseHelper.class.getDeclaredField("instance");
        field.setAccessible(true);
        DatabaseHelper old = (DatabaseHelper) field.get(null);
        if (old != null) {
            old.close();
        }
        field.set(null, null);
        return DatabaseHelper.getInstance(context());
    }

    @Test
    public void savedDataOutlivesReopening() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(context());
        // A new file has no My Day row for the account, so the read returns null.
        assertNull(db.getMyDayData("acc-1"));
        DataCache.putValue(context(), "currentAccountId", "acc-1");
        db.saveMyDay("acc-1", "{\"cards\":[1,2]}");
        // The second save for the same account replaces the first, so only {"cards":[3]} is read
        // back.
        db.saveMyDay("acc-1", "{\"cards\":[3]}");

        DatabaseHelper reopened = reopen();
        assertEquals(32, reopened.getReadableDatabase().getVersion());
        assertEquals("data.db", reopened.getDatabaseName());
        assertEquals("{\"cards\":[3]}", reopened.getMyDayData("acc-1"));
        // Rows are kept per account, so acc-2 has none.
        assertNull(reopened.getMyDayData("acc-2"));
    }

    @Test
    public void upgradeFromVersion31KeepsRowsAndMovesOfflineClaims() throws Exception {
        // A version-31 file: today's schema without what the step from 31 adds.
        File file = context().getDatabasePath("data.db");
        file.getParentFile().mkdirs();
        // The file sits at the helper's own data.db path, so the later reopen upgrades this very
        // file.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // onCreate is called on a plain SQLiteDatabase rather than through the helper, so it
        // writes the current tables without setting a version. The version is set to 31 by hand
        // after seeding.
        DatabaseHelper.getInstance(context()).onCreate(old);
        old.execSQL("DROP TABLE Claims");
        old.execSQL("DROP TABLE OrganizationMembers");
        old.execSQL("ALTER TABLE rmbManagerOfflineReports DROP COLUMN status");
        old.execSQL("ALTER TABLE ManagerLeaveInbox DROP COLUMN is_reportee");
        old.execSQL("ALTER TABLE ManagerLeaveInbox DROP COLUMN last_updated_on");
        old.execSQL("ALTER TABLE UserLeaveInbox DROP COLUMN last_updated_on");
        old.execSQL("INSERT INTO myDay (accountId, data) VALUES ('acc-1', 'kept')");
        old.execSQL("INSERT INTO ManagerLeaveInbox (_id, status, name, version, accountId) VALUES ('leave-1', 'pending', 'Ben', '2', 'acc-1')");
        // An offline claim in rmbOfflineReports, with status Canceling and total 12.5, which the
        // upgrade is expected to bring into Claims.
        old.execSQL("INSERT INTO rmbOfflineReports (reportData, reportType, accountId) VALUES "
                + "('{\"_id\":\"claim-9\",\"status\":\"Canceling\",\"total_amount\":12.5,\"date\":\"05-03-2026 10:00:00\"}', 'claim', 'acc-1')");
        // Version 31 makes the next open through the helper run its upgrade to 32.
        old.setVersion(31);
        // The file is closed before reopen so the helper opens it on its own connection.
        old.close();

        DatabaseHelper db = reopen();
        DataCache.putValue(context(), "currentAccountId", "acc-1");
        assertEquals(32, db.getReadableDatabase().getVersion());
        // Tables the upgrade keeps retain their rows, so myDay still reads "kept".
        assertEquals("kept", db.getMyDayData("acc-1"));
        // The manager inbox query reads the columns the upgrade adds.
        JSONObject leave = db.getManagerLeaves(null).getJSONObject(0);
        assertEquals("leave-1", leave.getString("_id"));
        // version was stored as the text '2', and getInt parses it to 2.
        assertEquals(2, leave.getInt("version"));

        // The claim may be moved after the upgrade itself returns, so this waits for the row
        // instead of reading it at once.
        waitFor("the offline claim in Claims", () -> db.getClaim("acc-1", "claim-9") != null);
        JSONObject claim = db.getClaim("acc-1", "claim-9");
        // The stored status Canceling is read back as canceled.
        assertEquals("canceled", claim.getString("status"));
        assertEquals("12.5", claim.getString("total_amount"));
        ArrayList<JSONObject> claims = db.getClaims("acc-1");
        // The moved claim is the only one for acc-1.
        assertEquals(1, claims.size());
    }

    @Test
    public void eachAccountKeepsItsOwnCopyOfASharedCategory() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(context());
        JSONArray categories = new JSONArray().put(new JSONObject().put("_id", "cat-1").put("name", "Drinks"));
        // The same cat-1 is saved under a second account, and both accounts must still read it
        // back.
        db.saveProductsCategories(categories, "acc-1");
        db.saveProductsCategories(categories, "acc-2");
        assertNotNull(db.getProductCategory("cat-1", "acc-1"));
        assertEquals("Drinks", db.getProductCategory("cat-1", "acc-2").getString("name"));
    }
}
