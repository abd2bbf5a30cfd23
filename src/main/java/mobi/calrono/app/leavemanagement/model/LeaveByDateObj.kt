/*
 * Groups the leave entries for one date into first-half, second-half and full-day JSON arrays,
 * each starting empty.
 */
package mobi.calrono.app.leavemanagement.model

import org.joda.time.LocalDate
import org.json.JSONArray

data class LeaveByDateObj(
    var date: LocalDate? = null,
    var firstHalf: JSONArray? = JSONArray(),
    var secondHalf: JSONArray? = JSONArray(),
    var fullday: JSONArray? = JSONArray()
)
