/*
 * Holds one event record read from JSON with Gson, where only id is mapped from a differently
 * named key, "_id", and every other property uses its own name as the key.
 */
package mobi.calrono.app.feedsV2.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and keys missing
 * from the JSON keep these values. liked_count, comment_count and going_count start at 0, the four
 * flags liked, disabled, deleted and checkin_enabled start false, and most other fields start
 * null, so readers must null-check them.
 */
data class EventModel(
    @SerializedName("_id") var id : String  = "id",
    var temp_id: String? = null,
    var seq_id: String?="",
    var type: String? = null,
    var createdAt: String? = null,
    var text: String? = null,
    var postedIn: String? = null,
    var account_id: String? = null,
    var user_checkin_status: String? = null,
    var checkin_enabled: Boolean = false,
    var checkin_open: Int? = null,
    var checkin_close: Int? = null,
    var liked_count: Int = 0,
    var comment_count: Int = 0,
    var waiting_list_count: Int? = null,
    var liked: Boolean = false,
    var disabled: Boolean = false,
    var deleted: Boolean = false,
    var owner: Owner? = null,
    var tags: List<UserTagModel>? = null,
    var description: String? = null,
    var end_date: String? = null,
    var going_count: Int = 0,
    var invited: Boolean? = null,
    var invited_count: Int? = null,
    var expired: Boolean? = null,
    var maybe_count: Int? = null,
    var name: String? = null,
    var privacy: String? = null,
    var start_date: String? = null,
    var website: String? = null,
    var status: String? = null,
    var eventId: String? = null,
    var pins: List<String>? = null,
    var images: List<String>? = null,
    var location: LocationModel? = null

)
