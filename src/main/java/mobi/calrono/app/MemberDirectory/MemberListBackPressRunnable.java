/*
 * Calls onBackPressed on the activity held by the listener that posted it, and reaches it only
 * through that listener's field.
 */
package mobi.calrono.app.MemberDirectory;

final class MemberListBackPressRunnable implements Runnable {
    final MemberListBackClickListener listener;

    @Override
    public final void run() {
        this.listener.activity.onBackPressed();
    }

    MemberListBackPressRunnable(MemberListBackClickListener listener) {
        this.listener = listener;
    }
}
