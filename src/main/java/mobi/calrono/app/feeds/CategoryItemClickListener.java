package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped category to the channel form under "category" with result code 1, the code
 * NewChannelActivity checks, and closes the picker.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final ChannelCategory activity;

    CategoryItemClickListener(ChannelCategory activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("category", activity.adapter.categories[position]);
        activity.setResult(1, data);
        activity.finish();
    }
}
