/*
 * Redraws a Chronometer on each tick as zero-padded hours, minutes and seconds since its base.
 */
package mobi.calrono.app;

import android.os.SystemClock;
import android.widget.Chronometer;

class PlayMedChronometerListener implements Chronometer.OnChronometerTickListener {
    final PlayMedItemActivity activity;

    PlayMedChronometerListener(PlayMedItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {

        long elapsedTime = SystemClock.elapsedRealtime()
                - chronometer.getBase();

        // The hour count is not wrapped, so 100 hours or more shows three digits. Each cast to int
        // comes before its division, so the arithmetic stays whole-number.
        int h = (int) (elapsedTime / 3600000);
        int m = (int) (elapsedTime - h * 3600000) / 60000;
        int s = (int) (elapsedTime - h * 3600000 - m * 60000) / 1000;

        // Worked example: an elapsed 3,725,000 ms gives h = 1, m = 125,000 / 60,000 = 2 and s =
        // 5,000 / 1,000 = 5, shown as "01:02:05".
        String hh = h < 10 ? "0" + h : h + "";
        String mm = m < 10 ? "0" + m : m + "";
        String ss = s < 10 ? "0" + s : s + "";

        chronometer.setText(hh + ":" + mm + ":" + ss);

    }
}
