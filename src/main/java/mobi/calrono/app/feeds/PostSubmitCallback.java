package mobi.calrono.app.feeds;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import c.f.f.B;
import c.f.f.q;
import c.f.f.w;

import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.room.CalronoDBTools;

/**
 * Handles the reply to a post submission. The loader is hidden after every reply, whatever its
 * code or body.
 */
class PostSubmitCallback implements ResponseCallback {
    final FeedItemDetail detail;
    PostSubmitCallback(FeedItemDetail detail) {
        this.detail = detail;
    }
    @Override
    public void onResponse(String body, int responseCode) {
        // Any other response code, or a null body, goes straight to hiding the loader.
        if (responseCode == 200 && body != null) {
            w res = new B().a(body);
            if (res.p().a("success").m()) {
                TextPostModel post = new q().a(res.p().a("result").p(), TextPostModel.class);
                CalronoDBTools.getInstance(detail.getApplicationContext()).getPostDao().insert(post);
            } else if (res.p().a("reason") != null) {
                Toast.makeText(detail.getApplicationContext(), res.p().a("reason").r(), Toast.LENGTH_LONG).show();
                detail.setResult(Activity.RESULT_CANCELED);
                detail.finish();
            }
        }
        detail.loader.setVisibility(View.GONE);
    }
}
