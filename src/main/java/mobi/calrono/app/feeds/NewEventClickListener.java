/*
 * Forwards a tap to NewEventActivity.submitEvent, which does the submission work.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class NewEventClickListener implements View.OnClickListener {
  final NewEventActivity activity;

  NewEventClickListener(NewEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.submitEvent();
  }
}
