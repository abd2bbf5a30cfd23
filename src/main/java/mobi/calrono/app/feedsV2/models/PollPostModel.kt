/*
 * Holds one poll post, with its question, options, vote totals and voting flags, as a
 * BaseFeedsModel subtype. can_vote and voted default to true and total_votes to 0 when they are
 * omitted.
 */
package mobi.calrono.app.feedsV2.models

data class PollPostModel(

	var can_vote: Boolean? = true,

	var end_date: String?,

	var expire_schedule_id: String?,

	var invited: Boolean?,

	var options: List<Option>?,

	var privacy: String?,

	var question: String?,

	var reminder_schedule_id: String?,

	var time_left: String?,

	var total_votes: Int? = 0,

	var voted: Boolean? = true,

	var allow_multiple_options : Boolean = false,

	var animated : Boolean? = false,

	var multiple_option_selected : Boolean = false
): BaseFeedsModel()
