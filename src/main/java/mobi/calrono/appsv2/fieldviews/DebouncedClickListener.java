/*
 * Debounces clicks. Each click cancels everything pending on the row's handler and schedules
 * refreshTask 300 ms later, so a burst of clicks runs it once.
 */
package mobi.calrono.appsv2.fieldviews;

import android.os.Handler;
import android.view.View;

class DebouncedClickListener implements View.OnClickListener {

    final MonitorRowHolder monitorRowHolder;

    DebouncedClickListener(MonitorRowHolder monitorRowHolder) {
        this.monitorRowHolder = monitorRowHolder;
    }

    @Override
    public void onClick(View v) {
        // The handler is created on the first click, on the thread that delivers the click.
        if(monitorRowHolder.handler == null)
            monitorRowHolder.handler = new Handler();
        monitorRowHolder.handler.removeCallbacksAndMessages(null);
        monitorRowHolder.handler.postDelayed(monitorRowHolder.refreshTask, 300);

    }
}
