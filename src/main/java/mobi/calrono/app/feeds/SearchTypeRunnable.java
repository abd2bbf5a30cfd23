/*
 * For the poll and poll-result actions, reloads the current tab's data; for any other action,
 * calls onTabLeave on the current tab.
 */
package mobi.calrono.app.feeds;

class SearchTypeRunnable implements Runnable {
	final GlobalSearchFragmentActivity activity;

	SearchTypeRunnable(final GlobalSearchFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.action.equals(activity.pollResultAction)
				|| activity.action.equals(activity.pollAction)) {
			activity.loadTabData(activity.currentTab);
		} else {
			activity.onTabLeave(activity.currentTab);
		}
	}
}
