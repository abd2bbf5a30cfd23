/*
 * On a tap, opens the picture viewer with false, but only when the top image carries a non-null
 * tag, which the code reads as the flipped state.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class HomeCollapseListener implements View.OnClickListener {
  final FeedHomeActivity activity;

  HomeCollapseListener(FeedHomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    boolean isFlipped = activity.topImage.getTag() != null;

    if (isFlipped) {
      activity.openPictureViewer(false);
    }
  }
}
