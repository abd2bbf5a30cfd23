/*
 * Holds an optional leave_settings list of JSONObject entries, which stays null until it is set.
 */
package mobi.calrono.app.feedsV2.models

import org.json.JSONObject

data class Permissions(
    var leave_settings: List<JSONObject>? = null
)
