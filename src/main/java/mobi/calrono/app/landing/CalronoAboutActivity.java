/*
 * Shows the installed app's versionName in the about_version view, looked up by the app's own
 * package name; a failed lookup only prints its stack trace and leaves the layout's text.
 */
package mobi.calrono.app.landing;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;

/**
 * About screen from the More tab: the app's version.
 */
public class CalronoAboutActivity extends BaseCalronoActivity {

    @Override
    public String getScreenName() {
        return "About";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calrono_about);
        TextView versionView = findViewById(R.id.about_version);
        try {
            // Flags 0 asks for the basic package info, which already holds versionName.
            versionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
