/*
 * Pairs an integer value with a type label and extends BaseData.
 */
package mobi.calrono.app.leavemanagement.model

data class RequestCardModel(var _id: String = "", var value: Int, var type: String) : BaseData()
