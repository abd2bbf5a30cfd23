/*
 * Holds one card as Gson reads it; JSON key "_id" fills id, other keys match property names.
 */
package mobi.calrono.app.MemberDirectory.MemberModels

import com.google.gson.annotations.SerializedName

data class MemberCard(@SerializedName("_id")
                 var id:String,
                 var name:String,
                 var type:String,
                 var background_color:String,
                 var value:Int)
