/*
 * Builds the account's More screen. It shows the current user's picture, name and designations,
 * hides the feed sections when feeds are unavailable, and sets the dashboard entry by access. It
 * also attaches a click listener to each section. The listeners get this fragment, and the
 * companion functions let them open its private dialogs. The view is inflated once and kept, so
 * later onCreateView calls return the same view. onResume refreshes the profile fields each time
 * the screen returns, while observeAccount watches the account's dashboards for as long as the
 * view lives.
 */
package mobi.calrono.app.myday

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import mobi.calrono.app.BaseCalronoActivity
import mobi.calrono.app.ViewIds
import mobi.calrono.app.core.AppHelper
import mobi.calrono.app.core.DataCache
import mobi.calrono.app.feeds.FeedFileUtils
import mobi.calrono.app.feeds.FeedUtils
import mobi.calrono.app.landing.CalronoLandingFragmentActivity
import mobi.calrono.app.myday.utils.InitialsImageLoader
import mobi.calrono.app.room.CalronoDBTools
import mobi.calrono.app.svasa.R
import mobi.calrono.app.util.CircularImageView
import mobi.calrono.app.views.AutoHideTextView
import mobi.calrono.app.views.BoldTextView
import mobi.calrono.app.views.SemiBoldTextView
import mobi.calrono.appsv2.theme.SharedTheme
import org.json.JSONObject

