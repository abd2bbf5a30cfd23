/*
 * One quick-action entry with nullable _id, lbl and type strings and no defaults.
 */
package mobi.calrono.app.feedsV2.models

data class QuickActionsFieldsModel(
    var _id: String?,
    var lbl: String?,
    var type: String?,
)
