package mobi.calrono.app.feeds;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import c.f.f.B;
import c.f.f.q;
import c.f.f.w;

import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.room.CalronoDBTools;

class PollResponseHandler implements FeedResponseCallback {
    final PollDetailsActivity pollActivity;

    PollResponseHandler(PollDetailsActivity pollActivity){
        this.pollActivity = pollActivity;
    }
    @Override
    public void onResponse(String response, int code) {
        // Non-200 or null responses skip straight to hiding the loader.
        if(code == 200 && response != null){
            w responseElement;
            responseElement = new B().a(response);
            if(responseElement.p().a("success").m()){
                pollActivity.contentView.setVisibility(View.VISIBLE);
                PollPostModel pollModel = new q().a(responseElement.p().a("result").p(), PollPostModel.class);
                // On success the poll is stored in the database, not bound here.
                CalronoDBTools.getInstance(pollActivity.getApplicationContext()).getPostDao().a(pollModel);
            }else{
                // A failure without a "reason" leaves the screen open.
                if(responseElement.p().a("reason") != null) {
                    Toast.makeText(pollActivity.getApplicationContext(),responseElement.p().a("reason").r(),Toast.LENGTH_LONG).show();
                    pollActivity.setResult(Activity.RESULT_CANCELED);
                    pollActivity.finish();
                }
            }
        }
        pollActivity.loader.setVisibility(View.GONE);
    }
}
