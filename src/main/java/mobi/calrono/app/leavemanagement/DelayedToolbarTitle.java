/*
 * Runnable posted by ApplyLeaveActivity.setToolbarTitle; when it runs it applies the stored title
 * through the activity's toolbar styler.
 */
package mobi.calrono.app.leavemanagement;

class DelayedToolbarTitle implements Runnable {
    final ApplyLeaveActivity activity;
    final String text;

    DelayedToolbarTitle(ApplyLeaveActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.getActionBarHelper().setTitleStyled(text);
    }
}
