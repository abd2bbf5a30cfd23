/*
 * Sets the comment adapter's needsRefresh flag to true when run; it never clears the flag.
 */
package mobi.calrono.app.feeds;

class ResetFlagRunnable implements Runnable {
	final CommentListAdapter owner;

	ResetFlagRunnable(final CommentListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.needsRefresh = true;
	}
}
