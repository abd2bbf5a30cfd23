package mobi.calrono.app;

import android.util.Log;

/**
 * Forwards crashes to the application and passes along the handler that was installed before, so
 * it can still be invoked.
 */
class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {
	final Thread.UncaughtExceptionHandler invokePreviousHandler;
	final CalronoApplication application;

	UncaughtExceptionReporter(CalronoApplication application, Thread.UncaughtExceptionHandler previousHandler) {
		this.application = application;
		invokePreviousHandler = previousHandler;
	}

	@Override
	public void uncaughtException(Thread t, final Throwable ex) {
		Log.d("fieldapp", "In uncaughtException");
		application.handleUncaughtException(t, ex, invokePreviousHandler);
	}
}
