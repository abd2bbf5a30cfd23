/*
 * Reloads the groups list whenever the search view is closed.
 */
package mobi.calrono.app.feeds;

import androidx.appcompat.widget.SearchView;

class GroupsSearchCloseListener implements SearchView.OnCloseListener {
    private final FeedGroups groups;

    GroupsSearchCloseListener(FeedGroups groups) {
        this.groups = groups;
    }

    @Override
    public boolean onClose() {
        groups.loadGroups();
        // Returning false lets SearchView carry on with its default close handling.
        return false;
    }
}
