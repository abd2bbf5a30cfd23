/*
 * Holds one member profile read by Gson; SerializedName binds the "_id" and underscored JSON keys
 * to camelCase properties.
 */
package mobi.calrono.app.MemberDirectory.MemberModels

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to an empty string, so missing keys leave "" and a no-argument
 * constructor exists.
 */
data class MemberProfileObj(
    @SerializedName("_id")
    var id: String = "",
    var designations: String = "",
    var doj: String = "",
    @SerializedName("employee_id")
    var employeeId: String = "",
    var name: String = "",
    @SerializedName("pic_color")
    var picColor: String = "",
    @SerializedName("profile_pic_thumbnail")
    var profilePicThumbnail: String = "",
    var type: String = ""
)
