/*
 * Callback receiving the sorted entries and the user's separate entry, which may be null.
 */
package mobi.calrono.app.leaderboard;

import java.util.ArrayList;

public interface LeaderboardListener {
    void onLeaderboardLoaded(ArrayList<LeaderboardEntry> collection, LeaderboardEntry selfEntry);


}
