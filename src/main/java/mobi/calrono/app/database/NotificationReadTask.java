/*
 * Marks one Notifications row as read on a background thread by setting its read column to the
 * text "true" for the matching sno. The post-execute step only logs.
 */
package mobi.calrono.app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

class NotificationReadTask extends AsyncTask<String, Void, String> {
    final DatabaseHelper db;
    final int sno;

    NotificationReadTask(DatabaseHelper db,int sno) {
        this.db = db;
        this.sno  = sno;
    }

    @Override
    protected String doInBackground(String... urls) {
        Log.d("calrono","doInBackground");
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("read","true");
        // Bind arguments are strings, so the int serial number is passed as its decimal text; 7
        // becomes "7".
        String[] ids = {sno+""};
        try {
            // An sno that matches no row makes the update change nothing, without an error.
            database.update("Notifications", values,"sno=?",ids);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("calrono", "ERROR" + ex.toString());
        } finally {

        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d("calrono","onPostExecute");

    }
}
