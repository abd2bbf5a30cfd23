/*
 * Hosts a dashboard screen built from two view pagers that share one list of dashboard entries: a
 * slide bar of name labels and a content pager of dashboard pages. onCreate reads the account and
 * user ids from the host activity's JSON account details and passes the account id to the view
 * model. onViewCreated asks the view model to load folders and observes the result. Each new list
 * goes through showDashboards into both adapters, and the arrow images are refreshed from the
 * slide bar's current page. setupViews reads accountId, userId and theme, so onCreate must run
 * before the first onCreateView.
 */
package mobi.calrono.app.misdashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import mobi.calrono.app.CalronoAccountsBaseActivity
import mobi.calrono.app.databinding.DashboardBinding
import mobi.calrono.app.svasa.R
import mobi.calrono.appsv2.theme.DrawableTheme
import org.json.JSONObject

class DashboardMisFragment : Fragment() {
    /**
     * Set after the first inflation, so later onCreateView calls on this instance reuse the same
     * binding and adapters instead of inflating again.
     */
    private var bindingInflated = false

    lateinit var activity: CalronoAccountsBaseActivity
    private lateinit var viewModel: DashboardFoldersViewModel
    lateinit var accountDetails: JSONObject
    private var accountId: String? = null
    private var userId: String? = null

    lateinit var binding: DashboardBinding
    lateinit var theme: DrawableTheme
    var slidePagerAdapter: SlidePagerAdapter? = null
    private var dashboardPagerAdapter: DashboardPagerAdapter? = null
    private var pageChangeListener: DashboardPageChangeListener? = null

    companion object {
        @JvmStatic
        fun newInstance(): DashboardMisFragment {
            return DashboardMisFragment()
        }

        // Reached from DashboardListObserver and DashboardPageChangeListener (Java).
        @JvmStatic fun onDashboardsChanged(fragment: DashboardMisFragment, list: List<DashboardNameTuple>) =
                fragment.showDashboards(list)
        @JvmStatic fun onPageChanged(fragment: DashboardMisFragment, position: Int) = fragment.updateNavArrows(position)
    }

    /**
     * Both adapters use childFragmentManager, so their pages are nested in this fragment and
     * follow its lifecycle.
     */
    private fun setupViews() {
        binding.slideFrame.setBackgroundColor(theme.indicatorColor)

        if (theme.mode == 1) {
            binding.labelBottom.visibility = View.VISIBLE
        }

        // Inflate item layout for slide bar
        slidePagerAdapter = SlidePagerAdapter(childFragmentManager)
        binding.folderPager.offscreenPageLimit = 5
        binding.folderPager.adapter = slidePagerAdapter

        // Inflate content layout for dashboard
        dashboardPagerAdapter = DashboardPagerAdapter(childFragmentManager, accountId!!, userId!!)
        binding.viewPager.adapter = dashboardPagerAdapter
        binding.viewPager.offscreenPageLimit = 5
    }

    /**
     * Copies the activity's account JSON and keeps the two ids that both the view model and
     * DashboardPagerAdapter depend on.
     */
    private fun loadAccountDetails() {
        accountDetails = activity.accountDetails
        accountId = accountDetails.optString("accountId")
        userId = accountDetails.optString("userId")
        viewModel.setDashboardId(accountId)
    }

