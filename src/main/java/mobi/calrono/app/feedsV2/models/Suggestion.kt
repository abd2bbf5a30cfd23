/*
 * A suggestion with an id, a name and a nullable list of Value entries.
 */
package mobi.calrono.app.feedsV2.models

data class Suggestion(
    var _id : String?,
    var name: String?,
    var values: List<Value>?
)
