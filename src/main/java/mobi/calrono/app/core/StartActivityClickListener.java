/*
 * Dialog button handler that starts the stored intent. Any exception, such as no activity matching
 * the intent, is printed and reported to Crashlytics instead of crashing.
 */
package mobi.calrono.app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;

final class StartActivityClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final Intent intent;

    StartActivityClickListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
