/*
 * Fragment showing a channel's description and pins; it is inflated once and cached in rootView,
 * so later onCreateView calls reuse the same views. The optional pins argument is parsed into a
 * JSONArray, which ChannelPinsObserver and ChannelPinClickListener read to mark pins and return
 * them.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class ChannelTagsFragment extends Fragment {
    View rootView;
    TextView descriptionView;
    FlexboxLayout tagsLayout;
    ChannelDetailsActivity activity;
    JSONArray pins;

    private void loadPins () {
        if (getArguments() != null && getArguments().containsKey("pins")) {
            pins = AppHelper.parseJsonArray(getArguments().getString("pins"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.channel_home,container, false);
            loadPins();

            descriptionView = rootView.findViewById(R.id.description);
            tagsLayout = rootView.findViewById(R.id.tagsList);
            activity  = (ChannelDetailsActivity) getActivity();
            // Registered only on first inflation, so a reused view does not gain a second
            // observer; the cast requires a ChannelDetailsActivity host.
            activity.channelLiveData.observe(this, new ChannelPinsObserver(ChannelTagsFragment.this));
        }

        return rootView;
    }
}
