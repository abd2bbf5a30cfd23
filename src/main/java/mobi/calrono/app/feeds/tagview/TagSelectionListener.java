/*
 * Callback used when a member is picked from the suggestion list; TaggableEditText implements it
 * to insert the tag.
 */
package mobi.calrono.app.feeds.tagview;

import mobi.calrono.app.feeds.GroupMember;

public interface TagSelectionListener {
    void onTagSelected(GroupMember person);
}
