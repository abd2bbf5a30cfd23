/*
 * Opens a compose screen in the Gmail app, addressed to the email held in the tapped view's tag.
 * It searches the activities that can handle a plain-text send intent for the Gmail package and
 * targets that activity by class name. A not-installed toast appears when no Gmail activity is
 * found or when the launch throws.
 */
package mobi.calrono.appsv2.ui.adapter.holder;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import mobi.calrono.app.svasa.R;

class EmailClickListener implements View.OnClickListener {
    final FieldHolder holder;

    EmailClickListener(FieldHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        //code to open gmail compose page
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        String gmailClassName = null;

        PackageManager packageManager = holder.activity.getPackageManager();
        // Flags 0 returns every matching activity, and the loop then filters them by package name.
        List<ResolveInfo> resolverInfos = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolverInfos) {
            String applicationLabel = info.activityInfo.packageName.toString();
            if (applicationLabel.equals("com.google.android.gm")) {
                ActivityInfo gmailActivity = info.activityInfo;
                gmailClassName = gmailActivity.name;
                // The loop stops at the first Gmail activity whose class name is non-empty.
                if (gmailClassName != null && !gmailClassName.isEmpty()) {
                    break;
                }
            }
        }
        // Gmail is not installed
        if (gmailClassName == null) {
            Toast.makeText(holder.activity, R.string.email_application_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setClassName("com.google.android.gm", gmailClassName);
        String sendAddress = v.getTag().toString();
        String[] sendToAddresses = {sendAddress};
        intent.putExtra(Intent.EXTRA_EMAIL, sendToAddresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        // startActivity throws when the named activity cannot be found, so the same toast covers
        // that case.
        try {
            holder.activity.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(holder.activity, R.string.email_application_not_installed, Toast.LENGTH_SHORT).show();
        }
    }
}
