/*
 * Holds one event post's fields as mutable properties, each with a default so an instance can be
 * built with no arguments, and extends BaseFeedsModel so it can be used wherever that type is
 * expected.
 */
package mobi.calrono.app.feedsV2.models

/**
 * going_count and not_going_count default to 0 and are never null, invited_count, maybe_count and
 * waiting_list_count default to null, and seat_limit is nullable but starts at 0. The generated
 * equals, hashCode and copy cover only these constructor properties, not any state in
 * BaseFeedsModel.
 */
data class EventPostModel(
        var description: String? = null,
        var end_date: String? = null,
        var going_count: Int = 0,
        var not_going_count: Int = 0,
        var invited: Boolean? = null,
        var canceled: Boolean = false,
        var checkin_enabled: Boolean = false,
        var invited_count: Int? = null,
        var expired: Boolean? = null,
        var channelId: String? = null,
        var groupId: String? = null,
        var seat_limit_enabled: Boolean? = null,
        var event_type: EventTypeModel? = null,
        var seat_limit: Int? = 0,
        var waiting_list_count: Int? = null,
        var checkin_open: Int? = null,
        var checkin_close: Int? = null,
        var maybe_count: Int? = null,
        var name: String? = null,
        var privacy: String? = null,
        var start_date: String? = null,
        var website: String? = null,
        var status: String? = null,
        var user_checkin_status: String? = null,
        var location: LocationModel? = null
) : BaseFeedsModel()
