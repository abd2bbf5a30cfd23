/*
 * Runs the directory's onBackPressed 50 ms after a tap by posting it to the tapped view's queue
 * instead of calling it inside the click.
 */
package mobi.calrono.app.MemberDirectory;

import android.view.View;

final class MemberDirectoryBackClickListener implements View.OnClickListener {
  final MemberDirectory directory;

  @Override
  public final void onClick(View it) {
    it.postDelayed(new MemberDirectoryBackPressRunnable(this), 50L);
  }

  MemberDirectoryBackClickListener(MemberDirectory directory) {
    this.directory = directory;
  }
}
