/*
 * Asks AppHelper for the current account's name, starts StartActivity in a new task only when this
 * activity is its task's root, and finishes itself in every case, returning the user to any
 * activity beneath it.
 */
package mobi.calrono.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;

public class ResumeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.getAccountName(this, DataCache.getString(this, "currentAccountId"));
        if (isTaskRoot()) {
            Intent startIntent = new Intent(getApplicationContext(), StartActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startIntent);
        }
        finish();
    }

}
