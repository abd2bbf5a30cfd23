/*
 * Closes the new-channel screen by popping the fragment back stack and then finishing the hosting
 * activity.
 */
package mobi.calrono.app.feedsV2;

import android.util.Log;
import android.view.View;

class NewChannelCloseListener implements View.OnClickListener {
    final NewChannelFragment fragment;

    NewChannelCloseListener(NewChannelFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Log.i("tag", "onClick: ");
        fragment.getActivity().getSupportFragmentManager().popBackStack();
        fragment.getActivity().finish();
    }
}
