/*
 * Holds one leave request read through Gson, linking a Type and two DATE values to the user,
 * reason, status and record ids.
 */
package mobi.calrono.app.leavemanagement.model

import com.google.gson.annotations.SerializedName

/**
 * Unannotated fields such as duration, version, status and user use their own names as JSON keys.
 */
data class LeaveObj(
    var duration : Double,
    @SerializedName("applied_from")
    var appliedFrom : DATE,
    @SerializedName("temp_id")
    var tempId : String,
    @SerializedName("user_id")
    var userId : String,
    @SerializedName("leave_reason")
    var leaveReason : String,
    @SerializedName("applied_on")
    var appliedOn : String,
    @SerializedName("last_updated_on")
    var lastUpdatedOn : String,
    @SerializedName("type")
    var typeRoot : Type,
    @SerializedName("applied_to")
    var appliedTo : DATE,
    var version : Int,
    @SerializedName("_id")
    var id : String,
    @SerializedName("is_reportee")
    var isReportee : Boolean = false,
    var status: String,
    var user:String
)
