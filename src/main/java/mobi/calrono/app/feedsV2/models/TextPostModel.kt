/*
 * Extends BaseFeedsModel with one string property that defaults to empty.
 */
package mobi.calrono.app.feedsV2.models

data class TextPostModel(
    var defaultConstructor: String = "",
) : BaseFeedsModel()
