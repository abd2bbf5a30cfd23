/*
 * Shows a grid of app entries, each a JSONObject, inside a pull-to-refresh layout hosted by a
 * BaseCalronoActivity. The first onCreateView inflates the layout, builds the adapter from the
 * host and its account details, starts LoadAppsTask and installs the refresh listener. Later calls
 * reuse that same root view. displayApps replaces the adapter's list, and the companion accessors
 * expose the private host, adapter and refresh layout.
 */
package mobi.calrono.app.landing

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import mobi.calrono.app.BaseCalronoActivity
import mobi.calrono.app.svasa.R
import org.json.JSONObject

class AppListFragment : Fragment() {
    private var rootView: View? = null
    private var hostActivity: BaseCalronoActivity? = null
    private var gridView: GridView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var viewCache: HashMap<Any, Any>? = null
    /**
     * Assigned only in the first onCreateView, so reading it earlier, for example through
     * getAppAdapter, throws UninitializedPropertyAccessException.
     */
    private lateinit var appAdapter: AppGridAdapter
    private fun loadAppList() {
        LoadAppsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    fun loadAppDetails() {
        LoadCachedVersionsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept after onDestroyView, so a returning fragment gets the same
        // hierarchy and only a redraw, not a fresh load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_app_list, container, false)
            gridView = rootView?.findViewById(R.id.gridView)
            swipeRefreshLayout = rootView?.findViewById(R.id.swipe_refresh_layout)
            // The fragment must be attached to a BaseCalronoActivity; any other host, or none,
            // makes this cast throw.
            hostActivity = activity as BaseCalronoActivity
            appAdapter = AppGridAdapter(
                hostActivity, hostActivity?.accountDetails.toString()
            )
            gridView?.adapter = appAdapter
            loadAppList()
            swipeRefreshLayout?.setOnRefreshListener(LandingRefreshListener(this))
        } else {
            appAdapter.notifyDataSetChanged()
        }
        return rootView
    }

    fun displayApps(applist: List<JSONObject>) {
        // The list is replaced in place. The catch also absorbs the lateinit error if this runs
        // before onCreateView.
        try {
            appAdapter.apps.clear()
            appAdapter.apps.addAll(applist)
            appAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // Static accessors used by the loading tasks and the refresh listener.
    companion object {
        @JvmStatic
        fun getHostActivity(fragment: AppListFragment): BaseCalronoActivity? {
            return fragment.hostActivity
        }

        @JvmStatic
        fun getAppAdapter(fragment: AppListFragment): AppGridAdapter {
            return fragment.appAdapter
        }

        @JvmStatic
        fun getSwipeRefresh(fragment: AppListFragment): SwipeRefreshLayout? {
            return fragment.swipeRefreshLayout
        }
    }
}
