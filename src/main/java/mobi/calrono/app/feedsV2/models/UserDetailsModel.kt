/*
 * Extends Owner with contact and employment details, which Gson maps from snake_case JSON keys.
 */
package mobi.calrono.app.feedsV2.models

import com.google.gson.annotations.SerializedName

data class UserDetailsModel(
    @SerializedName("dialing_code")
    var dialingCode: String,
    @SerializedName("dob")
    var dob: Any,
    @SerializedName("doj")
    var doj: String,
    @SerializedName("employee_id")
    var employeeId: String,
    @SerializedName("message")
    var message: String,
    @SerializedName("mobile")
    var mobile: String,
    @SerializedName("sequence")
    var sequence: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("wish_type")
    var wishType: String,
    var testEntered: String,
) : Owner()
