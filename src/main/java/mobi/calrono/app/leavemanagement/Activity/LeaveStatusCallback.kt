/*
 * Handles the server reply to an inbox approve or reject sent by LeaveFragmentPreviewActivity. On
 * HTTP 200 it scans the reply's "result" array for the entry whose leave_id equals the _id of the
 * row at the stored position. It copies that entry's status into the row and redraws the inbox
 * adapter. Any other status code leaves the row unchanged.
 */
package mobi.calrono.app.leavemanagement.Activity

import mobi.calrono.app.core.AppHelper
import mobi.calrono.app.leavemanagement.ApiCallback
import mobi.calrono.app.leavemanagement.Fragment.LeaveInboxFragment
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection

internal class LeaveStatusCallback(private val activity: LeaveFragmentPreviewActivity, private val position: Int) :
    ApiCallback {
    override fun onResult(json: String, statusCode: Int, leaveId: String?) {
        val obj = JSONObject()
        AppHelper.putJsonValue(obj, "leave_id", leaveId)
        val leaveData = JSONArray()
        leaveData.put(obj)
        if (statusCode == HttpURLConnection.HTTP_OK) {
            val responseJson = AppHelper.parseJsonObject(json)
            // The reply must contain a "result" array; optJSONArray returns null when it is
            // absent.
            val responseArray = responseJson.optJSONArray("result")
            val fragment = activity.currentFragment as LeaveInboxFragment
            val currentData = fragment.adapter.data.get(position) as JSONObject
            for (i in 0..responseArray.length() - 1) {
                // For example, for row _id "a1" and a result of [{leave_id: "a1", status:
                // "approved"}], the row's status becomes "approved"; entries for other ids are
                // skipped.
                if (responseArray.getJSONObject(i).optString("leave_id") == currentData.optString("_id")) {
                    AppHelper.putJsonValue(
                        currentData,
                        "status",
                        responseArray.getJSONObject(i).optString("status")
                    )
                }
                val fragment = activity.currentFragment as LeaveInboxFragment
                fragment.adapter.notifyDataSetChanged()
            }
        }
    }
}
