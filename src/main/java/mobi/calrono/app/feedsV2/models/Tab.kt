/*
 * One tab with an id, name and type, plus nullable lists of Field and Value.
 */
package mobi.calrono.app.feedsV2.models

data class Tab(
    var _id: String?,
    var fields: List<Field>?,
    var name: String?,
    var type: String?,
    var values: List<Value>?
)
