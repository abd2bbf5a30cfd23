/*
 * Pairs a UserProfile with its total_leave sum, which defaults to 0.0.
 */
package mobi.calrono.app.leavemanagement.model

import com.google.gson.annotations.SerializedName

data class TopLeaveTakerModel(var user:UserProfile,@SerializedName("total_leave") var totalLeave : Double=0.0):BaseData()
