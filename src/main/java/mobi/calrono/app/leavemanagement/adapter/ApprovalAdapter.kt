/*
 * Renders leave requests held in a JSONArray as RecyclerView rows for the leave inbox fragment,
 * and reports an empty list back to that fragment. updateData replaces the array and rebinds every
 * row. onBindViewHolder then reads each JSON object by position to fill in the dates, name,
 * status, day count, relative update time and profile picture. Status icons are tinted from a
 * color array built once from the fragment's resources, and statusColors and applyStatusStyle
 * share its fixed index order.
 */
package mobi.calrono.app.leavemanagement.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import mobi.calrono.app.core.AppHelper
import mobi.calrono.app.date.DateFormatter
import mobi.calrono.app.feeds.FeedUtils
import mobi.calrono.app.leavemanagement.Fragment.LeaveInboxFragment
import mobi.calrono.app.leavemanagement.LeaveDateUtils
import mobi.calrono.app.svasa.R
import mobi.calrono.app.views.CalronoTextView
import mobi.calrono.app.views.SemiBoldAutoHideTextView

import org.json.JSONArray

import java.util.Locale

class ApprovalAdapter(val fragment: LeaveInboxFragment) :RecyclerView.Adapter<ApprovalAdapter.ViewHolder>(){

    /**
     * Set only through updateData, so calling getItemCount before the first updateData throws
     * because the property is still uninitialized.
     */
    lateinit var data:JSONArray
    private val approvedColor= fragment.resources.getColor(R.color.approved)
    private val rejectedColor= fragment.resources.getColor(R.color.rejected)
    private val cancelledColor= fragment.resources.getColor(R.color.cancelled)
    private val pendingColor= fragment.resources.getColor(R.color.pending)
    private val approvedCanceledColor= fragment.resources.getColor(R.color.approved_canceled)

    val dateConverter: LeaveDateUtils by lazy { LeaveDateUtils() }

    /**
     * The empty state appears only when the array is empty and the caller asks for it, so passing
     * false lets an empty result render with no empty state; every call rebinds all rows.
     */
    fun updateData(data:JSONArray, showEmptyState:Boolean){
        this.data=data
        if (data.length()==0&& showEmptyState){
            fragment.setEmptyState(true)
        }else{
            fragment.setEmptyState(false)
        }


        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.length()
    }



    /**
     * Index order is fixed: 0 approved, 1 rejected, 2 cancelled, 3 pending, 4 approved-canceled,
     * and applyStatusStyle relies on these positions. It is declared after the color fields, so
     * they are already set when this array is built.
     */
    private val statusColors = intArrayOf(approvedColor, rejectedColor, cancelledColor, pendingColor,approvedCanceledColor)

    override fun onBindViewHolder(holder: ApprovalAdapter.ViewHolder, position: Int) {
        val item= data.optJSONObject(position)

        // Compensatory entries show only the first date plus a count of the others, so three
        // entries render as the first date in dd MMM form followed by " +2".
        if (item.has("compensatory_dates")){
            val dates=item.optJSONArray("compensatory_dates")
            dates.optJSONObject(0)?.let {
                if (dates.length()>1){
                    holder.dateFrom.setText(AppHelper.formatDate(AppHelper.parseDate(it.optString("date"),"dd-MM-yyyy"),"dd MMM")+" +${dates.length()-1}")

                }else{
                    holder.dateFrom.setText(AppHelper.formatDate(AppHelper.parseDate(it.optString("date"),"dd-MM-yyyy"),"dd MMM"))
                }

            }


            holder.comboTag.visibility=View.VISIBLE
        }else{

            // Regular leaves show the applied from/to range as formatted by LeaveDateUtils.
            holder.dateFrom.setText(dateConverter.formatLeaveRange(item.optString("applied_from"),item.optString("applied_to")))

            holder.comboTag.visibility=View.GONE
        }
        holder.itemView.setOnClickListener(RowClickListener(this,position))

        holder.name.setText(item.optString("name"))
        // Builds the status with its first character upper-cased. applyStatusStyle receives this
        // form and lower-cases it again, while the label shows it fully upper-cased.
        var status= StringBuilder().append(item.optString("status")[0].toString().uppercase(Locale.getDefault())).append( item.optString("status").subSequence(1,item.optString("status").length))
        holder.status.setText(status.toString().uppercase(Locale.getDefault()))
        // The quantity only chooses the plural form, and the number shown is the raw duration
        // string. Durations up to 1.0, such as 0.5, take the singular and larger ones the plural.
        // A missing duration makes optDouble return NaN, which fails the comparison and so takes
        // the plural.
        var duration=2
        if (item.optDouble("duration")<=1.0){
            duration=1
        }

        var dateCount=fragment.resources.getQuantityString(R.plurals.no_of_days, duration, item.optString("duration"))

        holder.dateCount.setText(dateCount)


        // Must run after the status text is set, because withdrawn statuses overwrite that text.
        applyStatusStyle(holder, status.toString())

        holder.time.setText(DateFormatter.formatRelative(AppHelper.parseDate(item.optString("last_updated_on"),"dd-MM-yyyy HH:mm:ss")))

        FeedUtils.bindProfilePic(holder.profileSection,item)
    }

    /**
     * Tints the status icon by status value and shows the withdrawal label for withdrawn leaves
     */
    private fun applyStatusStyle(holder: ViewHolder, status: String) {
        // Matching uses the lower-cased status, and a status outside these cases leaves the icon's
        // color filter unchanged.
        when (status.lowercase(Locale.getDefault())) {

            "pending" -> {
                holder.statusIcon.setColorFilter(statusColors[3])
            }

            "rejected" -> {
                holder.statusIcon.setColorFilter(statusColors[1])
            }

            "canceled" -> {
                holder.statusIcon.setColorFilter(statusColors[2])
            }

            "approved" -> {
                holder.statusIcon.setColorFilter(statusColors[0])
            }

            "withdrawal", "approved-canceled" -> {
                holder.statusIcon.setColorFilter(statusColors[4])
                holder.status.setText(R.string.withdrawal)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        val view=LayoutInflater.from(parent.context).inflate(R.layout.approveal_row_item,parent,false )

        return     ViewHolder(view)
    }

    /**
     * Looks up each row's views once, so binding does not repeat findViewById.
     */
    class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView) {
        val name: SemiBoldAutoHideTextView =itemView.findViewById(R.id.txtName)
        val dateFrom: CalronoTextView =itemView.findViewById(R.id.txtDateFrom)
        val comboTag: CalronoTextView =itemView.findViewById(R.id.comboTag)
        val status: CalronoTextView =itemView.findViewById(R.id.txtStatus)
        val dateCount: SemiBoldAutoHideTextView =itemView.findViewById(R.id.txtDateCount)
        val time: CalronoTextView =itemView.findViewById(R.id.time)
        val statusIcon: ImageView =itemView.findViewById(R.id.status)
        val profileSection: View =itemView.findViewById(R.id.profileSection)
        private val content: LinearLayout =itemView.findViewById(R.id.content1)
    }
}
