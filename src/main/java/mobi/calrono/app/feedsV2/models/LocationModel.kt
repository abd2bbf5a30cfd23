/*
 * Holds a place's address, name, coordinates and timezone, all nullable with no defaults.
 */
package mobi.calrono.app.feedsV2.models

data class LocationModel(
    var address: String?,
    var name: String?,
    var latitude: Double?,
    var longitude: Double?,
    var timezone: String?
)
