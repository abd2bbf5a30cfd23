/*
 * Declares an empty package-private class with no fields or methods.
 */
package mobi.calrono.app.leaderboard;

class LeaderboardPlaceholder {}
