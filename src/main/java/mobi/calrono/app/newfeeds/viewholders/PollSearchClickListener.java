package mobi.calrono.app.newfeeds.viewholders;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.feedsV2.CalronoSearchActivity;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

class PollSearchClickListener implements View.OnClickListener {
    final PollViewHolder holder;
    final BaseFeedsModel model;

    PollSearchClickListener(PollViewHolder holder, BaseFeedsModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // Searching opens only when the poll's owner has an id. The owner itself must be non-null,
        // and the host activity must be a BaseCalronoActivity.
        if (this.model.getOwner().get_id() != null) {
            Intent intent = new Intent(this.holder.fragment.getActivity(), CalronoSearchActivity.class);
            intent.putExtra("accountDetailsDto", ((BaseCalronoActivity) this.holder.fragment.getActivity()).accountDetails.toString());
            intent.putExtra("action", "poll");
            intent.putExtra("_id", this.model.getId());
            this.holder.fragment.startActivity(intent);
        }
    }
}
