/*
 * On a tap, opens the picture viewer with true, but only when the bottom image carries a non-null
 * tag, which marks it as flipped.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class HomeExpandListener implements View.OnClickListener {
  final FeedHomeActivity activity;

  HomeExpandListener(FeedHomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    boolean isFlipped = this.activity.bottomImage.getTag() != null;

    if (isFlipped) {
      this.activity.openPictureViewer(true);
    }
  }
}
