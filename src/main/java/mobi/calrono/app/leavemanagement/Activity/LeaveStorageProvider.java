/*
 * Kotlin function object that returns the DatabaseHelper instance for the landing activity, looked
 * up from the activity's application context on each call to invoke.
 */
package mobi.calrono.app.leavemanagement.Activity;

import mobi.calrono.app.database.DatabaseHelper;

final class LeaveStorageProvider extends kotlin.jvm.internal.Lambda<DatabaseHelper> implements kotlin.jvm.functions.Function0<DatabaseHelper> {
    final LeaveLandingActivity activity;

    LeaveStorageProvider(LeaveLandingActivity leaveLandingActivity) {
        super(0);
        this.activity = leaveLandingActivity;
    }

    @Override
    public final DatabaseHelper invoke() {
        return DatabaseHelper.getInstance(this.activity.getApplicationContext());
    }
}
