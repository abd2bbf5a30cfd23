/*
 * Holds an optional tag identifier and name, both null by default.
 */
package mobi.calrono.app.feedsV2.models

data class TagsModel(

    var id: String? = null,

    var name: String? = null

)
