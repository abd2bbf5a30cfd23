/*
 * Orders leaderboard entries by ascending sNo from each entry's rank JSON. An entry missing sNo
 * reads as 0 through optInt and sorts first.
 */
package mobi.calrono.app.leaderboard;

import java.util.Comparator;

class SortBySerialComparator implements Comparator<LeaderboardEntry> {
  final LeaderboardDetailsActivity.LoadLeaderboardTask task;

  SortBySerialComparator(LeaderboardDetailsActivity.LoadLeaderboardTask loadLeaderboardTask) {
    task = loadLeaderboardTask;
  }

  @Override
  public int compare(LeaderboardEntry o1, LeaderboardEntry o2) {
    // Comparing sNo 3 with 1 gives a positive result, so the entry with 1 comes first.
    return Integer.valueOf(o1.toRankJson().optInt("sNo")).compareTo(Integer.valueOf(o2.toRankJson().optInt("sNo")));
  }
}
