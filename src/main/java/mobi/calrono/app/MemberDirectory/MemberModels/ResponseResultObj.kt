/*
 * Holds one named result group with an order number, keeping results as an untyped Gson JsonArray.
 */
package mobi.calrono.app.MemberDirectory.MemberModels

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonArray

data class ResponseResultObj(
    @SerializedName("_id")
    var id:String,
    var name:String,
    var order:Int,
    var results:JsonArray,
    var type:String) {
}
