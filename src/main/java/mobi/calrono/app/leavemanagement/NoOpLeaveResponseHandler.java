/*
 * An ApiCallback whose onResult does nothing with the body, status code or leave id it receives.
 */
package mobi.calrono.app.leavemanagement;

class NoOpLeaveResponseHandler implements ApiCallback {


    final LeaveActivity activity;

    NoOpLeaveResponseHandler(LeaveActivity activity) {
        this.activity = activity;
    }




    @Override
    public void onResult(String body, int statusCode, String leaveId) {

    }
}
