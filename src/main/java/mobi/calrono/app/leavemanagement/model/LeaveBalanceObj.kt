/*
 * Holds one leave balance record read from JSON by Gson. @SerializedName maps snake_case keys such
 * as added_on and carry_fwd onto camelCase properties. Day counts such as days, balance, available
 * and taken are Doubles, so fractional values are kept.
 */
package mobi.calrono.app.leavemanagement.model

import com.google.gson.annotations.SerializedName

/**
 * Only subType and noBalance are nullable and have defaults. Every other property is non-null with
 * no default, so the constructor must be given all of them.
 */
data class LeaveBalanceObj(

    @SerializedName("_id")
    var id: String,
    @SerializedName("added_on")
    var addedOn: String,
    var days: Double,
    var gender: String,
    var type: String,
    @SerializedName("profile_id")
    var profileId: String,
    @SerializedName("carry_fwd")
    var carryFwd: String,
    @SerializedName("profile_version_id")
    var profileVersionId: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("active_from")
    var activeFrom: String,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("active_till")
    var activeTill: String,
    @SerializedName("sub_type")
    var subType: String? = "",
    @SerializedName("no_balance")
    var noBalance: Boolean? = false,

    var balance: Double,

    @SerializedName("leave_fix")
    var leaveFix: Double,

    var carried: Double,

    var available: Double,

    var taken: Double,

    @SerializedName("display_days")
    var displayDays: String

) : BaseData()
