package mobi.calrono.app.newfeeds;

import android.util.Log;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

class FeedsOnlineObserver
    implements androidx.lifecycle.x<b.q.s<BaseFeedsModel>>
{

    final FeedsFragment fragment;

    FeedsOnlineObserver(FeedsFragment feedsfragment)
    {
        super();
        fragment = feedsfragment;
    }

    @Override
    public void a(b.q.s<BaseFeedsModel> s1)
    {
        // This handler only writes an empty verbose log, so changes to the online list never touch
        // the views from here.
        Log.v("", "");
    }
}
