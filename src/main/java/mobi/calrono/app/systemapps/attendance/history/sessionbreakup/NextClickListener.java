/*
 * Moves the screen one history entry forward by raising listPosition and redrawing; with three
 * entries, a click at position 2 stops because 3 >= 3.
 */
package mobi.calrono.app.systemapps.attendance.history.sessionbreakup;

import android.view.View;

class NextClickListener implements View.OnClickListener{

    final SessionBreakup screen;

    NextClickListener(SessionBreakup scr){
        screen = scr;
    }

    @Override
    public void onClick(View v) {

        if (screen.historyData != null && screen.listPosition + 1 >= screen.historyData.length()) {

            return;
        } else (screen.listPosition) ++;

        screen.refreshBreakups();
    }
}
