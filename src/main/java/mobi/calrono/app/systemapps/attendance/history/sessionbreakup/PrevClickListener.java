/*
 * Moves the screen one history entry back by lowering listPosition and redrawing the breakups; at
 * position 0 the click does nothing.
 */
package mobi.calrono.app.systemapps.attendance.history.sessionbreakup;

import android.view.View;

class PrevClickListener implements View.OnClickListener {

    final SessionBreakup screen;

    PrevClickListener(SessionBreakup scr) {
        screen = scr;
    }

    @Override
    public void onClick(View v) {

        if (screen.listPosition - 1 < 0) {  // listposition ==0
            return;
        } else (screen.listPosition)--;

        screen.refreshBreakups();

     }
}
