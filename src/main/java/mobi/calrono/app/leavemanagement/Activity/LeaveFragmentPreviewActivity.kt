/*
 * Hosts one leave-management fragment, chosen by the required "screen" intent extra. onCreate sets
 * profileMode for two screen types, picks the matching toolbar, themes it, opens the fragment and,
 * in profile mode, fills the header from the "user_profile_data" parcelable. onActivityResult
 * sends leave status updates to the server through ServerRequestTask, and onBackPressed reports
 * whether a leave changed.
 */
package mobi.calrono.app.leavemanagement.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import mobi.calrono.app.CalronoAccountsBaseActivity
import mobi.calrono.app.core.AppConstants
import mobi.calrono.app.core.AppHelper
import mobi.calrono.app.core.NetworkUtils
import mobi.calrono.app.feeds.FeedUtils
import mobi.calrono.app.feeds.ServerRequestTask
import mobi.calrono.app.leavemanagement.Fragment.AppliedLeaveFragment
import mobi.calrono.app.leavemanagement.Fragment.CancelLeaveFragment
import mobi.calrono.app.leavemanagement.Fragment.HolidaysFragment
import mobi.calrono.app.leavemanagement.Fragment.LeaveInboxFragment
import mobi.calrono.app.leavemanagement.Fragment.TeamMembersFragment
import mobi.calrono.app.leavemanagement.Fragment.TopLeaveTakersFragment
import mobi.calrono.app.leavemanagement.Fragment.UserOnLeaveFragment
import mobi.calrono.app.leavemanagement.LeaveTabsFragment
import mobi.calrono.app.leavemanagement.model.UserProfile
import mobi.calrono.app.leavemanagement.viewmodel.LeaveViewModel
import mobi.calrono.app.svasa.R
import mobi.calrono.appsv2.ToolbarStyler
import mobi.calrono.appsv2.theme.TealTheme
import org.json.JSONArray
import org.json.JSONObject

