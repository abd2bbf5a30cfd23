/*
 * Opens MyFeedsActivity with the host's account details as JSON text under accountDetailsDto. The
 * cast throws unless the More screen is hosted by CalronoLandingFragmentActivity.
 */
package mobi.calrono.app.myday

import android.content.Intent
import android.view.View
import mobi.calrono.app.feedsV2.MyFeedsActivity
import mobi.calrono.app.landing.CalronoLandingFragmentActivity

class MyFeedsClickListener (private val fragment: MoreFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val launchIntent = Intent(fragment.context, MyFeedsActivity::class.java)
        val accountDetails = (fragment.activity as CalronoLandingFragmentActivity).accountDetails
        launchIntent.putExtra("accountDetailsDto", accountDetails.toString())
        fragment.startActivity(launchIntent)
    }
}
