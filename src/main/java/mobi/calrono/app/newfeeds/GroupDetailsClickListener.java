/*
 * Opens the group details screen for the owner's feed. When the feed type is "group", it replaces
 * the holder container with a GroupDetailsFragment for feedId and adds it to the back stack, so
 * BackClickListener's pop returns here; other types do nothing.
 */
package mobi.calrono.app.newfeeds;

import android.view.View;

import mobi.calrono.app.feedsV2.GroupDetailsFragment;
import mobi.calrono.app.svasa.R;

class GroupDetailsClickListener implements View.OnClickListener {
    final NewFeedsFragment owner;

    GroupDetailsClickListener(NewFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.feedType.equals("group")) {
            GroupDetailsFragment details = GroupDetailsFragment.newInstance(owner.feedId);
            androidx.fragment.app.FragmentTransaction transaction = owner.activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.holder, details, "group_details");
            transaction.addToBackStack("group_details");
            transaction.commit();
        }
    }
}
