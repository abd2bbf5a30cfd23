/*
 * On a tap, adds a poll option field while fewer than 10 exist. Once there are 10, it shows the
 * max-options toast instead, so the count can reach 10 but never 11.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

class PollAddOptionClickListener implements View.OnClickListener {
  final NewPollActivity activity;

  PollAddOptionClickListener(NewPollActivity activity) {
    this.activity = activity;
  }

  @SuppressLint("NewApi")
  @Override
  public void onClick(View view) {
    if (activity.optionEdits.size() < 10) {
      activity.addPollOption();
      return;
    }
    Toast.makeText(
            activity.getApplicationContext(), activity.getString(R.string.max_10_options), Toast.LENGTH_SHORT)
        .show();
  }
}
