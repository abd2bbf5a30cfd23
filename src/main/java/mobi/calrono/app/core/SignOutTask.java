/*
 * Signs the user out in two phases. In the background it runs the account cleanup task with
 * refresh on and blocks until that task finishes. On the main thread it then signs out of
 * FirebaseAuth, cancels every notification and opens the intent built by
 * AppHelper.createEventIntent.
 */
package mobi.calrono.app.core;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;

final class SignOutTask extends AsyncTask<String, Void, String> {
    final Context context;

    SignOutTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        Log.d("calrono", "doInBackground");
        // The cleanup ends (its clearing posted to the main thread) before onPostExecute opens the
        // start screen, so that screen finds no signed-in account.
        try {
            // Blocks this worker thread until the cleanup's onPostExecute has run.
            new UserDetailsTask(context, true).execute().get();
        } catch (Exception e) {
            // A failed or interrupted wait is only printed, and the sign-out still continues in
            // onPostExecute.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d("calrono", "onPostExecute");

        FirebaseAuth.getInstance().signOut();
        Intent loginIntent = AppHelper.createEventIntent(context);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears all of this app's notifications so none remain for the signed-out account.
        manager.cancelAll();

        context.startActivity(loginIntent);
    }
}
