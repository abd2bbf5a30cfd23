/*
 * Hosts the leave-management screens. onCreate takes one of three paths: a shortcut launch opens
 * the apply-leave screen, a notification launch fetches one leave by id, and a normal launch
 * creates the view model, registers the broadcast receiver, loads cached data, requests landing
 * data and applied leaves, and shows the landing fragment. landingItems is the shared state behind
 * the landing fragment's adapter: a list of rows typed "on_leave_users", "viewPager" (whose pages
 * are "leave_balance" and "top_leave_takers"), "upcomingHolidays" and "requestCards". Methods
 * change those rows in place and then notify the adapter. Server replies go to callback objects
 * built with this activity, and balance and inbox changes are written to the database by small
 * AsyncTask classes.
 */
package mobi.calrono.app.leavemanagement.Activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.github.clans.fab.FloatingActionMenu
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Calendar
import mobi.calrono.app.CalronoAccountsBaseActivity
import mobi.calrono.app.ViewIds
import mobi.calrono.app.core.AppConstants
import mobi.calrono.app.core.AppHelper
import mobi.calrono.app.core.DataCache
import mobi.calrono.app.core.NetworkUtils as CoreNetworkUtils
import mobi.calrono.app.database.DatabaseHelper
import mobi.calrono.app.feeds.HttpRequestTask
import mobi.calrono.app.feeds.ServerRequestTask
import mobi.calrono.app.leavemanagement.ApplyCompOffActivity
import mobi.calrono.app.leavemanagement.ApplyLeaveActivity
import mobi.calrono.app.leavemanagement.NetworkUtils
import mobi.calrono.app.leavemanagement.RequestCodes
import mobi.calrono.app.leavemanagement.Fragment.AppliedLeaveFragment
import mobi.calrono.app.leavemanagement.Fragment.AppliedLeavesFragment
import mobi.calrono.app.leavemanagement.Fragment.CancelLeaveFragment
import mobi.calrono.app.leavemanagement.Fragment.HolidaysFragment
import mobi.calrono.app.leavemanagement.Fragment.LeaveInboxFragment
import mobi.calrono.app.leavemanagement.Fragment.LeaveLandingFragment
import mobi.calrono.app.leavemanagement.Fragment.TeamMembersFragment
import mobi.calrono.app.leavemanagement.Fragment.TopLeaveTakersFragment
import mobi.calrono.app.leavemanagement.Fragment.UserOnLeaveFragment
import mobi.calrono.app.leavemanagement.model.BaseData
import mobi.calrono.app.leavemanagement.model.LandingItemModel
import mobi.calrono.app.leavemanagement.model.LeaveBalanceObj
import mobi.calrono.app.leavemanagement.model.LeaveCardData
import mobi.calrono.app.leavemanagement.model.RequestCardModel
import mobi.calrono.app.leavemanagement.model.ViewPagerItem
import mobi.calrono.app.leavemanagement.viewmodel.LeaveViewModel
import mobi.calrono.app.svasa.R
import mobi.calrono.appsv2.ToolbarStyler
import mobi.calrono.appsv2.theme.TealTheme
import org.joda.time.LocalDate
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LeaveLandingActivity : CalronoAccountsBaseActivity() {
    /**
     * Assigned only by showScreen, so callers test isInitialized before reading it.
     */
    lateinit var currentFragment: Fragment
    /**
     * Created in setupToolbar and passed to ToolbarStyler; its surfaceColor also colours the
     * status and navigation bars.
     */
    private var toolbarHelper: TealTheme? = null
    /**
     * These three versions are filled by buildLeaveApplyRequest from the first cached profile of
     * each kind, and fall back to 0f when the cached version is not a float.
     */
    private var profileVersion = 0f
    private var holidayVersion = 0f
    private var workdayVersion = 0f
    /**
     * Set only in buildLeaveApplyRequest, and also read by buildLeaveProfilesRequest, so it stays
     * null until a leave has been applied in this instance.
     */
    private var profileId: String? = null
    private var holidayProfileId: String? = null
    private var workdayProfileId: String? = null
    /**
     * Created only on the normal onCreate path. It stays null for shortcut and notification
     * launches, which makes refreshUsersOnLeave return early.
     */
    private var viewModel: LeaveViewModel? = null
    private var gson: Gson = Gson()
    /**
     * When true, onActivityResult finishes the activity after the apply-leave screen returns,
     * whether the user applied or cancelled.
     */
    var isApplyShortcut = false
        private set
    private var landingFragment: LeaveLandingFragment? = null
    /**
     * Non-null only after registerActionReceiver, which lets onDestroy skip unregistering for
     * launches that never registered it.
     */
    private var actionReceiver: LeaveActionReceiver? = null
    lateinit var intentFilter: IntentFilter

    /**
     * Replaced by loadCachedData only when the database holds a non-empty value.
     */
    private var usersOnLeave: JSONObject = JSONObject()
    /**
     * Set by saveLeaveCounts after the same data is written to the database.
     */
    private var leaveCountData: JSONArray = JSONArray()
    private var leaveBalanceData: JSONArray = JSONArray()
    /**
     * Written by saveTopLeaveTakers and read by applyTopLeaveTakers to rebuild the
     * top-leave-takers page.
     */
    private var topLeaveTakersData: JSONArray = JSONArray()
    val dbTools: DatabaseHelper by lazy { DatabaseHelper.getInstance(this) }
    /**
     * Holds the flattened "on_leave" item built by saveUsersOnLeave, not the raw response.
     */
    private var usersOnLeaveCache: JSONObject = JSONObject()
    /**
     * The last leave type with sub_type "compensatory" seen by updateCompOffData.
     * openCompOffRequest sends its text to the comp-off screen.
     */
    private var compOffData: JSONObject = JSONObject()
    /**
     * Gson list type for leave balances, used both to parse balances into rows and to serialise
     * edited rows back for saving.
     */
    private val leaveBalanceType: Type = LeaveBalanceListToken().type

    private var leaveCards = ArrayList<LeaveCardData>()
    /**
     * Rows shown by the landing fragment. populateFromResponse replaces the whole list, and the
     * other methods edit rows by index and type.
     */
    var landingItems: MutableList<LandingItemModel> = ArrayList()
        private set

    /**
     * Invoked by ManagerInboxSaveTask on the main thread once its background insert has finished.
     */
    interface Callback {
        fun onComplete()
    }

    /**
     * Builds the same landing request as loadLandingData and adds is_user_leave_approved = true.
     * The shape is {"url": ..., "data": {user_id, accountId, is_user_leave_approved}}.
     */
    private fun buildLandingRequest(): JSONObject {
        val wrapper = JSONObject()
        val data = JSONObject()
        AppHelper.putJsonValue(data, "user_id", userId)
        AppHelper.putJsonValue(data, "accountId", accountId)
        AppHelper.putJsonValue(data, "is_user_leave_approved", true)
        AppHelper.putJsonValue(wrapper, "url", AppConstants.websiteUrl + "leave/landing/")
        AppHelper.putJsonValue(wrapper, "data", data as Any)
        return wrapper
    }

    /**
     * showFragment is called without a tag, so the landing fragment replaces the container and is
     * not added to the back stack.
     */
    private fun initLandingFragment() {
        landingFragment = LeaveLandingFragment()
        showFragment(landingFragment!!)
    }

    /**
     * Listens for the "com.leave.LEAVE_ACTION" broadcast, which LeaveActionReceiver checks again
     * before acting. onDestroy unregisters it.
     */
    private fun registerActionReceiver() {
        actionReceiver = LeaveActionReceiver()
        intentFilter = IntentFilter("com.leave.LEAVE_ACTION")
        registerReceiver(actionReceiver, intentFilter)
    }

    /**
     * An empty cached balance array or on-leave object keeps the current value instead of
     * replacing it with an empty one.
     */
    private fun loadCachedData() {
        val db = DatabaseHelper.getInstance(applicationContext)
        val cachedBalance = db.leaveBalance
        val cachedUsersOnLeave = db.getUsersOnLeave(accountId)
        if (cachedBalance.length() > 0) leaveBalanceData = cachedBalance
        if (cachedUsersOnLeave.length() > 0) usersOnLeave = cachedUsersOnLeave
    }

    /**
     * Used on the notification path. It asks the get-leave endpoint for one leave, identified by
     * leave_id together with the user and account from accountDetails, and hands the reply to
     * LeaveDetailCallback.
     */
    private fun fetchLeaveDetails(leaveId: String) {
        val data = JSONObject()
        val request = JSONObject()
        data.put("leave_id", leaveId)
        data.put("user_id", accountDetails.optString("userId"))
        data.put("accountId", accountDetails.optString("accountId"))
        request.put("url", AppConstants.websiteUrl + "leave/get-leave/")
        request.put("data", data)
        ServerRequestTask(
            applicationContext, LeaveDetailCallback(this), 2,
            accountDetails.optString("accountId")
        ).execute(request)
    }

    /**
     * Flattens the per-day entries from buildLeaveDates into one list of slots, taking full-day
     * slots first, then first-half, then second-half. For example, a day {date: D, fullDay: [a],
     * secondHalf: [b, c]} becomes [a with date D, b, c]. A day holding only secondHalf [b, c] puts
     * the date on b. The date is written into the slot objects themselves, and every element of
     * dateArray must be a JSONObject.
     */
    private fun expandLeaveDays(dateArray: JSONArray): JSONArray {
        val result = JSONArray()
        for (i in 0 until dateArray.length()) {
            val day = dateArray.get(i) as JSONObject
            val fullDay: JSONArray = if (day.has("fullDay")) day.optJSONArray("fullDay") else JSONArray()
            val first: JSONArray = if (day.has("firstHalf")) day.optJSONArray("firstHalf") else JSONArray()
            val second: JSONArray = if (day.has("secondHalf")) day.optJSONArray("secondHalf") else JSONArray()
            // Only the first slot of each day carries the date
            var seen = false
            for (half in arrayOf(fullDay, first, second)) {
                for (j in 0 until half.length()) {
                    val slot = half.get(j) as JSONObject
                    if (j == 0 && !seen) { AppHelper.putJsonValue(slot, "date", day.optString("date")); result.put(slot); seen = true }
                    else { result.put(slot) }
                }
            }
        }
        return result
    }

    /**
     * A null array or a list with no compensatory entry leaves compOffData unchanged. Entries that
     * are not objects are skipped, and if several entries match, the last one wins.
     */
    fun updateCompOffData(leaveTypes: JSONArray?) {
        if (leaveTypes != null) {
            for (i in 0 until leaveTypes.length()) {
                if (leaveTypes.optJSONObject(i) != null) {
                    if (leaveTypes.optJSONObject(i).optString("sub_type") == "compensatory")
                        compOffData = AppHelper.parseJsonObject(leaveTypes.optJSONObject(i).toString())
                }
            }
        }
    }

    /**
     * The data must hold a "type" object and a numeric "duration" string. For example, a balance
     * of 10.0 and a duration of "1.5" give 8.5. The rows are rebound in their holders (a changed
     * row would get a new pager holder, whose pages the fragment manager puts in the old pager),
     * and the full list is saved to the database in the background.
     */
    private fun updateBalanceAfterApply(data: JSONObject) {
        val typeId = data.optJSONObject("type").optString("_id")
        val duration = data.optString("duration")
        for (i in landingItems.indices) {
            if (landingItems[i].type == "viewPager") {
                val items = landingItems[i].data
                for (j in items.indices) {
                    val item = items[j] as ViewPagerItem
                    if (item.type == "leave_balance") {
                        for (k in item.data.indices) {
                            val obj = item.data[k] as LeaveBalanceObj
                            if (obj.id == typeId) {
                                val balanceList: MutableList<BaseData> = (landingItems[i].data[j] as ViewPagerItem).data
                                obj.balance = obj.balance - duration.toDouble()
                                balanceList[k] = obj
                                // The whole edited page list is serialised with leaveBalanceType
                                // and re-parsed as an org.json array, because that is what
                                // LeaveBalanceSaveTask stores.
                                val newBalance = Gson().toJsonTree(balanceList, leaveBalanceType)
                                LeaveBalanceSaveTask(applicationContext)
                                    .execute(JSONArray(newBalance.getAsJsonArray().toString()))
                                landingFragment?.getLeaveAdapter()?.notifyDataSetChanged()
                                // break leaves only the innermost loop, so the remaining rows and
                                // pages are still scanned.
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Used when no landing rows exist yet. It edits the cached balance list from the database
     * instead of the on-screen rows, subtracting the leave's duration from the entry whose id
     * matches the leave type's _id (a cached 5.0 with duration 2 becomes 3.0). The full list is
     * then saved again in the background.
     */
    private fun updateBalancesFromLeave(leaveData: JSONObject?) {
        val dbTools = DatabaseHelper.getInstance(applicationContext)
        val cachedBalance = dbTools.getLeaveBalance(accountId)
        val type = LeaveBalanceItemsToken().type
        val balanceObjList = Gson().fromJson<ArrayList<LeaveBalanceObj>>(cachedBalance.toString(), type)
        for (obj in balanceObjList) {
            if (obj.id == leaveData?.optJSONObject("type")?.optString("_id"))
                obj.balance = obj.balance - leaveData!!.optDouble("duration")
        }
        val newBalance = gson.toJson(balanceObjList)
        val array = JSONArray(newBalance)
        LeaveBalanceSaveTask(applicationContext).execute(array)
    }


    /**
     * Uses the window token of the focused view, or null when nothing has focus.
     */
    fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    /**
     * Called from onCreate, from two onActivityResult branches and from the broadcast receiver.
     * When offline it only shows a toast and sends no request.
     */
    fun loadLandingData() {
        val request = JSONObject()
        val data = JSONObject()
        AppHelper.putJsonValue(data, "user_id", userId)
        AppHelper.putJsonValue(data, "accountId", accountId)
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "leave/landing/")
        AppHelper.putJsonValue(request, "data", data as Any)
        if (CoreNetworkUtils.isNetworkAvailable(applicationContext)) {
            refreshLandingData(request)
        } else {
            Toast.makeText(applicationContext, R.string.no_connectivity, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The comp-off screen is started with request code 5, which onActivityResult handles. If no
     * compensatory type was found, the empty object's text is sent.
     */
    fun openCompOffRequest() {
        findViewById<FloatingActionMenu>(ViewIds.fab_parent).close(true)
        if (compOffData != null) {
            val intent = Intent(this@LeaveLandingActivity, ApplyCompOffActivity::class.java)
            intent.putExtra("leave_type", compOffData.toString())
            startActivityForResult(intent, 5)
        }
    }

    /**
     * Reads the first cached leave profile. A missing cache, an empty array, or a version that is
     * not a float all return false and leave the view model's profile version and id unchanged.
     */
    fun loadLeaveProfileVersion(): Boolean {
        return try {
            val profiles: JSONObject = DataCache.getJsonArray(applicationContext, "leaveProfiles_$accountId")
                .optJSONObject(0)
            val version = profiles.optString("version").toFloat()
            viewModel?.profileVersion = version
            viewModel?.profileId = DataCache.getJsonArray(applicationContext, "leaveProfiles_$accountId")
                .optJSONObject(0).optString("_id")
            true
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

    /**
     * Replaces only the first "top_leave_takers" page found and then returns. If no such page
     * exists, nothing changes, because this method never adds a page. The adapter is told about
     * the changed row 1500 ms later through ItemChangedRunnable.
     */
    fun applyTopLeaveTakers() {
        val type = TopLeaveTakerTypeToken().type
        val list = gson.fromJson<List<BaseData>>(topLeaveTakersData.toString(), type)
        for (i in landingItems.indices) {
            if (landingItems[i].type == "viewPager") {
                val items = landingItems[i].data
                for (j in items.indices) {
                    val item = items[j] as ViewPagerItem
                    if (item.type == "top_leave_takers") {
                        landingItems[i].data[j] = ViewPagerItem("top_leave_takers", list.toMutableList())
                        Handler().postDelayed(ItemChangedRunnable(this, i), 1500)
                        return
                    }
                }
            }
        }
    }

    /**
     * Saved under the account id from DataCache, not under the accountId property.
     */
    fun saveLeaveCounts(leaveCounts: JSONArray) {
        dbTools.saveLeaveCards(DataCache.getCurrentAccountId(application), leaveCounts.toString())
        leaveCountData = leaveCounts
    }

    /**
     * Closes the floating menu with animation, then posts LeaveApplyCallbackHelper to the menu
     * view to run 50 ms later.
     */
    fun closeFabMenu() {
        findViewById<FloatingActionMenu>(ViewIds.fab_parent).close(true)
        findViewById<FloatingActionMenu>(ViewIds.fab_parent)
            .postDelayed(LeaveApplyCallbackHelper(this), 50)
    }

    /**
     * ToolbarStyler has to be assigned to actionBarHelper before getActionBarHelper is used for
     * the back icon and its click listener. The navigation click goes to FinishClickListener.
     */
    open fun setupToolbar() {
        val appContext = applicationContext
        toolbarHelper = TealTheme(appContext)

        actionBarHelper = ToolbarStyler(
            findViewById<Toolbar>(ViewIds.tool_bar),
            toolbarHelper!!
        )

        setSupportActionBar(findViewById<Toolbar>(ViewIds.tool_bar))

        setStatusAndNavBarColor(toolbarHelper!!.surfaceColor)
        val backIcon = ContextCompat.getDrawable(this@LeaveLandingActivity, R.drawable.icon_back)
        getActionBarHelper().setNavigationIconTinted(backIcon)

        getActionBarHelper().setNavigationClickListener(FinishClickListener(this))
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the apply-leave screen started by openApplyLeave.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                val db = DatabaseHelper.getInstance(applicationContext)
                val leaveData = buildLeaveApplyRequest(data)
                // A locally generated uuid becomes the leave's _id, so the new leave can sit in
                // the user inbox cache before the server answers.
                val uuid = db.generateUuid()
                val appliedLeave = leaveData?.optJSONObject("data")
                AppHelper.putJsonValue(appliedLeave, "_id", uuid)
                // An empty landingItems means the landing rows are not built yet, so the balance
                // is taken from the database cache instead of the on-screen rows.
                if (landingItems.size == 0) updateBalancesFromLeave(appliedLeave)
                else updateBalanceAfterApply(appliedLeave!!)
                val requests = db.getLeaveRequests("UserLeaveInbox")
                val allRequests = AppHelper.prependJsonObject(requests, appliedLeave)
                // The inbox with the new leave added is saved in the background whether or not the
                // network is available.
                UserInboxSaveTask(applicationContext, accountId).execute(allRequests)
                // The same uuid is stored as temp_id. submitLeave passes it to ServerRequestTask,
                // which ties the server reply to the locally stored leave.
                AppHelper.putJsonValue(leaveData?.optJSONObject("data"), "temp_id", uuid)
                if (CoreNetworkUtils.isNetworkAvailable(applicationContext))
                    submitLeave(leaveData!!, false)
                else
                    Toast.makeText(
                        applicationContext,
                        "Sorry ! No Network Connectivity currently",
                        Toast.LENGTH_LONG
                    ).show()
                // A shortcut launch finishes here even when the submission was skipped because the
                // device was offline.
                if (isApplyShortcut) finish()
            }
            if (resultCode == RESULT_CANCELED) if (isApplyShortcut) finish()
        }
        // Request code 404 triggers only a landing reload, whatever the result code.
        if (requestCode == 404) {
            loadLandingData()
        }
        // On RESULT_OK while online, the returned leave is turned into an update-leave request
        // carrying the returned status and reject reason. When offline nothing is sent and no
        // toast is shown. A result code of 1 reloads the landing data.
        if (requestCode == RequestCodes.DATES_REQUEST) {
            if (resultCode == RESULT_OK) {
                if (CoreNetworkUtils.isNetworkAvailable(this)) {
                    val leaveData = AppHelper.parseJsonObject(data?.getStringExtra("data"))
                    val leaveStatus = data?.getStringExtra("status")
                    val reason = data?.getStringExtra("reject_reason")
                    val updateRequest = buildLeaveUpdateRequest(leaveData, leaveStatus, reason)
                    fetchLeaveFromResult(updateRequest)
                }
            }
            if (resultCode == 1) loadLandingData()
        }
        // Request code 5 is the comp-off screen from openCompOffRequest. An action of
        // "compoff_managerAction" posts to update-leave, and any other action posts to
        // apply-leaves.
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                val leaveData =
                    AppHelper.parseJsonObject(if (data != null) data.getStringExtra("data") else null)
                // A result intent is expected to carry an "action" extra. With a null intent the
                // action is empty, which selects apply-leaves.
                val action: String = if (data != null) data.getStringExtra("action")!! else ""
                AppHelper.putJsonValue(leaveData, "user_id", accountDetails.optString("userId"))
                AppHelper.putJsonValue(leaveData, "accountId", accountDetails.optString("accountId"))
                val request = JSONObject()
                if (action == "compoff_managerAction")
                    AppHelper.putJsonValue(
                        request,
                        "url",
                        AppConstants.websiteUrl + "leave/update-leave/"
                    )
                else
                    AppHelper.putJsonValue(
                        request,
                        "url",
                        AppConstants.websiteUrl + "leave/apply-leaves/"
                    )
                AppHelper.putJsonValue(request, "data", leaveData as Any)
                if (CoreNetworkUtils.isNetworkAvailable(this)) submitLeaveAction(request, action)
                else Toast.makeText(
                    applicationContext,
                    "Sorry ! No Network Connectivity currently",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_landing)
        setupToolbar()
        // The shortcut path returns before the view model, receiver and landing fragment are set
        // up. Only the apply screen and its result handling run.
        isApplyShortcut = intent.getBooleanExtra("apply_leave_shortcut", false)
        if (isApplyShortcut) {
            openApplyLeave(true)
            return
        } else if (intent.getBooleanExtra("notification", false)) {
            // The leave id is the "_id" of the JSON text in the "notification_data" extra.
            fetchLeaveDetails(
                AppHelper.parseJsonObject(intent.getStringExtra("notification_data"))
                    .optString("_id")
            )
            return
        }
        // The view model must exist before loadLeaveProfileVersion writes the profile version and
        // id, and before buildLeaveProfilesRequest reads the version.
        viewModel = ViewModelProviders.of(this).get(LeaveViewModel::class.java)
        // The receiver is registered before any data loads, so broadcasts that arrive while the
        // first requests run still reach it.
        registerActionReceiver()
        loadLeaveProfileVersion()
        // Cached balances and on-leave users are loaded before the network requests that refresh
        // them.
        loadCachedData()
        loadLandingData()
        fetchAppliedLeaves()
        initLandingFragment()
    }

    /**
     * Sets the styled title before delegating, and always returns true so the menu is shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        getActionBarHelper().setTitleStyled(getString(R.string.leave));
        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // actionReceiver is null for shortcut and notification launches, which never registered
        // it.
        actionReceiver?.let { unregisterReceiver(it) }
    }

    protected override fun onPause() {
        super.onPause()
    }

    protected override fun onResume() {
        super.onResume()
    }

    protected override fun onStart() {
        super.onStart()
    }

    /**
     * Returns early on launches without a view model. It does not check connectivity, and the
     * reply goes to LeaveCardsFetchCallback.
     */
    public fun refreshUsersOnLeave() {
        if (viewModel == null) return
        val wrapper = buildLandingRequest()
        HttpRequestTask(
            applicationContext, LeaveCardsFetchCallback(this), 2,
            accountId
        ).execute(wrapper)
    }

    /**
     * Sends nothing while offline. A JSONException from building the request is printed, and no
     * request is sent.
     */
    fun fetchAppliedLeaves() {
        if (CoreNetworkUtils.isConnected(applicationContext)) {
            try {
                val request = buildLeaveProfilesRequest()
                ServerRequestTask(applicationContext, LeaveTasksCallback(this), 2)
                    .execute(request)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun getScreenName(): String? {
        return null
    }

    /**
     * Reads the cached manager inbox rows that ManagerInboxSaveTask writes under
     * "ManagerLeaveInbox".
     */
    public fun getManagerLeaveInbox(): JSONArray {
        val db = DatabaseHelper.getInstance(applicationContext)
        return db.getLeaveRequests("ManagerLeaveInbox")
    }

    /**
     * Sends the ids of the cached leave, holiday and workday profiles along with the view model's
     * profile version. org.json's put removes a key when given null, so profile_id is left out
     * until buildLeaveApplyRequest has set profileId.
     */
    @Throws(JSONException::class)
    fun buildLeaveProfilesRequest(): JSONObject {
        val wrapper = JSONObject()
        val data = JSONObject()
        data.put("leaveProfiles", AppHelper.stripToIds(DataCache.getJsonArray(applicationContext, "leaveProfiles_$accountId")))
        data.put("holidayProfiles", AppHelper.stripToIds(DataCache.getJsonArray(applicationContext, "holidayProfiles_$accountId")))
        data.put("workdayProfiles", AppHelper.stripToIds(DataCache.getJsonArray(applicationContext, "workdayProfiles_$accountId")))
        data.put("profile_id", profileId)
        data.put("version", viewModel?.profileVersion?.toDouble())
        data.put("user_id", userId)
        data.put("accountId", accountId)
        wrapper.put("url", AppConstants.websiteUrl + "leave/get-applied-leaves/")
        wrapper.put("data", data)
        return wrapper
    }

    /**
     * Copies the "leave", "status" and "query" string extras into a flat object under the same
     * keys.
     */
    fun buildLeaveActionRequest(data: Intent): JSONObject {
        val result = JSONObject()
        AppHelper.putJsonValue(result, "leave", data.getStringExtra("leave"))
        AppHelper.putJsonValue(result, "status", data.getStringExtra("status"))
        AppHelper.putJsonValue(result, "query", data.getStringExtra("query"))
        return result
    }

    /**
     * Returns {"url": apply-leaves, "data": payload}, or null when any step throws. That covers a
     * null intent, a "data" extra that is missing or not valid JSON, a missing leave_reason or
     * duration, and a duration that is not a number. The payload starts from the parsed "data"
     * extra and is then extended. For example, a duration of "1.5" is stored as 1.5f, and a cached
     * profile version of "2" becomes 2.0f.
     */
    fun buildLeaveApplyRequest(data: Intent?): JSONObject? {
        val now = Calendar.getInstance()
        val appliedDate = AppHelper.formatDate(now.time, "dd-MM-yyyy HH:mm:ss")
        try {
            // Throwing here sends a null intent into the catch block, so the method returns null.
            if (data == null) throw NullPointerException()
            val input = JSONObject(data.getStringExtra("data"))
            val leaveProfile = JSONObject()
            val holidayProfile = JSONObject()
            val workdayProfile = JSONObject()
            val payload = AppHelper.parseJsonObject(data.getStringExtra("data"))
            // When a profile cache is empty, the id and version fields keep their earlier values,
            // which start as null and 0f.
            firstCachedProfile("leaveProfiles")?.let { profileId = it.optString("_id"); profileVersion = it.optString("version").toFloatOrNull() ?: 0f }
            firstCachedProfile("holidayProfiles")?.let { holidayProfileId = it.optString("_id"); holidayVersion = it.optString("version").toFloatOrNull() ?: 0f }
            firstCachedProfile("workdayProfiles")?.let { workdayProfileId = it.optString("_id"); workdayVersion = it.optString("version").toFloatOrNull() ?: 0f }
            leaveProfile.put("_id", profileId)
            leaveProfile.put("version", profileVersion)
            val leaveProfiles = JSONArray(); leaveProfiles.put(leaveProfile); payload.put("leaveProfiles", leaveProfiles)
            holidayProfile.put("_id", holidayProfileId)
            holidayProfile.put("version", holidayVersion)
            val holidayProfiles = JSONArray(); holidayProfiles.put(holidayProfile); payload.put("holidayProfiles", holidayProfiles)
            workdayProfile.put("_id", workdayProfileId)
            workdayProfile.put("version", workdayVersion)
            val workdayProfiles = JSONArray(); workdayProfiles.put(workdayProfile); payload.put("workdayProfiles", workdayProfiles)
            // The fixed fields are "server" logic, "pending" status, version 1, and applied_on
            // formatted as dd-MM-yyyy HH:mm:ss from the current time.
            payload.put("logic", "server")
            payload.put("user_id", accountDetails.optString("userId"))
            payload.put("accountId", accountDetails.optString("accountId"))
            payload.put("leave_reason", input.getString("leave_reason"))
            payload.put("applied_from", input.optJSONObject("applied_from"))
            payload.put("applied_to", input.optJSONObject("applied_to"))
            payload.put("duration", input.getString("duration").toFloat())
            payload.put("status", "pending")
            payload.put("version", 1)
            payload.put("applied_on", appliedDate)
            val wrapper = JSONObject()
            wrapper.put("url", AppConstants.websiteUrl + "leave/apply-leaves/")
            wrapper.put("data", payload)
            return wrapper
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Returns null when the cache has no array for the key or its first element is not an object.
     */
    private fun firstCachedProfile(key: String): JSONObject? =
        DataCache.getJsonArray(applicationContext, "${key}_$accountId")?.optJSONObject(0)

    /**
     * Kept in memory for applyTopLeaveTakers and written to the database in the background under
     * the accountId given at construction.
     */
    fun saveTopLeaveTakers(data: JSONArray) {
        topLeaveTakersData = data
        TopLeaveTakersSaveTask(applicationContext, accountId).execute(data)
    }

    /**
     * "leave_by_date" holds the JSON text of an array of single-key objects, each mapping a date
     * to its "first", "second" and "full" slot texts. Text that cannot be parsed throws
     * NullPointerException, while a missing key gives an empty "data" array. The result is
     * {"type": "on_leave", "data": flattened slots, "leaveData", "user_profile_data"}.
     */
    fun buildOnLeaveItem(leaveWrapper: JSONObject): JSONObject {
        val result = JSONObject()
        val dateArray = JSONArray()
        if (leaveWrapper.has("leave_by_date")) {
            val leaveByDate =
                AppHelper.parseJsonArray(leaveWrapper.optString("leave_by_date"))
                    ?: throw NullPointerException()
            for (i in 0 until leaveByDate.length()) {
                val entry = leaveByDate.optJSONObject(i)
                dateArray.put(buildDayLeave(entry))
            }
        }
        val flattened = expandLeaveDays(dateArray)
        AppHelper.putJsonValue(result, "type", "on_leave")
        AppHelper.putJsonValue(result, "data", flattened)
        AppHelper.putJsonValue(result, "leaveData", leaveWrapper.optJSONObject("on_leave_users") as Any?)
        AppHelper.putJsonValue(result, "user_profile_data", leaveWrapper.optJSONObject("on_leave_user_data") as Any?)
        return result
    }

    /**
     * The reply goes to LeaveCancelCallback. The request must contain a "data" object, because its
     * "_id" is read and passed to the task next to the account id.
     */
    private fun fetchLeaveFromResult(updateRequest: JSONObject) {
        val leaveTaskCallback = LeaveCancelCallback(this)
        ServerRequestTask(
            applicationContext,
            leaveTaskCallback,
            2,
            updateRequest.optJSONObject("data").optString("_id"),
            accountDetails.optString("accountId")
        ).execute(updateRequest)
    }

    /**
     * The on-leave row is added only when its list is non-empty, whereas the holiday and
     * request-card rows are added even when empty. Any other type adds nothing.
     */
    private fun addLandingItems(sourceArray: JSONArray?, items: MutableList<LandingItemModel>, type: String) {
        if (type == "on_leave_users") {
            val listType = LeaveCardTypeToken().type
            val data = gson.fromJson<ArrayList<BaseData>>(sourceArray.toString(), listType)
            if (data.size != 0) items.add(LandingItemModel("on_leave_users", data))
        }
        if (type == "upcomingHolidays") {
            val listType = HolidayListToken().type
            val data = gson.fromJson<ArrayList<BaseData>>(sourceArray.toString(), listType)
            items.add(LandingItemModel("upcomingHolidays", data))
        }
        if (type == "requestCards") {
            val listType = RequestCardListToken().type
            val data = gson.fromJson<ArrayList<BaseData>>(sourceArray.toString(), listType)
            items.add(LandingItemModel("requestCards", data))
        }
    }

    /**
     * The landing fragment's refresh indicator is switched on before the request. Only the
     * fragment can switch it off, and the reply goes to DashboardFetchCallback.
     */
    private fun refreshLandingData(wrapper: JSONObject) {
        landingFragment?.getSwipeRefresh()?.isRefreshing = true
        HttpRequestTask(
            applicationContext, DashboardFetchCallback(this), 2,
            accountId
        ).execute(wrapper)
    }

    /**
     * Parses on-leave users, leave balances, top leave takers, holidays
     * and request cards into the landingItems list.
     */
    fun populateFromResponse(
        body: JSONObject, balances: JSONArray, takers: JSONArray,
        cards: JSONArray, holidays: JSONArray
    ) {
        val onLeaveItem = buildOnLeaveItem(body)
        val viewPagerItems = ArrayList<BaseData>()
        val items = ArrayList<LandingItemModel>()
        // Row order is on-leave users (only when non-empty), then the pager, then holidays, then
        // request cards. updateOnLeaveList relies on the on-leave row sitting at index 0.
        addLandingItems(onLeaveItem.optJSONArray("data"), items, "on_leave_users")
        val balanceObjList = gson.fromJson<List<BaseData>>(
            balances.toString(), leaveBalanceType
        )
        // The balance page is always added, even for an empty array. The top-leave-takers page is
        // added only when takers is non-empty.
        viewPagerItems.add(ViewPagerItem("leave_balance", balanceObjList.toMutableList()))
        if (takers.length() > 0) {
            val listType = TopLeaveTakerListToken().type
            val list = gson.fromJson<List<BaseData>>(takers.toString(), listType)
            viewPagerItems.add(ViewPagerItem("top_leave_takers", list.toMutableList()))
        }
        items.add(LandingItemModel("viewPager", viewPagerItems))
        val cardsItem = JSONObject()
        AppHelper.putJsonValue(cardsItem, "type", "upcomingHolidays")
        AppHelper.putJsonValue(cardsItem, "data", holidays)
        addLandingItems(holidays, items, "upcomingHolidays")
        val requestsItem = JSONObject()
        AppHelper.putJsonValue(requestsItem, "type", "requestCards")
        AppHelper.putJsonValue(requestsItem, "data", cards)
        addLandingItems(cards, items, "requestCards")
        // The list is swapped in only after every row has parsed, so an exception earlier leaves
        // the previous rows in place.
        landingItems = items
        Log.i("debug1", "coredata is set")
    }

    /**
     * The first key of the entry is the date, which Joda's LocalDate.parse reads in ISO form and
     * rejects with an exception otherwise. Each half is JSON text, and text that is missing or
     * cannot be parsed becomes an empty array.
     */
    private fun buildDayLeave(entry: JSONObject): JSONObject {
        val date = entry.keys().next()
        val localDate = LocalDate.parse(date)
        var slots = JSONArray()
        var firstHalf = JSONArray()
        var secondHalf = JSONArray()
        val system = entry.optJSONObject(date)
        if (system.has("first")) firstHalf = AppHelper.parseJsonArray(system.optString("first")) ?: JSONArray()
        if (system.has("second")) secondHalf = AppHelper.parseJsonArray(system.optString("second")) ?: JSONArray()
        if (system.has("full")) slots = AppHelper.parseJsonArray(system.optString("full")) ?: JSONArray()
        return buildLeaveDates(localDate, firstHalf, secondHalf, slots)
    }

    /**
     * Places the three values under keys chosen by the caller.
     */
    fun buildLeaveWrapper(
        leaveTypes: JSONObject, leaveData: JSONObject,
        userObj: JSONArray, owners: String, root: String, userData: String
    ): JSONObject {
        val result = JSONObject()
        AppHelper.putJsonValue(result, owners, leaveTypes as Any)
        AppHelper.putJsonValue(result, root, leaveData as Any)
        AppHelper.putJsonValue(result, userData, userObj)
        return result
    }

    /**
     * The data's temp_id, which is the uuid set in onActivityResult, is passed as the task's id,
     * and the reply goes to LeaveApplyCallback.
     */
    fun submitLeave(postdata: JSONObject, wasBalanceUpdate: Boolean) {
        val data = AppHelper.parseJsonObject(postdata.optJSONObject("data").optString("type"))
        if (!wasBalanceUpdate) AppHelper.putJsonValue(data, "duration", postdata.optJSONObject("data").optDouble("duration"))
        val leaveTaskWrapperCallback = LeaveApplyCallback(this)
        ServerRequestTask(
            applicationContext,
            leaveTaskWrapperCallback,
            2,
            postdata.optJSONObject("data").optString("temp_id"),
            accountDetails.optString("accountId")
        ).execute(postdata)
    }

    /**
     * Starts the apply screen with request code 1, so its result is handled in onActivityResult.
     * The screen receives accountDetails as text, mode "apply" and the shortcut flag.
     */
    fun openApplyLeave(isFromShortcut: Boolean = false) {
        val intent = Intent(this, ApplyLeaveActivity::class.java)
        intent.putExtra("accountDetailsDto", accountDetails.toString())
        intent.putExtra("mode", "apply")
        intent.putExtra("apply_leave_shortcut", isFromShortcut)
        startActivityForResult(intent, 1)
        overridePendingTransition(R.anim.apply_forward_up_animation_activity2, R.anim.apply_forward_down)
    }

    /**
     * A matching balance entry, found by id, is replaced by balanceObj and the whole page is saved
     * again. A null balanceObj skips the balance step but still updates the cards. On a
     * request-cards row, usedDays is added to the card whose type equals type, so a value of 3
     * with usedDays 2 becomes 5, and a negative usedDays lowers it. The adapter is notified once
     * at the end.
     */
    fun notifyBalanceChanged(balanceObj: LeaveBalanceObj?, type: String, usedDays: Int) {
        for (i in landingItems.indices) {
            if (landingItems[i].type == "viewPager" && balanceObj != null) {
                val items = landingItems[i].data
                for (j in items.indices) {
                    val item = items[j] as ViewPagerItem
                    if (item.type == "leave_balance") {
                        for (k in item.data.indices) {
                            val obj = item.data[k] as LeaveBalanceObj
                            if (obj.id == balanceObj.id) {
                                val balanceList: MutableList<BaseData> = (landingItems[i].data[j] as ViewPagerItem).data
                                balanceList[k] = balanceObj
                                val newBalance = Gson().toJsonTree(balanceList, leaveBalanceType)
                                LeaveBalanceSaveTask(applicationContext)
                                    .execute(JSONArray(newBalance.getAsJsonArray().toString()))
                                break
                            }
                        }
                    }
                }
            }
            if (landingItems[i].type == "requestCards") {
                val items = landingItems[i].data
                for (j in items.indices) {
                    val item = items[j] as RequestCardModel
                    if (item.type == "My Request" && type == "My Request") {
                        val currentValue = (landingItems[i].data[j] as RequestCardModel).value
                        val updatedValue = currentValue + usedDays
                        (landingItems[i].data[j] as RequestCardModel).value = updatedValue
                        break
                    }
                    if (item.type == "Team's Request" && type == "Team's Request") {
                        val currentValue = (landingItems[i].data[j] as RequestCardModel).value
                        val updatedValue = currentValue + usedDays
                        (landingItems[i].data[j] as RequestCardModel).value = updatedValue
                        break
                    }
                }
            }
        }
        landingFragment?.getLeaveAdapter()?.notifyDataSetChanged()
    }

    /**
     * The raw response is stored in the database, while the in-memory cache keeps the flattened
     * item from buildOnLeaveItem.
     */
    fun saveUsersOnLeave(data: JSONObject) {
        dbTools.saveUsersOnLeave(DataCache.getCurrentAccountId(application), data.toString())
        val item = buildOnLeaveItem(data)
        usersOnLeaveCache = item
    }

    /**
     * Maps a screen type to a new fragment. "leave_balance" sets arguments only when data is
     * non-null, while the other types that take arguments set them as given. currentFragment keeps
     * its last value, so the toast appears only while no type has matched yet.
     */
    fun showScreen(type: String, data: Bundle?) {
        when (type) {
            "leave_balance" -> {
                currentFragment = AppliedLeaveFragment()
                if (data != null) currentFragment.setArguments(data)
            }

            "ManagerLeaveInbox" -> currentFragment = LeaveInboxFragment()

            "top_leave_takers" -> currentFragment = TopLeaveTakersFragment()

            "holidays" -> currentFragment = HolidaysFragment()

            "on_leave_users_preview" -> currentFragment = UserOnLeaveFragment()

            "UserLeaveInbox" -> {
                currentFragment = AppliedLeavesFragment()
                currentFragment.setArguments(data)
            }

            "cancel_leave_fragment" -> {
                currentFragment = CancelLeaveFragment()
                currentFragment.setArguments(data)
            }

            "Organization" -> {
                currentFragment = TeamMembersFragment()
                currentFragment.setArguments(data)
            }

            "my_team" -> {
                currentFragment = TeamMembersFragment()
                currentFragment.setArguments(data)
            }
        }
        // Tagged fragments are shown with their simple class name, which also adds them to the
        // back stack.
        if (this::currentFragment.isInitialized) {
            showFragment(currentFragment, currentFragment.javaClass.simpleName)
        } else {
            Toast.makeText(
                applicationContext,
                getString(R.string.incorrect_option_selected), Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * isAtLeast(INITIALIZED) is true in every state except DESTROYED, so the transaction is
     * committed whenever the activity is not destroyed and the fragment manager has not saved its
     * state. Committing after the state is saved would throw IllegalStateException. Without a tag
     * the fragment replaces the container and is not added to the back stack.
     */
    fun showFragment(fragment: Fragment, tag: String? = null) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) ||
            lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)
        ) {
            if (!this.supportFragmentManager.isStateSaved()) {
                if (tag == null) {
                    fragmentTransaction.replace(R.id.fragment_preview, fragment)
                } else {
                    fragmentTransaction.replace(R.id.fragment_preview, fragment, tag)
                    fragmentTransaction.addToBackStack(tag)
                }
            }
        }
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) ||
            lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)
        ) {
            if (!this.supportFragmentManager.isStateSaved()) {
                fragmentTransaction.commit()
            }
        }
    }

    /**
     * Only non-empty halves are added, under the key names that expandLeaveDays reads.
     */
    private fun buildLeaveDates(
        date: LocalDate, first: JSONArray, second: JSONArray, full: JSONArray
    ): JSONObject {
        val entry = JSONObject()
        AppHelper.putJsonValue(entry, "date", date)
        if (first.length() > 0) AppHelper.putJsonValue(entry, "firstHalf", first)
        if (second.length() > 0) AppHelper.putJsonValue(entry, "secondHalf", second)
        if (full.length() > 0) AppHelper.putJsonValue(entry, "fullDay", full)
        return entry
    }

    /**
     * Kept in memory and saved in the background.
     */
    fun setLeaveBalance(data: JSONArray) {
        leaveBalanceData = data
        LeaveBalanceSaveTask(applicationContext).execute(data)
    }

    /**
     * The reply goes to CompOffActionCallback together with the action, which onActivityResult
     * used to pick the endpoint.
     */
    private fun submitLeaveAction(postdata: JSONObject, action: String) {
        val compOffCallback = CompOffActionCallback(this, action)
        ServerRequestTask(
            applicationContext,
            compOffCallback,
            2,
            postdata.optJSONObject("data").optString("temp_id"),
            accountDetails.optString("accountId")
        ).execute(postdata)
    }

    /**
     * Also writes reject_reason into the caller's leaveData. The result is {"url": update-leave,
     * "data": {"leaves": [{leave_id, version, status, reject_reason}], user_id, accountId}}, where
     * version is sent as text.
     */
    fun buildLeaveUpdateRequest(
        leaveData: JSONObject, status: String?, reason: String?
    ): JSONObject {
        val leaves = JSONArray()
        val data = JSONObject()
        val leave = JSONObject()
        val result = JSONObject()
        AppHelper.putJsonValue(leaveData, "reject_reason", reason)
        AppHelper.putJsonValue(leave, "leave_id", leaveData.optString("_id"))
        AppHelper.putJsonValue(leave, "version", leaveData.optString("version"))
        AppHelper.putJsonValue(leave, "status", status)
        AppHelper.putJsonValue(leave, "reject_reason", reason)
        leaves.put(leave)
        AppHelper.putJsonValue(data, "leaves", leaves)
        AppHelper.putJsonValue(data, "user_id", accountDetails.optString("userId"))
        AppHelper.putJsonValue(data, "accountId", accountDetails.optString("accountId"))
        AppHelper.putJsonValue(result, "url", AppConstants.websiteUrl + "leave/update-leave/")
        AppHelper.putJsonValue(result, "data", data as Any)
        return result
    }

    /**
     * An empty list removes the on-leave row only when it is at index 0, then refreshes the whole
     * adapter after 100 ms. Otherwise every on-leave row gets the new list with an item-changed
     * notice, or a new row is inserted at 0 when none exists.
     */
    fun updateOnLeaveList(leaveCards: ArrayList<LeaveCardData>) {
        var teamUpdated = false
        if (leaveCards.size == 0) {
            if (landingItems.size > 0 && landingItems[0].type == "on_leave_users") {
                landingItems.removeAt(0)
            }
            Handler().postDelayed(DataSetChangedRunnable(this), 100)
        } else {
            for (i in landingItems.indices) {
                if (landingItems[i].type == "on_leave_users") {
                    val item = landingItems[i]
                    // The row shares the caller's list object instead of copying it.
                    item.data = leaveCards as ArrayList<BaseData>
                    Handler().postDelayed(ItemChangedAtPositionRunnable(this, i), 100)
                    teamUpdated = true
                }
            }
            if (!teamUpdated) {
                landingItems.add(0, LandingItemModel("on_leave_users", leaveCards as ArrayList<BaseData>))
                Handler().postDelayed(NotifyFirstItemRunnable(this), 100)
            }
        }
        ExtractedDataLazy(this)
    }

    fun getLandingFragment(): LeaveLandingFragment? {
        return landingFragment
    }

    fun getLeaveViewModel(): LeaveViewModel? {
        return viewModel
    }

    fun getGson(): Gson {
        return gson
    }

    /**
     * Inner class, so it reads and refreshes the activity's current fragment.
     */
    inner class LeaveActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.leave.LEAVE_ACTION") {
                // A team-member update reloads the landing data, refreshes the team fragment if it
                // is shown, and returns. Any other action first refreshes an applied-leaves or
                // manager-inbox fragment, then reloads the landing data.
                if (intent.getStringExtra("type") != null && intent.getStringExtra("type") == "update_team_member") {
                    loadLandingData()
                    if (this@LeaveLandingActivity::currentFragment.isInitialized && currentFragment is TeamMembersFragment) {
                        (currentFragment as TeamMembersFragment).refreshData()
                    }
                    return
                } else if (this@LeaveLandingActivity::currentFragment.isInitialized && currentFragment is AppliedLeavesFragment) {
                    (currentFragment as AppliedLeavesFragment).refreshData()
                } else if (this@LeaveLandingActivity::currentFragment.isInitialized && currentFragment is LeaveInboxFragment) {
                    (currentFragment as LeaveInboxFragment).fetchLeavesFromServer()
                }
                loadLandingData()
            }
        }
    }

    /**
     * Stores only the first array passed, under the account id from DataCache rather than a
     * caller-supplied one.
     */
    class LeaveBalanceSaveTask(private val context: Context) :
        AsyncTask<JSONArray, Void, Void>() {
        override fun doInBackground(vararg data: JSONArray): Void? {
            val db = DatabaseHelper.getInstance(context)
            db.insertLeaveBalance(data[0], DataCache.getCurrentAccountId(context))
            return null
        }
    }

    /**
     * The account id is fixed when the task is constructed.
     */
    class TopLeaveTakersSaveTask(
        private val context: Context,
        private val accountId: String
    ) : AsyncTask<JSONArray, Void?, Void?>() {
        override fun doInBackground(vararg data: JSONArray): Void? {
            val db = DatabaseHelper.getInstance(context)
            db.saveTopLeaveTakers(accountId, data[0].toString())
            return null
        }
    }

    /**
     * Holds the activity weakly, so a destroyed activity can be collected while the task runs.
     */
    class ManagerInboxSaveTask(
        leaveActivity: LeaveLandingActivity,
        private val listener: Callback?
    ) : AsyncTask<JSONArray, Void, Void>() {
        private val activityRef = WeakReference(leaveActivity)

        override fun doInBackground(vararg data: JSONArray): Void? {
            // The insert is skipped once the activity is gone or finishing, but onPostExecute
            // still calls the listener.
            if (activityRef.get() != null && !activityRef.get()!!.isFinishing) {
                val db = DatabaseHelper.getInstance(activityRef.get()!!.applicationContext)
                db.insertLeaveData(
                    data[0], "ManagerLeaveInbox",
                    activityRef.get()!!.accountDetails.optString("accountId")
                )
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            listener?.onComplete()
        }
    }

    /**
     * Writes the first array as the "UserLeaveInbox" rows of the given account.
     */
    class UserInboxSaveTask(
        private val context: Context, private val accountId: String
    ) : AsyncTask<JSONArray, Void?, Void?>() {
        override fun doInBackground(vararg data: JSONArray): Void? {
            val db = DatabaseHelper.getInstance(context)
            db.insertLeaveData(data[0], "UserLeaveInbox", accountId)
            return null
        }
    }

    companion object {

    }
}
