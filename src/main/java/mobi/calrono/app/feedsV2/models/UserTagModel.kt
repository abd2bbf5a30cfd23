/*
 * Mutable record of id, name, link and integer start and end, all nullable.
 */
package mobi.calrono.app.feedsV2.models

data class UserTagModel(
        var _id: String?,
        var end: Int?,
        var link: String?,
        var name: String?,
        var start: Int?
)
