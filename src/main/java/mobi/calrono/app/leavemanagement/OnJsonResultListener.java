/*
 * Callback that receives an integer result code together with a JSON result.
 */
package mobi.calrono.app.leavemanagement;

import org.json.JSONObject;

public interface OnJsonResultListener{
    void onResult(int resultCode, JSONObject result);
}
