/*
 * Starts AsyncTask instances on one of the platform's two built-in executors, chosen by a flag:
 * the shared thread pool for parallel execution, the serial executor otherwise. One public
 * overload takes string parameters and the other takes a single JSON object, and each delegates to
 * a matching private helper.
 */
package mobi.calrono.app;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import org.json.JSONObject;

public class AsyncTaskExecutor {
    public static void execute(AsyncTask task, String []params, boolean isParallelExecution) {
        executeOnExecutor(task, params, isParallelExecution);
    }

    /**
     * executeOnExecutor exists from API level 11, and the annotation marks this helper as built
     * for that level.
     */
    @TargetApi(11)
    private static void executeOnExecutor(AsyncTask task, String []params, boolean isParallelExecution) {
        if (isParallelExecution) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            // The serial executor runs tasks one at a time, in submission order, across the whole
            // process.
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
        }
    }

    public static void execute(AsyncTask<JSONObject, Void, String> task, JSONObject obj, boolean isParallelExecution) {
        executeOnExecutor(task, obj, isParallelExecution);
    }

    @TargetApi(11)
    private static void executeOnExecutor(AsyncTask<JSONObject, Void, String> task, JSONObject obj, boolean isParallelExecution) {
        if (isParallelExecution) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, obj);
        } else {
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, obj);
        }
    }
}
