/*
 * Gives grid position 0 a span of 2 and every later position a span of 1, so the first item can
 * fill a wider cell.
 */
package mobi.calrono.app.leaderboard;

import androidx.recyclerview.widget.GridLayoutManager;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  final LeaderboardActivity activity;

  GridSpanSizeLookup(LeaderboardActivity activity) {
    this.activity = activity;
  }

  @Override
  public int getSpanSize(int i) {
    return i == 0 ? 2 : 1;
  }
}