    private fun setupNavButtons() {
        binding.leftNav.setOnClickListener(PreviousFolderClickListener(this))
        binding.rightNav.setOnClickListener(NextFolderClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host activity is not a CalronoAccountsBaseActivity.
        activity = getActivity() as CalronoAccountsBaseActivity
        viewModel = ViewModelProviders.of(this).get(DashboardFoldersViewModel::class.java)
        loadAccountDetails()
        // Built here so that setupViews, called later from onCreateView, can read indicatorColor
        // and mode.
        theme = DrawableTheme(context, 1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!bindingInflated) {
            binding = DataBindingUtil.inflate(inflater, R.layout.dashboard_mis_fragment, container, false)
            setupViews()
        }
        bindingInflated = true
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the listener stops the folder pager from calling back into this fragment after
        // its view is gone. Nulling the field lets the next onViewCreated attach a fresh listener.
        pageChangeListener?.let { binding.folderPager.removeOnPageChangeListener(it) }
        pageChangeListener = null
        binding.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // load dashboards here
        viewModel.loadFolders()
        // If folders is null, no observer is attached and showDashboards is never called. The
        // view's lifecycle is the owner, so updates stop when the view is destroyed.
        viewModel.folders?.observe(viewLifecycleOwner, DashboardListObserver<Any>(this))
        setupNavButtons()
        // Specifically to update the position of right or left nav button
        pageChangeListener = DashboardPageChangeListener(this)
        // Only the slide bar is watched, so the arrows follow folderPager's position and not
        // viewPager's.
        binding.folderPager.addOnPageChangeListener(pageChangeListener!!)
    }

    /**
     * Both adapters receive the same list, so page i of the slide bar and page i of the content
     * pager describe the same entry. An empty list uses INVISIBLE rather than GONE for the pager
     * areas, so they keep their layout space while only the empty image shows.
     */
    fun showDashboards(list: List<DashboardNameTuple>) {
        if (list.isEmpty()) {
            binding.emptyImage.visibility = View.VISIBLE
            binding.slideFrame.visibility = View.INVISIBLE
            binding.labelBottom.visibility = View.INVISIBLE
            binding.viewPager.visibility = View.INVISIBLE
        } else {
            binding.emptyImage.visibility = View.GONE
            binding.slideFrame.visibility = View.VISIBLE
            binding.labelBottom.visibility = View.VISIBLE
            binding.viewPager.visibility = View.VISIBLE
        }

        slidePagerAdapter?.setTuples(list)
        slidePagerAdapter?.notifyDataSetChanged()

        dashboardPagerAdapter?.setTuples(list)
        dashboardPagerAdapter?.notifyDataSetChanged()

        // when new list is fetched re calculate the arrow active position
        updateNavArrows(binding.folderPager.currentItem)
    }

    /**
     * Shows a passive left arrow on the first page and a passive right arrow on the last. With
     * count 3: position 0 gives left passive and right active, 1 gives both active, and 2 gives
     * left active and right passive. With count 1 at position 0, both are passive. With count 0,
     * count - 1 is -1, so no branch matches and the images stay as they were.
     */
    fun updateNavArrows(position: Int) {
        if (position == 0 && position < slidePagerAdapter!!.count - 1) {
            binding.leftNav.setImageResource(R.drawable.nav_left_passive)
            binding.rightNav.setImageResource(R.drawable.nav_right_active)
        } else if (position > 0 && position < slidePagerAdapter!!.count - 1) {
            binding.leftNav.setImageResource(R.drawable.nav_left_active)
            binding.rightNav.setImageResource(R.drawable.nav_right_active)
        } else if (position == slidePagerAdapter!!.count - 1 && position > 0) {
            binding.leftNav.setImageResource(R.drawable.nav_left_active)
            binding.rightNav.setImageResource(R.drawable.nav_right_passive)
        } else if (position == 0 && position == slidePagerAdapter!!.count - 1) {
            binding.leftNav.setImageResource(R.drawable.nav_left_passive)
            binding.rightNav.setImageResource(R.drawable.nav_right_passive)
        }
    }

    /**
     * Returning POSITION_NONE from getItemPosition makes every page be rebuilt after
     * notifyDataSetChanged, so labels always match the newest list.
     */
    class SlidePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        private var tuples: List<DashboardNameTuple>? = null

        fun setTuples(dashboardTuples: List<DashboardNameTuple>) {
            tuples = dashboardTuples
        }

        override fun getItem(position: Int): Fragment {
            // An entry with a null id or name throws here when its page is created.
            val id = tuples!![position].id!!
            val name = tuples!![position].name!!
            return DashboardLabelFragment.newInstance(id, name)
        }

        fun getTuples(): List<DashboardNameTuple>? {
            return tuples
        }

        override fun getCount(): Int {
            // Reports zero pages until setTuples is first called, so the pager shows nothing
            // before the list arrives.
            return if (tuples != null) tuples!!.size else 0
        }

        override fun getItemPosition(page: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    /**
     * Mirrors SlidePagerAdapter, but each page also gets the account and user ids fixed when
     * setupViews builds the adapter.
     */
    class DashboardPagerAdapter(fm: FragmentManager, private val accountId: String, private val userId: String) : FragmentStatePagerAdapter(fm) {
        private var tuples: List<DashboardNameTuple>? = null

        fun setTuples(dashboardTuples: List<DashboardNameTuple>) {
            tuples = dashboardTuples
        }

        override fun getItem(position: Int): Fragment {
            val id = tuples!![position].id!!
            val name = tuples!![position].name!!
            return DashboardFragment.Factory.newInstance(id, accountId, name, userId)
        }

        override fun getCount(): Int {
            return if (tuples != null) tuples!!.size else 0
        }

        override fun getItemPosition(page: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }


    /**
     * Displays one entry's name in the slide bar. The id and name come from the arguments bundle,
     * so they are available again when the fragment is recreated.
     */
    class DashboardLabelFragment : Fragment() {
        private var dashboardId: String? = null
        private var dashboardName: String? = null
        private var theme: DrawableTheme? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A missing bundle or key leaves the field null, and the label then shows empty text.
            dashboardId = arguments?.getString(ARG_DASHBOARD_ID)
            dashboardName = arguments?.getString(ARG_DASHBOARD_NAME)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val view = inflater.inflate(R.layout.slide_label_layout, container, false)
            val dashboardLabel = view.findViewById<TextView>(R.id.dashboard_label)
            theme = DrawableTheme(context, 1)
            // Colours the label with the theme's page background colour, which contrasts with the
            // slide frame that setupViews fills with indicatorColor.
            dashboardLabel.setTextColor(theme!!.pageBgColor)
            dashboardLabel.text = dashboardName
            return view
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        companion object {
            /**
             * These keys are shared by newInstance and onCreate, so both sides must use the same
             * values.
             */
            private var ARG_DASHBOARD_ID = "dashboardID"
            private var ARG_DASHBOARD_NAME = "dashboardName"

            /**
             * Constructs the label fragment only through an arguments bundle, so the framework can
             * restore it through the no-argument constructor.
             */
            fun newInstance(dashboardId: String, dashboardName: String): DashboardLabelFragment {
                val args = Bundle()
                args.putString(ARG_DASHBOARD_ID, dashboardId)
                args.putString(ARG_DASHBOARD_NAME, dashboardName)
                val fragment = DashboardLabelFragment()
                fragment.arguments = args
                return fragment
            }
        }
    }
}
