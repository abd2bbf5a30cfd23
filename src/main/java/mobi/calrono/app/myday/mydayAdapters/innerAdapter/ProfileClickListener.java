/*
 * Opens the page behind a post's header: the channel's details when the post has a channel,
 * otherwise the owner's profile with the adapter's account details.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.view.View;

import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.appsv2.Navigator;

class ProfileClickListener implements View.OnClickListener {
   final TextPostModel post;
   final PostAdapter.PostViewHolder viewHolder;
   ProfileClickListener(PostAdapter.PostViewHolder viewHolder, TextPostModel post) {
      this.viewHolder = viewHolder;
      this.post = post;
   }

   @Override
   public void onClick(View view) {
      // The video player is detached with its position saved before navigation.
      VideoPlayerManager.getInstance().detachAndSavePosition();
      // The group and no-group branches both open the owner's profile.
      if (post.getChannel() != null) {
         Navigator.openChannelDetails(viewHolder.owner.fragment.getActivity(), post.getChannel().getId());
      } else if(post.getGroup() != null){
         Navigator.openUserProfile(viewHolder.owner.fragment.getActivity(), post.getOwner().get_id(), viewHolder.owner.accountDetails);
      } else {
         Navigator.openUserProfile(viewHolder.owner.fragment.getActivity(), post.getOwner().get_id(), viewHolder.owner.accountDetails);
      }
   }
}
