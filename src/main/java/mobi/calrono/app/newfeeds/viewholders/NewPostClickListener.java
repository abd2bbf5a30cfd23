/*
 * Opens the new-post composer from a tapped area of the new-posts row. It passes where the post
 * goes, the model's id, and the tapped area as the source. The activity starts for a result with
 * request code 100, so the result comes back to the hosting fragment.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.appsv2.NewPostActivity;

class NewPostClickListener implements View.OnClickListener {
    final NewPostsViewHolder holder;
    final BaseFeedsModel model;
    final String source;

    NewPostClickListener(NewPostsViewHolder holder, BaseFeedsModel model, String source) {
        this.holder = holder;
        this.model = model;
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.fragment.getActivity(), NewPostActivity.class);
        intent.putExtra("postedIn", this.model.getPostedIn());
        intent.putExtra("_id", this.model.getId());
        intent.putExtra("source", this.source);
        this.holder.fragment.startActivityForResult(intent, 100);
    }
}
