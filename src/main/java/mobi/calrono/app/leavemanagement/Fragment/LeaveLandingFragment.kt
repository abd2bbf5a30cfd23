/*
 * Hosts the leave landing list in a swipe-to-refresh container and wires up the floating action
 * menu. The view is inflated once and kept, along with the host activity, for later recreations.
 * The refresh spinner starts when the view is created and stops when showLandingItems delivers
 * data; that call also builds the list and its adapter the first time. Click and refresh handling
 * goes to listener objects that receive this fragment and reach its state through the getter
 * methods.
 */
package mobi.calrono.app.leavemanagement.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.fragment.app.Fragment
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import mobi.calrono.app.ViewIds
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity
import mobi.calrono.app.leavemanagement.LeaveLandingAdapter
import mobi.calrono.app.leavemanagement.model.LandingItemModel
import mobi.calrono.app.svasa.R

class LeaveLandingFragment : Fragment() {
    private var rootView: View?=null
    private var adapter: LeaveLandingAdapter?=null
    /**
     * Set in onCreateView by casting the host activity, which must be a LeaveLandingActivity.
     * Reading it before then throws UninitializedPropertyAccessException, including through
     * getLeaveActivity.
     */
    lateinit var m_activity:LeaveLandingActivity
    private var swipeRefreshLayout: SwipeRefreshLayout? = null


    private fun setupSwipeRefresh() {
       swipeRefreshLayout = rootView?.findViewById(R.id.swipe_refresh_container)
        // Starts in the refreshing state, so the spinner shows until showLandingItems turns it
        // off.
        swipeRefreshLayout?.setRefreshing(true)

        swipeRefreshLayout?.setOnRefreshListener(SwipeRefreshListener(this))
    }

    /**
     * Needs the fragment's view to exist, since requireView throws otherwise. The menu is shown in
     * both modes. In leave management mode the two buttons, the patch view and menu toggling get
     * listeners; otherwise only the menu button does, and it acts as a list refresh.
     */
    fun setupFabListeners(isLeaveManagement: Boolean) {

        ((requireView().findViewById(ViewIds.fab_parent) as FloatingActionMenu))
            .setVisibility(View.VISIBLE)
        if(isLeaveManagement) {
            (requireView().findViewById(ViewIds.fab_applyLeave) as FloatingActionButton)
                .setOnClickListener(LeaveListClickListener(this))

            (requireView().findViewById(ViewIds.fab_addLeaveBalance) as FloatingActionButton)
                .setOnClickListener(LeaveDetailsClickListener(this))

            (requireView().findViewById(ViewIds.patch) as RelativeLayout)
                .setOnClickListener(FabOpenClickListener(this))

            (requireView().findViewById(ViewIds.fab_parent) as FloatingActionMenu).setOnMenuToggleListener(FabMenuToggleListener(this))
        }else{
            (requireView().findViewById(ViewIds.fab_parent) as FloatingActionMenu).setOnMenuButtonClickListener(ListRefreshClickListener(this))
        }


}

    /** The view of this fragment's layout with the given id, or null before the view exists. */
    fun findCachedViewById(id: Int): View? {
        return view?.findViewById(id)
    }

    fun getLeaveAdapter(): LeaveLandingAdapter? {
        return adapter
    }

    fun getSwipeRefresh(): SwipeRefreshLayout?{
        return swipeRefreshLayout
    }

    fun getLeaveActivity(): LeaveLandingActivity?{
        return m_activity
    }

    fun setupRecyclerView(){
        adapter = LeaveLandingAdapter(m_activity)
        // Horizontal scrolling is turned off, so the list only scrolls vertically.
        val layoutManager = object : LinearLayoutManager(m_activity) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        view?.findViewById<RecyclerView>(ViewIds.rv_leave_landing)
            ?.setLayoutManager(layoutManager)
        view?.findViewById<RecyclerView>(ViewIds.rv_leave_landing)?.setAdapter(adapter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The guard keeps the first inflated view, so a later onCreateView returns it again and
        // skips the activity cast and the swipe setup.
        if(rootView== null) {
            rootView = inflater.inflate(R.layout.fragment_leave_landing, container, false)
            m_activity = getActivity() as LeaveLandingActivity
            setupSwipeRefresh()
        }
        return rootView
    }

    fun showLandingItems(preparedData: MutableList<LandingItemModel>) {
        // The adapter is made on the first call only; later calls just replace its items.
        if(adapter == null){
            setupRecyclerView()
        }
        adapter?.setItems(preparedData)
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_container)
            ?.setRefreshing(false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