class MoreFragment : Fragment() {
    private var rootView: View? = null
    private var sharedTheme: SharedTheme? = null
    private var accountDetails: JSONObject?=null
    private var landingActivity: CalronoLandingFragmentActivity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only on the first call; after that the kept view is returned, which also serves
        // findCachedView.
        rootView = rootView ?: inflater.inflate(R.layout.fragment_more, container, false)
        accountDetails = AppHelper.buildAccountPayload(activity, DataCache.getString(activity, "currentAccountId"))
        sharedTheme = SharedTheme.getInstance(context, 1)
        // landingActivity stays null under any other host, and the dashboard section then keeps
        // its layout visibility.
        if (activity is CalronoLandingFragmentActivity) {
            landingActivity = activity as CalronoLandingFragmentActivity
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The profile fields are rebuilt on every resume, so changes made on other screens show
        // when the user comes back. Each lookup builds the user tag JSON again for the current
        // account id and reads its owner object.
        requireView().findViewById<CircularImageView>(ViewIds.image).apply {
            loadProfileImage(
                this,
                FeedUtils.buildUserTagJson(activity, FeedUtils.getCurrentAccountId(activity))
                    .optJSONObject("owner")
                    .optString("profile_pic_thumbnail"),
                FeedUtils.buildUserTagJson(activity, FeedUtils.getCurrentAccountId(activity))
                    .optJSONObject("owner")
                    .optString("name"),
                null
            )
        }

        requireView().findViewById<BoldTextView>(ViewIds.name).apply {
            text =
                FeedUtils.buildUserTagJson(activity, FeedUtils.getCurrentAccountId(activity)).optJSONObject("owner")
                    .optString("name")
        }

        requireView().findViewById<AutoHideTextView>(ViewIds.designation).apply {
            text =
                FeedUtils.buildUserTagJson(activity, FeedUtils.getCurrentAccountId(activity)).optJSONObject("owner")
                    .optString("designations")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val channels = listOf("examplecorp")

        // When feeds are unavailable for the host's account, five feed-related sections (channels,
        // events, polls, social, groups) are hidden. Otherwise they keep their layout visibility.
        if (FeedFileUtils.isFeedsUnavailable(context, (activity as BaseCalronoActivity).accountId)) {
            requireView().findViewById<RelativeLayout>(ViewIds.channelSection).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(ViewIds.eventSection).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(ViewIds.pollsSection).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(ViewIds.socialSection).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(ViewIds.groupSection).visibility = View.GONE
        }
        requireView().findViewById<RelativeLayout>(ViewIds.helpSection).visibility =
            if (channels.contains("exampleclient")) View.VISIBLE else View.GONE

        if (landingActivity != null) {
            // The dashboard entry is set either way, so the host's hasDashboardAccess alone
            // decides it.
            if (landingActivity!!.hasDashboardAccess) {
                requireView().findViewById<RelativeLayout>(ViewIds.dashboardSection).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(ViewIds.dashboardSection).visibility = View.GONE
            }
        }

        // This must run after the view exists, because observeAccount uses viewLifecycleOwner,
        // which throws before onCreateView has returned a view.
        observeAccount()

        // Each listener holds this fragment, which it uses for context, the host's account details
        // and startActivity.
        requireView().findViewById<SemiBoldTextView>(ViewIds.logout_textView).setOnClickListener(LogoutClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.messageSection).setOnClickListener(MessagesClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.aboutSection).setOnClickListener(AboutClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.feedbackSection).setOnClickListener(FeedbackClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.helpSection).setOnClickListener(HelpClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.webloginSection).setOnClickListener(WebLoginClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.socialSection).setOnClickListener(MyFeedsClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.channelSection).setOnClickListener(ChannelsClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.dashboardSection).setOnClickListener(OpenDashboardClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.groupSection).setOnClickListener(GroupsClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.eventSection).setOnClickListener(EventsClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.pollsSection).setOnClickListener(PollsClickListener(this))
        requireView().findViewById<RelativeLayout>(ViewIds.appsSection).setOnClickListener(AppsListClickListener(this))
    }

    /**
     * The host is cast without a check, so this screen must live in
     * CalronoLandingFragmentActivity. The observer is tied to this fragment and watches that
     * account's dashboards.
     */
    private fun observeAccount() {
        (activity as CalronoLandingFragmentActivity).let {
            // The observer is bound to viewLifecycleOwner, so updates stop when the view is
            // destroyed and start again when a new view observes.
            CalronoDBTools.getInstance(context)
                .getDashboardDao().queryDashboards(it.accountId)
                .observe(viewLifecycleOwner, DashboardObserver<Any>(this))
        }
    }


    private fun showErrorDialog(details: JSONObject) {
        val name = details.optString("name")
        // With the null fallback, a missing accountId reaches AttendanceClickListener as null
        // rather than as an empty string.
        val accountId = details.optString("accountId", null)
        // The name is appended with no separator, so errorMessage "Open attendance for " and name
        // "Sales" give "Open attendance for Sales".
        val message = details.optString("errorMessage")+name
        FeedUtils.showDialogWithCancel(
            activity, message, R.drawable.icon_logout_header,
            ContextCompat.getColor(context!!, R.color.logout_header),
            AttendanceClickListener(this, accountId),
            getString(R.string.cancel),
            getString(R.string.open_attendance)
        )
    }

    private fun showCompleteTripWarning(details: JSONObject) {
        // A missing key gives an empty string here, as it does for _id and accountName.
        val accountId = details.optString("accountId")
        val recordId = details.optString("_id")
        val accountName = details.optString("accountName")

        // The account name is appended directly after the warning text.
        val message = activity?.getString(R.string.complete_the_trip_warning) + accountName
        FeedUtils.showDialogWithCancel(
            activity, message, R.drawable.icon_logout_header,
            ContextCompat.getColor(context!!, R.color.logout_header),
            OpenTripMeterClickListener(this, accountId, recordId),
            getString(R.string.cancel),
            getString(R.string.open_trip_meter)
        )
    }

    private fun showLogoutDialog() {
        val message = activity?.getString(R.string.sure_to_logout)
        // This dialog passes null for the cancel label and uses the logout string as the action
        // label, which triggers StopAttendanceClickListener.
        FeedUtils.showDialogWithCancel(
            activity, message, R.drawable.icon_logout_header,
            ContextCompat.getColor(context!!, R.color.logout_header),
            StopAttendanceClickListener(this), null, activity?.getString(R.string.logout)
        )
    }

    private fun loadProfileImage(
        imageView: ImageView, image: String?, letter: String?, uid: String?
    ) {
        // onResume passes uid as null, so only the image URL and the name reach the loader.
        InitialsImageLoader.loadImageOrInitials(imageView, image, letter, uid)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Looks up the view in the kept root view. It returns null before the first inflation or when
     * the id is absent.
     */
    fun findCachedView(id: Int): View? {
        return rootView?.findViewById(id)
    }

    // Entry points used by this screen's click listeners and observers to reach the private dialogs
    companion object {
        /**
         * Opens the logout confirmation on the given fragment.
         */
        @JvmStatic
        fun logoutFrom(fragment: MoreFragment) {
            fragment.showLogoutDialog()
        }

        /**
         * Shows the complete-trip warning for details.
         */
        @JvmStatic
        fun warnToCompleteTrip(fragment: MoreFragment, details: JSONObject) {
            fragment.showCompleteTripWarning(details)
        }

        @JvmStatic
        fun onErrorDialogRequested(fragment: MoreFragment, details: JSONObject) {
            fragment.showErrorDialog(details)
        }
    }
}
