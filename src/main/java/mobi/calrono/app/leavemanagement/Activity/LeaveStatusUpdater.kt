/*
 * Applies a leave status update response to the screen's lists. On an HTTP 200 with a true success
 * flag, it rewrites the matching leave in the leave tab and swaps in the returned balance on the
 * balance tab. Both tab fragments are reached through the activity's current fragment. Each list
 * is rebuilt and handed back to its fragment for display.
 */
package mobi.calrono.app.leavemanagement.Activity

import mobi.calrono.app.core.AppHelper
import mobi.calrono.app.leavemanagement.ApiCallback
import mobi.calrono.app.leavemanagement.LeaveTabsFragment
import mobi.calrono.app.leavemanagement.model.LeaveBalanceObj
import java.net.HttpURLConnection
import org.json.JSONArray
import org.json.JSONObject

internal class LeaveStatusUpdater(private val activity: LeaveFragmentPreviewActivity) :
    ApiCallback {
    override fun onResult(body: String, code: Int, leaveId: String) {
        val data = JSONObject()
        AppHelper.putJsonValue(data, "leave_id", leaveId)
        val result = AppHelper.parseJsonObject(body)
        // Any 200 response marks the activity's leave as updated, even when the body's success
        // flag is false; other status codes change nothing.
        if (code == HttpURLConnection.HTTP_OK) {
            val resultData = result.optJSONObject("result")
            activity.setLeaveUpdated(true)
            if (result.optBoolean("success")) {
                val jsonObjectList = ArrayList<JSONObject>()
                // Throws ClassCastException if the current fragment is not an
                // LeaveTabsFragment.
                val tabsFragment = activity.currentFragment as LeaveTabsFragment
                val leaveAdapter = tabsFragment.leaveFragment.adapter
                // With no adapter the leave list is treated as empty, so the loop below does
                // nothing and an empty list is shown.
                val allLeaves = leaveAdapter?.leaves ?: JSONArray()
                val balances = tabsFragment.balanceFragment.adapter.balances

                // Marks the updated leave as settled and bumps its version
                for (index in 0 until allLeaves.length()) {
                    val leave = allLeaves.optJSONObject(index)
                    // Every leave is copied into the new list in its original order; only entries
                    // whose _id equals the response's leave_id are changed.
                    if (allLeaves.optJSONObject(index)?.optString("_id") == resultData.optString(
                            "leave_id"
                        )
                    ) {
                        if (resultData.has("status")) {
                            AppHelper.putJsonValue(leave, "status", resultData.optString("status"))
                        }

                        AppHelper.putJsonValue(leave, "updating", false)
                        // A missing version reads as 0, so the first update stores 1; a version of
                        // 3 becomes 4.
                        AppHelper.putJsonValue(leave, "version", leave.optInt("version") + 1)


                        jsonObjectList.add(leave)
                    } else {
                        jsonObjectList.add(allLeaves.optJSONObject(index))
                    }
                }
                val jresult = JSONArray(jsonObjectList)
                tabsFragment.leaveFragment.showAppliedLeaves(jresult)


                // Puts the returned leave balance in place of the one with the same id
                val balanceObject = com.google.gson.Gson().fromJson(
                    resultData.optJSONObject("leave_type").toString(),
                    LeaveBalanceObj::class.java
                )
                for (index in 0 until balances.length()) {
                    val optJSONObject = balances.optJSONObject(index)
                    // Each balance whose _id matches the returned leave_type's id triggers its own
                    // insert and adapter refresh.
                    if (optJSONObject.optString("_id") == balanceObject.id) {
                        val result = AppHelper.insertJsonAt(balances, JSONObject(com.google.gson.Gson().toJson(balanceObject)), index)

                        tabsFragment.balanceFragment.adapter.setBalances(result)
                    }
                }
            }
        }
    }
}
