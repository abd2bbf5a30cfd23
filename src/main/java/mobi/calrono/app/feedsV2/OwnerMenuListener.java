/*
 * Carries out the owner popup menu's three actions by posting member changes to the server. Each
 * action sends {type: feed name, _id: feed id, action, members: [owner id]} under data, together
 * with a url built from feed.getIcon() and feed.getLink(). It runs the request in a
 * ServerRequestTask and lets a callback update the Owner and redraw the adapter. The callbacks
 * read owner, adapter and anchorView back through this object.
 */
package mobi.calrono.app.feedsV2;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * OwnerAdapter.showPopupMenu builds one of these for each long-pressed row.
 */
class OwnerMenuListener implements PopupMenu.OnMenuItemClickListener {
    final OwnerAdapter adapter;
    final FeedItemData feed;
    final Owner owner;
    final View anchorView;

    OwnerMenuListener(OwnerAdapter adapter, FeedItemData feed, Owner owner, View anchorView){
        this.adapter = adapter;
        this.feed = feed;
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Revoking admin posts action "admin" to remove-members; its context comes from the
            // host fragment rather than the anchor view used by the other two cases.
            case R.id.item_remove_admin: {
                JSONObject data = new JSONObject();
                JSONObject request = new JSONObject();
                AppHelper.putJsonValue(data,"type", feed.getName());
                AppHelper.putJsonValue(data,"action", "admin");
                AppHelper.putJsonValue(data,"_id", feed.getId());
                JSONArray members = new JSONArray();
                members.put(owner.get_id());
                AppHelper.putJsonValue(data,"members", members);

                AppHelper.putJsonValue(request,"data", data);
                AppHelper.putJsonValue(request,"url", AppConstants.websiteUrl + "feeds/" + feed.getIcon() + "/" +
                        feed.getLink() + "/remove-members/");

                final ServerRequestTask requestTask = new ServerRequestTask(adapter.host.getContext(), new RemoveAdminCallback(this),
                        2, feed.getIcon());
                // execute runs on AsyncTask's default serial executor, so this request waits
                // behind any earlier serial task.
                requestTask.execute(request);
                return true;
            }
            // Granting admin sends the same data as the revoke case; only the add-members endpoint
            // differs.
            case R.id.item_admin: {
                JSONObject data = new JSONObject();
                JSONObject request = new JSONObject();
                AppHelper.putJsonValue(data,"type", feed.getName());
                AppHelper.putJsonValue(data,"action", "admin");
                AppHelper.putJsonValue(data,"_id", feed.getId());
                JSONArray members = new JSONArray();
                members.put(owner.get_id());
                AppHelper.putJsonValue(data,"members", members);

                AppHelper.putJsonValue(request,"data", data);
                AppHelper.putJsonValue(request,"url", AppConstants.websiteUrl + "feeds/" + feed.getIcon() + "/" +
                        feed.getLink() + "/add-members/");

                final ServerRequestTask requestTask = new ServerRequestTask(anchorView.getContext(), new AddAdminCallback(this),
                        2, feed.getIcon());
                requestTask.execute(request);
                return true;
            }
            // Removing the member sends action "member" to remove-members, and DeletedUserCallback
            // receives the reply.
            case R.id.item_delete: {
                JSONObject data = new JSONObject();
                JSONObject request = new JSONObject();

                AppHelper.putJsonValue(data,"type", feed.getName());
                AppHelper.putJsonValue(data,"_id", feed.getId());
                AppHelper.putJsonValue(data,"action", "member");

                JSONArray members = new JSONArray();
                members.put(owner.get_id());
                AppHelper.putJsonValue(data,"members", members);

                AppHelper.putJsonValue(request,"data", data);
                AppHelper.putJsonValue(request,"url", AppConstants.websiteUrl + "feeds/" + feed.getIcon() +
                        "/" + feed.getLink() + "/remove-members/");

                final ServerRequestTask requestTask = new ServerRequestTask(anchorView.getContext(), new DeletedUserCallback(this),
                        2, feed.getIcon());
                requestTask.execute(request);

                return true;
            }
        }
        // Any other item is left unhandled and reported as not consumed.
        return false;
    }
}
