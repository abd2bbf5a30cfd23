/*
 * Gson-mapped link from a leave to a user. The date stays null and the session stays empty unless
 * they are given.
 */
package mobi.calrono.app.leavemanagement.model

import com.google.gson.annotations.SerializedName

data class LeaveCardData(
    @SerializedName("leave_id")
    var leaveId: String,
    @SerializedName("user_id")
    var userId: String,
    var date: String? = null,
    @SerializedName("session_type")
    var session: String? = ""

) : BaseData()
