/*
 * Closes the session breakup screen when the toolbar navigation icon is tapped, finishing it and
 * then running its popToRight exit transition.
 */
package mobi.calrono.app.systemapps.attendance.history.sessionbreakup;

import android.view.View;

class BackClickListener implements View.OnClickListener { // click listener für den backbutton

    final SessionBreakup screen;

    BackClickListener(SessionBreakup scr) {
        screen = scr;
    }

    @Override
    public void onClick(View v) {
        screen.finish();
        screen.closeScreen();
    }
}
