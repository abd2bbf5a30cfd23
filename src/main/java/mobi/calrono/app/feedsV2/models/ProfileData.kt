/*
 * Profile id, name, template and fields, where bio and cover-pic editing default to disabled.
 */
package mobi.calrono.app.feedsV2.models

data class ProfileData(
	var _id: String?,
	var name: String?,
	var template: Double?,
	var fields: FieldsProfile?=null,
	var enable_bio : Boolean = false,
	var cover_pic_editable : Boolean = false,
)
