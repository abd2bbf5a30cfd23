package mobi.calrono.app.feedsV2;

import c.f.f.B;
import c.f.f.q;
import c.f.f.w;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.room.CalronoDBTools;

/**
 * Saves the fetched group locally, then makes it the fragment's current group and rebinds the
 * views.
 */
class GroupFetchCallback implements ResponseCallback {
    final GroupDetailsFragment fragment;

    GroupFetchCallback(GroupDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int code) {

        if (code == 200 && response != null) {

            B parser = new B();
            w result = parser.a(response);
            if (result.p().a("success").m()) {
                q gson = new q();
                GroupModel groupModel = gson.a(result.p().a("result").p(),
                        GroupModel.class);
                // members_count sits under result.count, outside the parsed model, so it is copied
                // in before saving.
                groupModel.setMember_count(result.p().c("result")
                        .c("count").a("members_count").n());
                CalronoDBTools dbTools =
                        CalronoDBTools.getInstance(fragment.getContext());
                dbTools.getPostDao().saveGroup(groupModel);
                // Replaced before bindGroup, so later actions such as exiting use this group's id.
                fragment.group = groupModel;
                fragment.bindGroup(groupModel);
            }

        }
    }
}
