// Stand-in for Fabric's AsyncTask (io.fabric.sdk.android.services.concurrency, not served): only
// THREAD_POOL_EXECUTOR, which the inventory screens pass to executeOnExecutor; it is Android's own
// AsyncTask pool.
package io.fabric.sdk.android.services.concurrency;

import java.util.concurrent.Executor;

public abstract class AsyncTask {
    public static final Executor THREAD_POOL_EXECUTOR = android.os.AsyncTask.THREAD_POOL_EXECUTOR;
}
