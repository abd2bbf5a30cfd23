/*
 * Opens LeaderboardDetailsActivity for one leaderboard item on click, passing the item's JSON as a
 * string extra named "data" and starting it from the adapter's activity.
 */
package mobi.calrono.app.leaderboard;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class DetailsClickListener implements View.OnClickListener {
    final LeaderboardGridAdapter adapter;
    final JSONObject data;

    DetailsClickListener(LeaderboardGridAdapter adapter, JSONObject itemData) {
        this.adapter = adapter;
        data = itemData;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, LeaderboardDetailsActivity.class);
        intent.putExtra("data", data.toString());
        adapter.activity.startActivity(intent);
    }
}
