/*
 * Shows MemberCard values as RecyclerView cards. setItems swaps in a whole new list and redraws.
 * onCreateViewHolder inflates the member_stat_card layout for each row. onBindViewHolder fills a
 * row's name, value and background color, then gives it a click listener that holds the bound card
 * and its holder.
 */
package mobi.calrono.app.MemberDirectory

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import mobi.calrono.app.ViewIds
import mobi.calrono.app.MemberDirectory.MemberModels.MemberCard
import mobi.calrono.app.svasa.R
import mobi.calrono.app.views.SemiBoldAutoHideTextView

class MemberCardAdapter() : RecyclerView.Adapter<MemberCardAdapter.MemberCardViewHolder>(){

    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private var items : List<MemberCard> = ArrayList();

    override fun onBindViewHolder(holder: MemberCardViewHolder, position: Int) {
        val memberCard = items[position]
        holder.bindCard(memberCard, position)
        // A new listener is set on every bind, so a recycled row's click refers to the card bound
        // most recently, not to an earlier one.
        holder.itemView.setOnClickListener(MemberCardClickListener(kotlin.jvm.internal.Ref.ObjectRef<Any>().apply { element = memberCard }, holder));
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberCardViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.member_stat_card, parent, false)
        return MemberCardViewHolder(view)
    }

    public fun setItems( items : List<MemberCard>){
        this.items = items;
        // Every row is rebound, not only the rows that changed.
        notifyDataSetChanged()
    }

    class MemberCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindCard(memberCard: MemberCard, position: Int){
            itemView.findViewById<SemiBoldAutoHideTextView>(ViewIds.request_heading).text = memberCard.name;
            itemView.findViewById<SemiBoldAutoHideTextView>(ViewIds.value).text =  memberCard.value.toString();
            // A null or empty background_color gives white. If the color string cannot be parsed,
            // or the root view is not a CardView, the exception is caught and printed. Name and
            // value are already set, and the background keeps whatever it had before.
            try {
                val cardView: CardView = itemView as CardView;
                if(memberCard.background_color != null && memberCard.background_color.length > 0){
                    cardView.setCardBackgroundColor(Color.parseColor(memberCard.background_color));
                } else {
                    cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
                }
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
    }
}
