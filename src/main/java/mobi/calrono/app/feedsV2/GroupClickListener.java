package mobi.calrono.app.feedsV2;

import android.os.Bundle;
import android.view.View;

import mobi.calrono.app.feedsV2.models.GroupModel;

class GroupClickListener implements View.OnClickListener {
    final GroupDetailsFragment host;
    final GroupModel model;

    GroupClickListener(GroupDetailsFragment host,
                       GroupModel model){
        this.host = host;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // Opens the user picker to add members to the group, passing its id under _id and group under type.
        Bundle bundle = new Bundle();
        bundle.putString("_id", model.getId());
        bundle.putString("type", "group");
        host.activity.showSelectFragment(host,bundle);
    }
}
