package mobi.calrono.app.myday

import android.content.Intent
import android.view.View
import mobi.calrono.app.feedsV2.AppsListActivity
import mobi.calrono.app.landing.CalronoLandingFragmentActivity

/**
 * Hands the host's account details to AppsListActivity as JSON text under accountDetailsDto. The
 * host must be CalronoLandingFragmentActivity, or the cast throws.
 */
class AppsListClickListener(private val fragment: MoreFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val launchIntent = Intent(fragment.context, AppsListActivity::class.java)
        val accountDetails = (fragment.activity as CalronoLandingFragmentActivity).accountDetails
        launchIntent.putExtra("accountDetailsDto", accountDetails.toString())
        fragment.startActivity(launchIntent)
    }
}
