/*
 * Holiday with a name, where Gson maps to_date, from_date and _id onto the fields.
 */
package mobi.calrono.app.leavemanagement.model

import com.google.gson.annotations.SerializedName

data class HolidayObj(@SerializedName("to_date") var toDate:String,@SerializedName("from_date") var fromDate:String,@SerializedName("_id") var id:String,  var name:String):BaseData()
