package mobi.calrono.app.MemberDirectory.MemberModels

import com.google.gson.annotations.SerializedName
import c.f.f.t

/**
 * Gson takes id from "_id"; a non-integer order value fails the parse.
 */
data class ResponseResultObj(
    @SerializedName("_id")
    var id:String,
    var name:String,
    var order:Int,
    var results:t,
    var type:String) {
}
