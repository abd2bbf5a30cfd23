/*
 * Opens the tag picker for the channel being edited, passing the current pins as JSON text and
 * "channel" as the type; the result returns to the fragment under TAGS_REQUEST.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.CalronoTagsActivity;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;

class TagsClickListener implements View.OnClickListener {
    final NewChannelFragment fragment;

    TagsClickListener(NewChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JSONArray pins = null;
        if (fragment.channel.getPins() != null) {
            // The pins are turned to text and parsed into a JSONArray; without pins, or when
            // parsing gives null, no tags extra is sent.
            pins = AppHelper.parseJsonArray(fragment.channel.getPins().toString());
        }
        Intent intent = new Intent(fragment.activity,
                CalronoTagsActivity.class);
        if (pins != null) {
            intent.putExtra("tags", pins.toString());
        }
        intent.putExtra("type", "channel");
        fragment.startActivityForResult(intent, NewChannelFragment.TAGS_REQUEST);
    }
}
