/*
 * Opens the profile of the user whose JSON is the clicked view's tag, passing the comments
 * activity and its account details to Navigator.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.appsv2.Navigator;

import org.json.JSONObject;

class UserTagClickListener implements View.OnClickListener{

    final CommentListAdapter owner;

    UserTagClickListener(CommentListAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        // The view's tag must be a JSONObject; a missing user_id gives optString's default.
        JSONObject item = (JSONObject)view.getTag();
        Navigator.openUserProfile(owner.commentsActivity, item.optString("user_id"), owner.commentsActivity.accountDetails);
    }
}
