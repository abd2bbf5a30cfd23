package mobi.calrono.app.feedsV2;

import android.app.Activity;
import android.content.Intent;

import mobi.calrono.app.feeds.ResponseCallback;

class ResultCallback implements ResponseCallback {
    final NewChannelFragment fragment;

    ResultCallback(NewChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String responseString, int responseCode) {
        // The response body is ignored; only a successful status code ends the screen. The guard skips
        // this if the fragment was detached before the reply arrived.
        if (responseCode >= 200 && responseCode < 300
                && fragment.isAdded() && fragment.getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("data", 1);
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        }
    }
}
