/*
 * Opens the new-post screen as feedback. The host's account details go as JSON text under
 * accountDetailsDto, and isFeedback is set to true. The cast throws unless the host is
 * CalronoLandingFragmentActivity.
 */
package mobi.calrono.app.myday

import android.content.Intent
import android.view.View
import mobi.calrono.app.feeds.NewPost
import mobi.calrono.app.landing.CalronoLandingFragmentActivity

class FeedbackClickListener(private val fragment: MoreFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val launchIntent = Intent(fragment.context, NewPost::class.java)
        val accountDetails = (fragment.activity as CalronoLandingFragmentActivity).accountDetails
        launchIntent.putExtra("accountDetailsDto", accountDetails.toString())
        launchIntent.putExtra("isFeedback", true)
        fragment.startActivity(launchIntent)
    }
}
