/*
 * Holds a type name with an id read from the JSON _id key.
 */
package mobi.calrono.app.leavemanagement.model

import com.google.gson.annotations.SerializedName

data class Type(@SerializedName("_id")var id:String,var type:String)
