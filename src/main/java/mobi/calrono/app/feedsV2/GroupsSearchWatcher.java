/*
 * Debounces typing in the groups search box: each change drops all pending handler work and
 * reschedules the fragment's search runnable 400 ms later, so a search runs only once typing
 * pauses.
 */
package mobi.calrono.app.feedsV2;

import android.text.Editable;
import android.text.TextWatcher;

class GroupsSearchWatcher implements TextWatcher
{
    final GroupsListFragment owner;

    GroupsSearchWatcher(GroupsListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
    {}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
        owner.handler.removeCallbacksAndMessages(null);
        owner.handler.postDelayed(owner.searchRunnable, 400);
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }
}
