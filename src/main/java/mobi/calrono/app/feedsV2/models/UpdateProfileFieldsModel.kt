/*
 * Describes one profile field with its type, value, date format and behaviour flags.
 */
package mobi.calrono.app.feedsV2.models

data class UpdateProfileFieldsModel(
    var _id : String?,
    var name : String?,
    var type : String?,
    var sub_type : String?,
    var required : Boolean = false,
    var repeating : Boolean = false,
    var editable : Boolean = true,
    var value : Any?,
    var date_format : String?,
    var completion_field : Boolean = false
) {
}
