/*
 * Calls onBackPressed on the directory held by the listener that posted it, and reaches the
 * activity only through that listener's field.
 */
package mobi.calrono.app.MemberDirectory;

final class MemberDirectoryBackPressRunnable implements Runnable  {
    final MemberDirectoryBackClickListener listener;

    @Override
    public final void run() {
        this.listener.directory.onBackPressed();
    }

    MemberDirectoryBackPressRunnable(MemberDirectoryBackClickListener listener) {
        this.listener = listener;
    }
}
