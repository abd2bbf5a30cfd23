/*
 * Describes a post with a non-null id and optional source, data and video fields.
 */
package mobi.calrono.app.feedsV2.models

import com.google.gson.annotations.SerializedName

data class UnsyncedPostModel(
    @SerializedName("_id")
    var id: String = "",
    var url: String? = null,
    var source_id: String? = null,
    var source: String? = null,
    var data: String? = null,
    var videoModels: List<VideoModel>? = null,
)
