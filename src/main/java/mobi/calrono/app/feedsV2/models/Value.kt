/*
 * Mutable id-and-name pair; both fields nullable, so absent values stay null.
 */
package mobi.calrono.app.feedsV2.models

data class Value(
        var _id: String?,
        var name: String?
)
