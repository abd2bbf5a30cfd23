/*
 * Holds one entry's _id, label, contact parts, type and value, all nullable, and with no defaults
 * every one must be passed.
 */
package mobi.calrono.app.feedsV2.models

data class Field(
    var _id: String?,
    var dialing_code: String?,
    var lbl: String?,
    var mobile: String?,
    var email: String?,
    var type: String?,
    var value: String?
)
