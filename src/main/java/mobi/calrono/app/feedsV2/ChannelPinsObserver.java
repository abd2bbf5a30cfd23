/*
 * Rebuilds a channel's pin chips each time the observed channel changes. It clears the fragment's
 * flex layout, shows the description, then inflates one tag view per pin. Each chip is styled as
 * selected when its pin is in the fragment's pins array and gets a ChannelPinClickListener that
 * carries its index.
 */
package mobi.calrono.app.feedsV2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.svasa.R;

class ChannelPinsObserver implements Observer<ChannelModel> {
    final ChannelTagsFragment fragment;

    ChannelPinsObserver(ChannelTagsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onChanged(final ChannelModel channel) {
        if (channel != null) {
            // Old chips are removed first, so each update replaces the chips instead of adding to
            // them; a null channel leaves the previous views in place.
            fragment.tagsLayout.removeAllViews();
            fragment.descriptionView.setText(channel.getDescription());
            if (channel != null && channel.getPins() != null) {
                if (channel.getPins() != null) {
                    for (int i = 0; i < channel.getPins().size(); i++) {
                        // Inflated with a null parent, so the item root's layout params are
                        // dropped and addView gives the chip the flexbox's default params.
                        View view = fragment.getLayoutInflater().inflate(R.layout.projects_custom_tags_item, null, false);
                        ((TextView) view.findViewById(R.id.tagTxt)).setText(channel.getPins().get(i));
                        // fragment.pins is null when no pins argument was passed; every chip then
                        // takes the unselected style.
                        if (fragment.pins != null
                                && FeedUtils.containsValue(channel.getPins().get(i), fragment.pins)) {
                            ((TextView) view.findViewById(R.id.tagTxt)).setTextColor(Color.WHITE);
                            ((TextView) view.findViewById(R.id.tagTxt)).setBackgroundDrawable(ContextCompat.getDrawable(fragment.activity, R.drawable.rounded_calrono_blue_shape));
                        } else {
                            ((TextView) view.findViewById(R.id.tagTxt)).setTextColor(ContextCompat.getColor(fragment.activity, R.color.calrono_blue));
                            ((TextView) view.findViewById(R.id.tagTxt)).setBackgroundDrawable(ContextCompat.getDrawable(fragment.activity, R.drawable.rounded_white_shape_grey_stroke));
                        }
                        ((TextView) view.findViewById(R.id.tagTxt)).setOnClickListener(new ChannelPinClickListener(this, channel, i));
                        fragment.tagsLayout.addView(view);
                    }
                }
            }
        }
    }
}
