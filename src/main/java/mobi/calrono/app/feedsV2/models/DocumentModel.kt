/*
 * Holds mutable, nullable metadata for one document file, with status and extension defaulting to
 * empty strings.
 */
package mobi.calrono.app.feedsV2.models

data class DocumentModel(
    var actualFilename: String?,
    var filename: String?,
    var filepath: String?,
    var filesize: String?,
    var status: String? = "",
    var extension: String = ""
)