class LeaveFragmentPreviewActivity : CalronoAccountsBaseActivity() {
    /**
     * Set only by openScreen and only for a recognised screen type; openScreen checks
     * isInitialized before using it.
     */
    lateinit var currentFragment: Fragment
    /**
     * True only for "individual_details" and "cancel_leave_fragment", which use the profile
     * toolbar and the user's name and designation instead of a title.
     */
    private var profileMode = false
    private var userProfile: UserProfile? = null
    lateinit var screenType: String
    lateinit var viewModel: LeaveViewModel
    private var leaveUpdated = false
    private var title = ""
    /**
     * Matched in onActivityResult for inbox approve/reject results; the other result code handled
     * there is the literal 4.
     */
    private val requestCode = 1
    lateinit var leaveAppTheme: TealTheme
    private lateinit var toolbar: Toolbar
    /**
     * These views are assigned only in the profile branch of setupToolbar, so they may be read
     * only when profileMode is true.
     */
    lateinit var profile_image: View
    lateinit var reporteeName: TextView
    lateinit var reporteeDesignation: TextView
    lateinit var layout: View

    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragment_preview, fragment)
        // commit is asynchronous, so the fragment is attached on a later main-thread pass, not
        // before this method returns.
        fragmentTransaction.commit()
    }

    private fun setToolbarTitle(title: String) {
        actionBarHelper.setTitleStyled(title)
    }

    private fun openScreen(screenType: String) {
        // An unknown screen string matches nothing and leaves currentFragment unset.
        // "individual_details" sets no title because profile mode shows a blank one.
        when (screenType) {
            "leave_balance" -> {
                currentFragment = AppliedLeaveFragment()
                title = getString(R.string.my_leave_details)
            }
            "ManagerLeaveInbox" -> {
                currentFragment = LeaveInboxFragment()
                title = getString(R.string.approvals)
                // actionBarHelper already exists here because onCreate calls initTheme before
                // openScreen.
                setToolbarTitle(getString(R.string.approvals))
            }
            "top_leave_takers" -> {
                title = getString(R.string.top_leave_takers)
                currentFragment = TopLeaveTakersFragment()
            }
            "holidays" -> {
                title = getString(R.string.holidays)
                currentFragment = HolidaysFragment()
            }
            "on_leave_users_preview" -> {
                title = getString(R.string.on_leave)
                currentFragment = UserOnLeaveFragment()
            }
            "individual_details" -> {
                currentFragment = LeaveTabsFragment()
            }
            "cancel_leave_fragment" -> {
                title = getString(R.string.leave)
                currentFragment = CancelLeaveFragment()
                // The "data" bundle from the launching intent becomes the cancel fragment's
                // arguments.
                if (intent.getBundleExtra("data") != null) {
                    currentFragment.arguments = intent.getBundleExtra("data")
                }
            }
            "my_team" -> {
                currentFragment = TeamMembersFragment()
                title = getString(R.string.my_tab_team)
            }
        }
        // For example, a "screen" of "foo" shows the toast, attaches no fragment and leaves the
        // activity open and empty.
        if (::currentFragment.isInitialized) {
            replaceFragment(currentFragment)
        } else {
            Toast.makeText(applicationContext, getString(R.string.incorrect_option_selected), Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupToolbar() {
        if (profileMode) {
            toolbar = findViewById(R.id.profile_toolbar)
            setSupportActionBar(toolbar)
            toolbar.visibility = View.VISIBLE
            profile_image = findViewById(R.id.rl_userProfile)

            // In profile mode the plain toolbar's title is cleared and its container is hidden in
            // favour of the profile header.
            findViewById<Toolbar>(R.id.tool_bar).title = ""
            findViewById<View>(R.id.leave_toolbar).visibility = View.GONE
            findViewById<View>(R.id.profile_toolbar_layout).visibility = View.VISIBLE
            reporteeName = findViewById(R.id.reportee_name)
            reporteeDesignation = findViewById(R.id.reportee_designation)
        } else {
            findViewById<View>(R.id.leave_toolbar).visibility = View.VISIBLE
            toolbar = findViewById(R.id.tool_bar)
            setSupportActionBar(toolbar)
            toolbar.visibility = View.VISIBLE
            findViewById<View>(R.id.profile_toolbar_layout).visibility = View.GONE
        }
    }

    private fun loadUserProfile() {
        // This throws if the intent has no extras. If the parcelable is missing, the view model
        // receives null and the name fields are set to null.
        userProfile = intent.extras!!.getParcelable("user_profile_data")
        viewModel.setProfile(userProfile)
        // The profile is serialised to JSON with Gson because bindProfilePic takes a JSONObject.
        FeedUtils.bindProfilePic(profile_image, JSONObject(Gson().toJson(userProfile).toString()))
        reporteeName.text = userProfile?.name
        reporteeDesignation.text = userProfile?.designations
    }

    fun setLeaveUpdated(leaveUpdated: Boolean) {
        // The stored flag is returned to the caller in onBackPressed as "leave_updated".
        this.leaveUpdated = leaveUpdated
    }


    /**
     * Needs toolbar, which setupToolbar assigns, so it must run after it. It replaces the
     * inherited actionBarHelper with one styled by the teal theme.
     */
    fun initTheme() {
        actionBarHelper = ToolbarStyler(toolbar, leaveAppTheme)
        setStatusAndNavBarColor(leaveAppTheme.surfaceColor)
        actionBarHelper.setNavigationIconTinted(
            ContextCompat.getDrawable(
                this, R.drawable.icon_back
            )
        )

        actionBarHelper.setNavigationClickListener(BackPressClickListener(this))
    }


    override fun onActivityResult(reqCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(reqCode, resultCode, intent)
        // Inbox results are acted on only when the network is connected; otherwise the returned
        // choice is dropped.
        if (reqCode == requestCode && resultCode == Activity.RESULT_OK && NetworkUtils.isNetworkConnected(
                this
            )
        ) {
            val position = intent!!.getIntExtra("adapter_selected_position", -1)
            // A missing "adapter_selected_position" extra defaults to -1 and ends handling here.
            if (position == -1) return
            if (currentFragment is LeaveInboxFragment) {
                val leaveData =
                    (currentFragment as LeaveInboxFragment).adapter.data.optJSONObject(position)
                val status = intent.getStringExtra("status")
                val reason = intent.getStringExtra("reject_reason")
                // The "status" and "reject_reason" extras must be present, and position must index
                // a JSONObject row, or the non-null assertions throw.
                val request = prepareLeaveStatusRequest(leaveData!!, status!!, reason!!)
                // The position goes to LeaveStatusCallback so it can update the same adapter row
                // once the server answers.
                val task = ServerRequestTask(
                    applicationContext, LeaveStatusCallback(this, position), 2, leaveData
                        .optString("_id"), accountDetails.optString("accountId")
                )
                task.execute(request)
            }
        }
        if (reqCode == 4 && resultCode == Activity.RESULT_OK) {
            // Here the returned "data" string is parsed and sent as the whole request, with its
            // "_id" and this activity's accountId; no network check is made.
            val `object` = AppHelper.parseJsonObject(intent?.getStringExtra("data"))
            val leaveStatusUpdater = LeaveStatusUpdater(this)
            val task =
                ServerRequestTask(applicationContext, leaveStatusUpdater, 2, `object`.optString("_id"),accountId)
            task.execute(`object`)
        }
    }

    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra("leave_updated", leaveUpdated)
        // Result code 400, not RESULT_OK, carries the flag back to the caller, and finish is
        // called without the default back handling.
        setResult(400, returnIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.leave_fragment_preview)
        viewModel = ViewModelProviders.of(this).get(LeaveViewModel::class.java)
        // The "screen" extra is required; without it the non-null assertion throws.
        screenType = intent.getStringExtra("screen")!!
        when (screenType) {
            "individual_details" -> profileMode = true
            "cancel_leave_fragment" -> profileMode = true
        }

        // Order matters: setupToolbar assigns the toolbar and profile views that initTheme,
        // openScreen and loadUserProfile use afterwards.
        setupToolbar()
        leaveAppTheme = TealTheme(applicationContext)
        initTheme()
        openScreen(screenType)
        if (profileMode) {
            loadUserProfile()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The title is reapplied whenever the menu is prepared. Profile mode forces it blank since the
     * header views show the user instead.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (profileMode) {
            actionBarHelper.setTitleStyled("")
        } else {
            actionBarHelper.setTitleStyled(title)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Builds {url, data: {leaves: [{leave_id, version, status, reject_reason}], user_id,
     * accountId}} for one leave. It also writes reject_reason into the passed leaveData, so the
     * adapter's row holds the reason too. For example, a row with _id "a1" and version "3",
     * rejected with "clash", gives a single entry {leave_id: "a1", version: "3", status: <status>,
     * reject_reason: "clash"}.
     */
    fun prepareLeaveStatusRequest(
        leaveData: JSONObject,
        status: String,
        reason: String
    ): JSONObject {
        val leavesArray = JSONArray()
        val payload = JSONObject()
        val leave = JSONObject()
        val data = JSONObject()
        AppHelper.putJsonValue(leaveData, "reject_reason", reason)
        AppHelper.putJsonValue(leave, "leave_id", leaveData.optString("_id"))
        AppHelper.putJsonValue(leave, "version", leaveData.optString("version"))
        AppHelper.putJsonValue(leave, "status", status)
        AppHelper.putJsonValue(leave, "reject_reason", reason)
        leavesArray.put(leave)
        AppHelper.putJsonValue(payload, "leaves", leavesArray)
        AppHelper.putJsonValue(payload, "user_id", accountDetails.optString("userId"))
        AppHelper.putJsonValue(payload, "accountId", accountDetails.optString("accountId"))
        // The target is AppConstants.websiteUrl followed by "leave/update-leave/".
        AppHelper.putJsonValue(data, "url", AppConstants.websiteUrl + "leave/update-leave/")
        AppHelper.putJsonValue(data, "data", payload as Any)
        return data
    }

    override fun getScreenName(): String? {
        return null
    }
}
