package mobi.calrono.app.systemapps.attendance.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.util.NetworkSnackbarReceiver;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;
import mobi.calrono.appsv2.theme.BaseTheme;
import mobi.calrono.appsv2.theme.ExtraColorsTheme;

/**
 * Base of the attendance screens (main screen, month and day breakups, team view). Holds the
 * fonts (timeManager), the colours (config, or theme on the main screen), the local store
 * (sessionData), the screens' connectivity receiver, and a receiver that reports connectivity
 * changes to onConnectionChanged while the screen is resumed.
 */
public abstract class AttendanceBaseActivity extends BaseCalronoActivity {

    public RobotoTypefaces timeManager;
    public ExtraColorsTheme config;
    public ExtraColorsTheme theme;
    public DatabaseHelper sessionData;
    public NetworkSnackbarReceiver snackbarReceiver;

    /** Hands the current connectivity to onConnectionChanged whenever it receives anything. */
    protected BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectionChanged(NetworkUtils.isConnected(getApplicationContext()));
        }
    };

    @Override
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    /** Reloads the fonts; subclasses then rebuild their colours and restyle their views. */
    public void onTimeSettingChanged() {
        timeManager = RobotoTypefaces.getInstance(getApplicationContext());
    }

    /** Called with the new state whenever connectivity changes while the screen is resumed. */
    protected void onConnectionChanged(boolean connected) {
    }

    /** Colours the status bar after the screen's colours (config, else theme). */
    public void setupWindow() {
        BaseTheme colours = config != null ? config : theme;
        if (colours != null) {
            setStatusBarColor(colours.getStatusBarColor());
        }
    }

    public void applyTheme() {
        setupWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }
}
