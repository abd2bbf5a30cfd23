/*
 * Holds one choice's text, with votes starting at 0 and voted starting false.
 */
package mobi.calrono.app.feedsV2.models

data class Option(
    var text: String?,
    var votes: Int = 0,
    var voted: Boolean = false
)
