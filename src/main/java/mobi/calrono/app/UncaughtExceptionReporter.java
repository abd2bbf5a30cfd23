/*
 * Uncaught-exception handler that logs the event, then passes the thread, the throwable and the
 * handler it replaced to CalronoApplication.handleUncaughtException.
 */
package mobi.calrono.app;

import android.util.Log;

class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {
	final Thread.UncaughtExceptionHandler previousHandler;
	final CalronoApplication application;

	UncaughtExceptionReporter(CalronoApplication application, Thread.UncaughtExceptionHandler previousHandler) {
		this.application = application;
		this.previousHandler = previousHandler;
	}

	@Override
	public void uncaughtException(Thread t, final Throwable ex) {
		Log.d("fieldapp", "In uncaughtException");
		application.handleUncaughtException(t, ex, previousHandler);
	}
}
