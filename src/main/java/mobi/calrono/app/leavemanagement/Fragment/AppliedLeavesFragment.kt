/*
 * Shows the current user's applied leave requests in a swipe-to-refresh list, backed by a local
 * database, and refreshes them from the server when allowed. onCreateView builds the view once,
 * reads the arguments, wires the list and then calls refreshData. refreshData loads cached rows
 * for the user's own view and may send a request through ServerRequestTask. Filters chosen on
 * LeaveFilterActivity come back through onActivityResult. For the user's own view they are run
 * against the database by applyFilter. For another person's profile they are forwarded to the
 * parent LeaveTabsFragment. The fields filterApplied, leaveFilters and statusFilters drive the
 * filter icon, the empty-state text and how saveAppliedLeaves treats fresh data.
 */
package mobi.calrono.app.leavemanagement.Fragment

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import androidx.fragment.app.Fragment
import mobi.calrono.app.CalronoAccountsBaseActivity
import mobi.calrono.app.ViewIds.addInfo
import mobi.calrono.app.ViewIds.emptyImage
import mobi.calrono.app.ViewIds.empty_data_image
import mobi.calrono.app.ViewIds.info
import mobi.calrono.app.ViewIds.rv_applied_leave
import mobi.calrono.app.ViewIds.swipe_layout_appliedleave
import mobi.calrono.app.core.AppConstants
import mobi.calrono.app.core.DataCache
import mobi.calrono.app.core.AppHelper
import mobi.calrono.app.database.DatabaseHelper
import mobi.calrono.app.feeds.ServerRequestTask
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity
import mobi.calrono.app.leavemanagement.LeaveTabsFragment
import mobi.calrono.app.leavemanagement.LeaveFilterActivity
import mobi.calrono.app.leavemanagement.NetworkUtils
import mobi.calrono.app.leavemanagement.adapter.LeaveAdapter
import mobi.calrono.app.leavemanagement.model.UserProfile
import mobi.calrono.app.leavemanagement.viewmodel.LeaveViewModel
import mobi.calrono.app.svasa.R
import mobi.calrono.app.views.CalronoTextView
import mobi.calrono.appsv2.theme.TealTheme

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AppliedLeavesFragment : Fragment() {

    /**
     * Inflated once in onCreateView and reused on later calls, so list, adapter and filter state
     * survive when the view is requested again.
     */
    lateinit var rootView: View
    /**
     * Read from the "requestCards" argument and false when absent. While false, refreshData never
     * sends the server request.
     */
    var requestCards = false
    var userProfile: UserProfile? = null
    var adapter: LeaveAdapter? = null
    lateinit var appContext: Context
    lateinit var viewModel: LeaveViewModel
    lateinit var baseActivity: CalronoAccountsBaseActivity
    /**
     * Filled by setBalance or from the database in loadOfflineData. openFilter dereferences it
     * with !! when another person's profile is shown, so it must be set by then.
     */
    var balanceData: JSONArray? = null
    /**
     * Set only when the target fragment is a LeaveTabsFragment. It receives filters picked while
     * viewing someone else's leaves.
     */
    var detailScreen: LeaveTabsFragment? = null

    /**
     * Last filter returned by the filter screen. loadOfflineData reruns it while filterApplied is
     * true.
     */
    var filterData = JSONObject()
    /**
     * Parsed leave and status selections. openFilter sends them back to the filter screen when
     * non-empty.
     */
    var leaveFilters = JSONArray()
    var statusFilters = JSONArray()
    var filterApplied = false
    /**
     * Latest list handed to showAppliedLeaves, kept even while the adapter does not exist yet.
     */
    var appliedLeaves: JSONArray = JSONArray()

    var filterMenuItem: MenuItem? = null
    var searchMenuItem: MenuItem? = null

    lateinit var leaveAppTheme: TealTheme

    /**
     * Given to SaveInboxTask only when a filter is active, so it is called back after the database
     * write finishes.
     */
    private val inboxListener: LeaveLandingActivity.Callback = LeaveUpdateListener(this)

    /**
     * No-op until onCreateOptionsMenu has stored the item. The icon is picked by filterApplied and
     * always tinted with the theme text colour, because a fresh drawable is set each time.
     */
    private fun updateFilterIcon() {
        if (filterMenuItem != null) {
            if (filterApplied) {
                filterMenuItem!!.setIcon(R.drawable.icon_filter_enabled)
            } else {
                filterMenuItem!!.setIcon(R.drawable.icon_filter)
                filterMenuItem!!.setVisible(true)
            }
            val icon = filterMenuItem!!.icon
            icon.setColorFilter(leaveAppTheme.textColor, PorterDuff.Mode.SRC_IN)
        }
    }

    fun isFilterApplied(): Boolean {
        return filterApplied
    }

    /**
     * A missing key leaves requestCards false and userProfile null.
     */
    private fun readArguments() {
        val arguments = arguments
        if (arguments != null) {
            requestCards = arguments.getBoolean("requestCards")
            userProfile = arguments.getParcelable("user_profile_data")
        }
    }

    /**
     * The adapter must exist before refreshData runs, otherwise showAppliedLeaves only stores the
     * list.
     */
    private fun setupRecyclerView() {
        val mLayoutManager = LinearLayoutManager(
                activity!!.applicationContext)
        rootView.findViewById<RecyclerView>(rv_applied_leave)
                ?.layoutManager = mLayoutManager
        adapter = LeaveAdapter(this)
        rootView.findViewById<RecyclerView>(rv_applied_leave)?.adapter = adapter
        // Leaves that arrived before the list existed (a team member's, fetched by LeaveTabsFragment).
        if (appliedLeaves.length() > 0) showAppliedLeaves(appliedLeaves)
    }

    /**
     * The filter item is hidden only when the list is empty and no filter is active. For example,
     * 0 leaves unfiltered hides it, while 0 leaves under a filter keeps it visible so the filter
     * screen stays reachable.
     */
    private fun updateFilterVisibility() {
        if (adapter == null) {
            return
        }
        val leaves = adapter!!.leaves
        if (leaves.length() == 0 && !filterApplied) {
            filterMenuItem?.isVisible = false
        } else {
            filterMenuItem?.isVisible = true
        }
    }

    fun showAppliedLeaves(appliedLeaves: JSONArray) {
        this.appliedLeaves = appliedLeaves
        // Before setupRecyclerView has run, the list is kept in appliedLeaves and shown from there.
        if (adapter != null) {
            adapter!!.setLeaves(appliedLeaves)
            updateEmptyView(appliedLeaves)
            updateFilterVisibility()
        }
    }

    /**
     * With a filter active, fresh server data is only written to the database and the filtered
     * list stays on screen, with inboxListener notified after the write. Without a filter, the
     * data is shown at once while the save runs in the background with no callback.
     */
    fun saveAppliedLeaves(data: JSONArray) {
        if (filterApplied) {
            SaveInboxTask(appContext, baseActivity.accountId, inboxListener).execute(data)
        } else {
            SaveInboxTask(appContext, baseActivity.accountId, null).execute(data)
            showAppliedLeaves(data)
        }
    }

    fun setBalance(balance: JSONArray) {
        balanceData = balance
    }

    /**
     * Builds the {url, data} payload. The cached leave, holiday and workday profiles for this
     * account are reduced by AppHelper.stripToIds, and the version and ids come from the view
     * model and activity. JSON errors propagate to refreshData, which catches them.
     */
    fun buildAppliedLeavesRequest(): JSONObject {
        val request = JSONObject()
        val leaveData = JSONObject()
        leaveData.put("leaveProfiles", AppHelper.stripToIds(DataCache.getJsonArray(appContext, "leaveProfiles_" + baseActivity.accountId)))
        leaveData.put("holidayProfiles", AppHelper.stripToIds(DataCache.getJsonArray(appContext, "holidayProfiles_" + baseActivity.accountId)))
        leaveData.put("workdayProfiles", AppHelper.stripToIds(DataCache.getJsonArray(appContext, "workdayProfiles_" + baseActivity.accountId)))
        leaveData.put("profile_id", viewModel.profileId)
        leaveData.put("version", viewModel.profileVersion)
        leaveData.put("user_id", baseActivity.userId)
        leaveData.put("accountId", baseActivity.accountId)
        request.put("url", AppConstants.websiteUrl + "leave/get-applied-leaves/")
        request.put("data", leaveData)
        return request
    }

    /**
     * Request code 2 must match the check in onActivityResult. A profile other than the user's own
     * switches the action to "ManagerLeaveInbox" and attaches the balance.
     */
    fun openFilter() {
        val intent = Intent(appContext, LeaveFilterActivity::class.java)
        intent.putExtra("accountDetailsDto", baseActivity.accountDetails.toString())
        if (viewModel.profile != null && !viewModel.profile?.id.equals(baseActivity.userId)) {
            intent.putExtra("balance", balanceData!!.toString())
        }
        if (viewModel.profile != null && !viewModel.profile?.id.equals(baseActivity.userId)) {
            intent.putExtra("action", "ManagerLeaveInbox")
        } else {
            intent.putExtra("action", "UserLeaveInbox")
        }
        // Current selections are sent only when non-empty, so the filter screen opens blank
        // otherwise.
        if (statusFilters.length() != 0) {
            intent.putExtra("status", statusFilters.toString())
        }
        if (leaveFilters.length() != 0) {
            intent.putExtra("leave", leaveFilters.toString())
        }
        startActivityForResult(intent, 2)
    }

    /**
     * With a filter active, the stored filterData is rerun against the database instead of listing
     * every "UserLeaveInbox" row. The balance is reloaded from the database either way.
     */
    fun loadOfflineData() {
        val db = DatabaseHelper.getInstance(appContext)
        if (filterApplied) {
            applyFilter(filterData)
        } else {
            val appliedLeaves = db.getLeaveRequests("UserLeaveInbox")
            showAppliedLeaves(appliedLeaves)
        }
        balanceData = db.leaveBalance
        updateFilterIcon()
    }

    /**
     * Cached rows are shown only for the user's own view, meaning no profile or the same id. The
     * server call needs both a network and requestCards. JSONException is caught and only printed.
     */
    fun refreshData() {
        if (viewModel.profile == null || baseActivity.userId == viewModel.profile?.id) {
            loadOfflineData()
        }
        val networkAvailable = NetworkUtils.isNetworkAvailable(appContext)
        if (networkAvailable && requestCards) {
            try {
                val request = buildAppliedLeavesRequest()
                val handler = LeavesResponseHandler(this)
                val task = ServerRequestTask(appContext, handler, 2)
                task.execute(request)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // When no request is sent, the spinner is stopped here only for the user's own view,
            // meaning no profile or a profile id equal to userId.
            if (viewModel.profile == null || viewModel.profile?.id == baseActivity.userId) {
                val swipeLayout = rootView.findViewById<SwipeRefreshLayout>(swipe_layout_appliedleave)
                swipeLayout?.isRefreshing = false
            }
        }
    }

    /**
     * Acts only on request code 2 with result code 1 and assumes the result intent is non-null. In
     * the other-profile branch, filterApplied and the icon are left unchanged here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 2 && resultCode == 1) {
            filterData = extractFilterData(intent!!)
            if (viewModel.profile != null && !viewModel.profile?.id.equals(baseActivity.userId)) {
                detailScreen?.loadLeaves(extractFilterData(intent))
            } else {
                applyFilter(filterData)
            }
        }
    }

    /**
     * Without this call the fragment receives no onCreateOptionsMenu or onOptionsItemSelected
     * callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enable Filtering menu options
        setHasOptionsMenu(true)
    }

    /**
     * Search is both disabled and hidden, so only the filter action is usable. The filter icon
     * gets the same tint as in updateFilterIcon.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.leave_inbox_menu, menu)
        filterMenuItem = menu.findItem(R.id.action_filter)
        searchMenuItem = menu.findItem(R.id.action_search)
        searchMenuItem?.isEnabled = false
        searchMenuItem?.isVisible = false
        val icon = filterMenuItem!!.icon
        icon.setColorFilter(leaveAppTheme.textColor, PorterDuff.Mode.SRC_IN)
        baseActivity.actionBarHelper.setTitle("My Leave")
    }

    /**
     * The isInitialized guard keeps the existing view and state on repeat calls. Order matters:
     * arguments and targetFragment are read first because refreshData depends on requestCards and
     * the profile. setupRecyclerView comes before refreshData so results reach the adapter. The
     * spinner starts on and is turned off in refreshData's no-request branch or through
     * setRefreshing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_applied_leaves, container, false)
            viewModel = ViewModelProviders.of(activity!!).get(LeaveViewModel::class.java)
            appContext = activity!!.applicationContext
            baseActivity = activity as CalronoAccountsBaseActivity
            leaveAppTheme = TealTheme(baseActivity.applicationContext)
            readArguments()
            if (targetFragment is LeaveTabsFragment) {
                detailScreen = targetFragment as LeaveTabsFragment
            }
            val swipeLayout = rootView.findViewById<SwipeRefreshLayout>(swipe_layout_appliedleave)
            swipeLayout.isRefreshing = true
            rootView.findViewById<SwipeRefreshLayout>(swipe_layout_appliedleave).setOnRefreshListener(LeaveRefreshListener(this))
            setupRecyclerView()
            refreshData()
        }
        return rootView
    }

    /**
     * Returns true for every item, so no selection is passed on to other handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_filter) {
            openFilter()
        }
        return true
    }

    /**
     * Skipped while the menu is empty.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (menu.size() != 0) {
            updateFilterIcon()
            updateFilterVisibility()
        }
    }

    /**
     * Copies the "leave", "status" and "query" extras into one object, the same shape that
     * applyFilter reads.
     */
    private fun extractFilterData(intent: Intent): JSONObject {
        val filter = JSONObject()
        AppHelper.putJsonValue(filter, "leave", intent.getStringExtra("leave"))
        AppHelper.putJsonValue(filter, "status", intent.getStringExtra("status"))
        AppHelper.putJsonValue(filter, "query", intent.getStringExtra("query"))
        return filter
    }

    /**
     * An empty list shows the placeholder with a filter-specific or a no-leaves image and message,
     * and hides the info text in both cases. A non-empty list removes the placeholder from layout.
     */
    private fun updateEmptyView(array: JSONArray) {
        if (array.length() == 0) {
            if (filterApplied) {
                rootView.findViewById<View>(empty_data_image).visibility = View.VISIBLE
                (rootView.findViewById<View>(empty_data_image).findViewById<View>(info) as CalronoTextView).visibility = View.INVISIBLE
                (rootView.findViewById<View>(empty_data_image).findViewById<View>(emptyImage) as ImageView).visibility = View.VISIBLE
                (rootView.findViewById<View>(empty_data_image).findViewById<View>(emptyImage) as ImageView).setImageResource(R.drawable.empty_filter)
                (rootView.findViewById<View>(empty_data_image).findViewById<View>(addInfo) as CalronoTextView).text = "Sorry! No data found"
            } else {
                rootView.findViewById<View>(empty_data_image).visibility = View.VISIBLE
                (rootView.findViewById<View>(empty_data_image).findViewById<View>(info) as CalronoTextView).visibility = View.INVISIBLE
                (rootView.findViewById<View>(empty_data_image).findViewById<View>(emptyImage) as ImageView).visibility = View.VISIBLE
                (rootView.findViewById<View>(empty_data_image).findViewById<View>(emptyImage) as ImageView).setImageResource(R.drawable.empty_leave)
                (rootView.findViewById<View>(empty_data_image).findViewById<View>(addInfo) as CalronoTextView).text = "No leaves applied yet"
            }
        } else {
            rootView.findViewById<View>(empty_data_image).visibility = View.GONE
        }
    }

    /**
     * Guarded so calls arriving before onCreateView do not touch an uninitialized rootView.
     */
    fun setRefreshing(refresh: Boolean) {
        if (::rootView.isInitialized) {
            val swipeLayout = rootView.findViewById<SwipeRefreshLayout>(swipe_layout_appliedleave)
            swipeLayout?.isRefreshing = refresh
        }
    }

    /**
     * A null argument clears only the flag and keeps the old arrays. Unlike hasActiveFilter, any
     * non-empty array counts here: status ["all"] sets filterApplied to true. The list itself is
     * not reloaded, only the icon.
     */
    fun restoreFilters(filters: JSONObject?) {
        if (filters == null) {
            filterApplied = false
        } else {
            leaveFilters = AppHelper.parseJsonArray(filters.optString("leave"))
            statusFilters = AppHelper.parseJsonArray(filters.optString("status"))
            filterApplied = !(leaveFilters.length() == 0 && statusFilters.length() == 0)
        }
        updateFilterIcon()
    }

    /**
     * Check if any filter(s) were actually applied
     */
    fun hasActiveFilter(leaveFilters: JSONArray?, userStatusFilter: JSONArray): Boolean {
        // optString(0) gives an empty string for an empty array. For example, leave [] with status
        // ["All"] gives false, while leave [] with status ["pending"] gives true.
        val firstFilter = userStatusFilter.optString(0).toLowerCase()
        return (leaveFilters != null && leaveFilters.length() > 0
                || userStatusFilter.length() > 0 && firstFilter != "all")
    }

    /**
     * Only the query string selects database rows. The leave and status arrays set the filter
     * state and icon.
     */
    fun applyFilter(filters: JSONObject) {
        leaveFilters = AppHelper.parseJsonArray(filters.optString("leave"))
        statusFilters = AppHelper.parseJsonArray(filters.optString("status"))
        val query = filters.optString("query")
        val filterResult = queryFilteredInbox("UserLeaveInbox", query)
        filterApplied = hasActiveFilter(leaveFilters, statusFilters)
        showFilterResult(filterResult)
    }

    /**
     * Unlike showAppliedLeaves, this also refreshes the icon and updates the empty view even when
     * the adapter is not set up yet.
     */
    fun showFilterResult(filterResult: JSONArray) {
        showAppliedLeaves(filterResult)
        updateFilterIcon()
        updateEmptyView(filterResult)
        updateFilterVisibility()
    }

    private fun queryFilteredInbox(type: String, qry: String): JSONArray {
        val db = DatabaseHelper.getInstance(appContext)
        return db.getRecords(type, qry)
    }

    /**
     * A nested, not inner, class, so it holds no implicit reference to the fragment. It gets the
     * application context and an optional completion listener.
     */
    class SaveInboxTask(private val context: Context, private val accountId: String, private val listener: LeaveLandingActivity.Callback?) : AsyncTask<JSONArray, Void, Void>() {

        /**
         * Only the first array passed to execute is written, stored under "UserLeaveInbox" for the
         * given account.
         */
        override fun doInBackground(vararg data: JSONArray): Void? {
            val db = DatabaseHelper.getInstance(context)
            db.insertLeaveData(data[0], "UserLeaveInbox", accountId)
            return null
        }

        /**
         * Runs on the main thread after the insert. With a null listener nothing follows.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            listener?.onComplete()
        }

    }
}
