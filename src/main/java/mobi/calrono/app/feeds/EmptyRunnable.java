package mobi.calrono.app.feeds;

/**
 * Does nothing when run; it only holds an activity reference.
 */
class EmptyRunnable implements Runnable {
	final AudioActivity activity;

	EmptyRunnable(final AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	}
}
