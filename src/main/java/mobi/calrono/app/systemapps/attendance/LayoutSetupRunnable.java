/*
 * Sizes the start slide button once layout has measured its views, which is why
 * SlideButtonController posts it to the button. The center part is set to mapLeftPadding minus the
 * start text width, and the button is shifted to its rest offset. The drag range and the
 * per-percent step used by updateAlpha are derived from the screen width.
 */
package mobi.calrono.app.systemapps.attendance;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class LayoutSetupRunnable implements Runnable
{
    final SlideButtonController host;

    LayoutSetupRunnable(SlideButtonController host)
    {
        this.host = host;
    }

    @Override
    public void run()
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) host.center.getLayoutParams();
        params.width = (int) (host.activity.mapLeftPadding - host.startText.getWidth());
        host.center.setLayoutParams(params);
        host.maxOffset = host.center.getLayoutParams().width + host.tail.getWidth();
        host.setTranslation(host.touchLayout, host.maxOffset);
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) host.listener.arrowLayout.getLayoutParams();
        lParams.rightMargin = host.startText.getWidth();
        // Example: with a 1080 px screen and a 200 px start text, travelWidth is 880 and
        // percentStep is 8.8.
        host.travelWidth = host.activity.displayMetrics.widthPixels - host.startText.getWidth();
        host.percentStep = host.travelWidth / 100.0f;
    }
}
