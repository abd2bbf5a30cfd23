/*
 * Shows the users on leave in a list fed by a LeaveViewModel that is shared with the host
 * activity. The view is inflated once. Only when the host is a LeaveLandingActivity are the
 * adapter, list, options menu and data observer set up, and the observer receives this fragment.
 */
package mobi.calrono.app.leavemanagement.Fragment

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import mobi.calrono.app.ViewIds
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity
import mobi.calrono.app.leavemanagement.viewmodel.LeaveViewModel
import mobi.calrono.app.svasa.R

class UserOnLeaveFragment : Fragment() {
    var rootView: View? = null
    lateinit var userOnLeavePreviewAdapter: LeaveUserAdapter
    lateinit var activity: LeaveLandingActivity
    lateinit var viewModel: LeaveViewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Throws UninitializedPropertyAccessException if onCreateView has not run or the host was not
     * a LeaveLandingActivity.
     */
    fun getUserOnLeaveAdapter(): LeaveUserAdapter {
        return userOnLeavePreviewAdapter;
    }

    /**
     * Adds no menu items and only sets the action bar title. It is called because
     * setHasOptionsMenu(true) is set in onCreateView.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        activity.actionBarHelper.setTitle(
            getString(R.string.on_leave)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because setup runs only when rootView is null, the observer is registered once per
        // fragment instance, even if the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_on_leave_preview, container, false)

            if (getActivity() is LeaveLandingActivity) {
                activity = getActivity() as LeaveLandingActivity

                userOnLeavePreviewAdapter = LeaveUserAdapter(activity)

                setHasOptionsMenu(true)
                (rootView?.findViewById<RecyclerView>(ViewIds.rv_userOnLeave) as RecyclerView).adapter =
                    userOnLeavePreviewAdapter
                (rootView?.findViewById<RecyclerView>(ViewIds.rv_userOnLeave) as RecyclerView).layoutManager =
                    LinearLayoutManager(activity.applicationContext)

                // The ViewModel is scoped to the activity, so it is shared with that activity's
                // other fragments. The observer follows the fragment's lifecycle, not the view's.
                viewModel =
                    ViewModelProviders.of(activity).get(LeaveViewModel::class.java)
                viewModel.jsonLiveData.observe(this, LeaveUserListObserver(this))
            }
        }
        return rootView
    }
}
