/*
 * Wraps optional social_settings Permissions, which stay null unless a value is passed.
 */
package mobi.calrono.app.feedsV2.models

data class SyncData(
    var social_settings: Permissions? = null
)
