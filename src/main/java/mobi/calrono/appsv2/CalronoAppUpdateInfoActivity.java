/*
 * Shows an update prompt whose Update button opens the app's store listing, first through the
 * market link and then through the web store page when no app handles it. On the optional path, a
 * SkipCountdownTimer and UpdateInfoCloseListener are set up here, and back presses pass through
 * only after canExit has been set.
 */
package mobi.calrono.appsv2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import mobi.calrono.app.svasa.R;

/**
 * Tells the user that a newer version of the app exists. A compulsory update ("app_update_compulsory")
 * cannot be left: only Update is offered. An optional one ("app_update_available") can be skipped
 * after a short countdown.
 */
public class CalronoAppUpdateInfoActivity extends AppCompatActivity {

    /**
     * Starts false, so back is ignored until another object sets it; the compulsory path never
     * lets back through, whatever its value.
     */
    public boolean canExit;
    public TextView skipButton;
    public View timerView;
    boolean compulsory;
    SkipCountdownTimer countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update_info);
        compulsory = getIntent().getBooleanExtra("app_update_compulsory", false);
        skipButton = findViewById(R.id.skip);
        timerView = findViewById(R.id.timer);
        ((TextView) findViewById(R.id.message)).setText(compulsory ? R.string.app_update_compulsory_msg : R.string.app_update_available_msg);
        findViewById(R.id.update).setOnClickListener(v -> openStore());
        if (compulsory) {
            skipButton.setVisibility(View.GONE);
            timerView.setVisibility(View.GONE);
        } else {
            skipButton.setOnClickListener(new UpdateInfoCloseListener(this));
            // Counts down 5000 ms with a tick every 1000 ms, so about five ticks before it
            // finishes.
            countdown = new SkipCountdownTimer(this, 5000, 1000);
            countdown.start();
        }
    }

    void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Used only when no installed app can handle the market link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void onBackPressed() {
        if (!compulsory && canExit) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Null on the compulsory path, because the timer is created only when skipping is allowed.
        if (countdown != null) {
            countdown.cancel();
        }
        super.onDestroy();
    }
}
