/*
 * Deletes from Contacts, on a background thread, the current account's rows whose id equals either
 * the given report id or temp id. Any exception is printed and ignored.
 */
package mobi.calrono.app.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import mobi.calrono.app.core.DataCache;

class ContactDeleteTask extends AsyncTask<String, Void, String> {

    final DatabaseHelper db;
    final String reportId;
    final String tempId;

    ContactDeleteTask(DatabaseHelper db, String reportId,String tempId) {
        this.db = db;
        this.reportId = reportId;
        this.tempId = tempId;
    }

    @Override
    protected String doInBackground(String... urls) {
        SQLiteDatabase database = db.getWritableDatabase();

        try {
            // The third argument scopes the delete to the account DataCache returns for
            // currentAccountId. Rows of other accounts with the same id stay.
            String[] ids = {reportId, tempId, DataCache.getString(db.context,"currentAccountId")};
            database.delete("Contacts", "(id=? or id=?) and accountId=?", ids);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

        }

        return null;
    }
}
