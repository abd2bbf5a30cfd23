/*
 * Mutable video record; Gson reads actual_filename and _id into renamed properties.
 */
package mobi.calrono.app.feedsV2.models

import com.google.gson.annotations.SerializedName

data class VideoObj(
        @SerializedName("actual_filename")
        var actualFilename: String,
        var fileUuid: String,
        @SerializedName("_id") var id: String = "",
        var filename: String,
        var filepath: String,
        var thumbnail: String,
        var lastPlayPos: Long?=null
)
