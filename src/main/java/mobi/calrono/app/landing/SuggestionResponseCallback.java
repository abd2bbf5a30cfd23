package mobi.calrono.app.landing;

import android.util.Log;

import c.f.f.w;

import m.b_2;
import m.d_2;

/**
 * Both callbacks only log; neither the reply nor the error is used.
 */
class SuggestionResponseCallback implements d_2<w> {
    final SuggestionActivity activity;

    SuggestionResponseCallback(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<w> call, m.E<w> response) {
        Log.i("tag", "onresponse: ");
    }

    @Override
    public void a(b_2<w> call, Throwable t) {
        Log.i("tag", "onFailure: ");
    }
}
