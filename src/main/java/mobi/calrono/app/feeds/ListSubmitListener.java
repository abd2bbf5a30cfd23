/*
 * On click, opens the image viewer from the poll item's activity, wrapping the given list in a
 * JSONArray and starting at index 0.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import java.util.List;

import mobi.calrono.appsv2.Navigator;

import org.json.JSONArray;

class ListSubmitListener implements View.OnClickListener {

    final PollItemView owner;
    final List items;

    ListSubmitListener(PollItemView pollItemView, List items) {
        this.owner = pollItemView;
        this.items = items;

    }


    @Override
    public void onClick(View v) {

        Navigator.openImageViewer(owner.activity, new JSONArray(items), 0);
    }
}
