/*
 * Holds one leave date together with its half-day marker.
 */
package mobi.calrono.app.leavemanagement.model

data class DATE(var half:String, var date:String)
