/*
 * Groups the attendance screen's action panels, shares one lazily created 200 ms fade-in
 * animation, and leaves showing and hiding to subclasses.
 */
package mobi.calrono.app.systemapps.attendance;

import android.view.animation.AlphaAnimation;

abstract class ActionPanelController {
    public ResumeState primaryPanel;
    public SlideButtonController loginPanel;
    public StopButtonSlider logoutPanel;

    private AlphaAnimation fadeAnimation = null;
    private final int fadeDuration = 200;

    AlphaAnimation getFadeAnimation() {
        if (fadeAnimation == null) {
            fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeAnimation.setDuration(fadeDuration);
        }
        return fadeAnimation;
    }

    abstract void show();

    abstract void hide();

    /**
     * Only "login" and "logout" resolve to a row; any other string gives null, and a null string
     * throws from the switch.
     */
    public SwipeActionRow getPanelForAction(String action) {
        switch (action) {
            case "login":
                return loginPanel;
            case "logout":
                return logoutPanel;
            default:
                return null;
        }
    }
}
