/*
 * Launch entry point: onCreate logs the app name, records notification status, updates the sync
 * setting from the connection state and then starts OpenHomeOrLoginTask through AsyncTaskExecutor.
 * copyNotificationExtras moves a notification's type and fromNoty flag from this activity's
 * launching intent onto another intent.
 */
package mobi.calrono.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("acme", "*********** " + CalronoApplication.getInstance().getString(R.string.app_name) + " APPLICATION START ************");
        Log.w("acme", CalronoApplication.getInstance().getString(R.string.app_name) +" Started!!");
        AppHelper.logNotificationStatus(this);
        syncIfOnline();
        fetchAppConfig();
    }

    private void fetchAppConfig() {
        // Runs OpenHomeOrLoginTask through AsyncTaskExecutor with no string arguments.
        AsyncTaskExecutor.execute(new OpenHomeOrLoginTask(this), new String[] {}, true);
    }

    /**
     * Any status other than the exact "Not connected to Internet" string counts as online, and
     * then setSyncEnabled(false) is applied; offline leaves the setting untouched.
     */
    private void syncIfOnline() {
        String isConnected = NetworkUtils.getConnectionStatus(this);
        if(!isConnected.equals("Not connected to Internet")) {
            AppHelper.setSyncEnabled(this, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies only when the launching intent's extras hold fromNoty true; the type extra is cast to
     * NotificationType, so it must have been stored as that type.
     */
    final void copyNotificationExtras(Intent intent) {
        Intent i = this.getIntent();
        if(i != null) {
            Bundle extras = i.getExtras();
            if(extras != null) {
                if (extras.getBoolean("fromNoty")) {
                    intent.putExtra("type", (NotificationType) extras.get("type"));
                    intent.putExtra("fromNoty", true);
                }
            }
        }
    }
}
