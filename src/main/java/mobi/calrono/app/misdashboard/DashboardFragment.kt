/*
 * Shows one dashboard as a swipe-to-refresh list whose rows are JSON objects held in
 * DashboardAdapter.jsonItems, loaded and refreshed through DashboardViewModel. The fragment
 * observes the view model's state to drive the spinner and its data to replace the list, and a
 * pull to refresh asks the view model to refetch each section according to its type. A filter
 * result arriving through onActivityResult marks the target row as downloading and starts a
 * LeaderboardFetchTask, whose outcome reaches onDataLoaded or resetDownloadState through the
 * companion's Java entry points. Those methods patch jsonItems in place: a widget section gets one
 * widget swapped, a table gets its rows replaced, and a summary gets its expanded rows rebuilt
 * with expandedSections shifted to match. The loading and refreshing flags are shared by all of
 * these paths, and a swipe is ignored while loading is set.
 */
package mobi.calrono.app.misdashboard

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.crashlytics.android.Crashlytics
import mobi.calrono.app.core.AppConstants
import mobi.calrono.app.core.AppHelper
import mobi.calrono.app.core.NetworkUtils
import mobi.calrono.app.databinding.SwipeRefreshListBinding
import mobi.calrono.app.leaderboard.LeaderboardFetchTask
import mobi.calrono.app.misdashboard.adapters.DashboardAdapter
import mobi.calrono.app.misdashboard.RequestStatus.NetworkState as State
import mobi.calrono.app.misdashboard.rows.WidgetsViewHolder as CriticalItemListViewHolder
import mobi.calrono.app.misdashboard.rows.DashboardViewHolder as DashboardBaseViewHolder
import mobi.calrono.app.misdashboard.rows.ExpandableItemViewHolder
import mobi.calrono.app.misdashboard.rows.GraphViewHolder as GraphItemViewHolder
import mobi.calrono.app.svasa.R
import mobi.calrono.appsv2.theme.DrawableTheme
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Meant to be created through Factory.newInstance, so its ids and name arrive as arguments that
 * onCreate reads back under the same keys.
 */
class DashboardFragment : Fragment() {
    /**
     * A plain field so Java callers can read it; it is also added as dashboardId to the body of
     * every filter request.
     */
    @JvmField
    var dashboardId: String? = null
    /**
     * A swipe to refresh does nothing while this is null or empty.
     */
    private var accountId: String? = null
    @JvmField
    var dashboardName: String? = null
    private lateinit var viewModel: DashboardViewModel
    /**
     * Follows the spinner: set on LOADING and by request starts, cleared together with loading
     * when a request ends.
     */
    @JvmField
    var refreshing = false
    private lateinit var binding: SwipeRefreshListBinding
    private var adapter: DashboardAdapter? = null
    private var handler: Handler? = null
    private var layoutManager: LinearLayoutManager? = null
    lateinit var api: DrawableTheme
    /**
     * Holds the most recent filter request, replaced on each handled result and readable from Java
     * through getPendingTask.
     */
    private var pendingTask: LeaderboardFetchTask? = null
    /**
     * True while a refresh pass or a filter request is running; a further swipe returns at once
     * while it is set. Cleared by the state observer on FAILED or LOADED, by resetDownloadState
     * and by onDataLoaded.
     */
    @JvmField
    var loading = false
    /**
     * Keeps the first binding across view re-creations, so the views and the adapter are set up
     * only once per fragment instance and the existing rows survive.
     */
    private var bindingInflated: Boolean = false
    private var userId: String? = null

    companion object Factory {
        /**
         * One map shared by every instance in the process; in this file it is only handed out
         * through getCache and never filled.
         */
        val dataCache = HashMap<String, JSONArray>()

        /**
         * The argument keys written here must match the ones onCreate reads; any mismatch leaves
         * the field null.
         */
        fun newInstance(dashboardId: String, accountId: String, dashboardName: String, userId: String): DashboardFragment {
            val fragment = DashboardFragment()
            val args = Bundle()
            args.putString("dashboardID", dashboardId)
            args.putString("accountId", accountId)
            args.putString("dashboard_name", dashboardName)
            args.putString("user_id", userId)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun toTableObject(tableObject: JSONObject) : JSONObject {
            val result = JSONObject()
            try {
                result.put("headers", tableObject.optJSONArray("headers"))
                result.put("name", tableObject.optString("name"))
                result.put("sub_name", tableObject.optString("sub_name"))
                result.put("app_id", tableObject.optString("app_id"))
                result.put("frequency", tableObject.optString("frequency"))
                result.put("frequency_applicable", tableObject.optString("frequency_applicable"))
                result.put("_id", tableObject.optString("_id"))
                result.put("type", "table")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return result
        }

        // Reached from the listener classes written in Java (DashboardRequestCallback,
        // WidgetListObserver, StateObserver, SwipeRefreshListener, ...).
        @JvmStatic fun getBinding(fragment: DashboardFragment) = fragment.binding
        @JvmStatic fun getAdapter(fragment: DashboardFragment) = fragment.adapter
        @JvmStatic fun getViewModel(fragment: DashboardFragment) = fragment.viewModel
        @JvmStatic fun getPendingTask(fragment: DashboardFragment) = fragment.pendingTask
        @JvmStatic fun getLayoutManager(fragment: DashboardFragment) = fragment.layoutManager
        @JvmStatic fun getCache() = dataCache
        @JvmStatic fun convertToTable(tableObject: JSONObject) = toTableObject(tableObject)
        @JvmStatic fun createWidgetObject(fragment: DashboardFragment, data: JSONObject?, type: String) =
                fragment.buildWidgetObject(data, type)
        /**
         * The success and failure outcomes of a filter request land in onDataLoaded and
         * resetDownloadState with the same positions and type that handleResult started with.
         */
        @JvmStatic fun forwardResult(fragment: DashboardFragment, data: JSONObject, response: JSONObject,
                                     viewHolderPosition: Int, position: Int, type: String) =
                fragment.onDataLoaded(data, response, viewHolderPosition, position, type)
        @JvmStatic fun onDownloadFailed(fragment: DashboardFragment, viewHolderPosition: Int, position: Int, type: String) =
                fragment.resetDownloadState(viewHolderPosition, position, type)
    }

    /**
     * Only request code 23 is handled, and its Intent must be non-null or the !! throws; any other
     * code goes only to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            23 -> handleResult(data!!, resultCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardId = arguments?.getString("dashboardID")
        accountId = arguments?.getString("accountId")
        dashboardName = arguments?.getString("dashboard_name")
        userId = arguments?.getString("user_id")
        api = DrawableTheme(context, 1)
        handler = Handler()
        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // lives, including across configuration changes.
        val factory = ViewModelProviders.of(this).get(DashboardViewModel::class.java)
        viewModel = factory
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        if (!bindingInflated) {
            binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.widgets_fragment,
                    container, false) as SwipeRefreshListBinding
            setupViews()
        }
        bindingInflated = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both ids must be in place before loadData and fetchDashboard run; these run on every
        // view creation, so a recreated view refetches.
        viewModel.setAccountId(accountId)
        viewModel.setDashboardId(dashboardId)
        viewModel.loadData()
        viewModel.fetchDashboard()
        viewModel.state?.observe(viewLifecycleOwner, Observer { newState ->
            when (newState?.networkState) {
                State.FAILED -> {
                    binding.swipeRefresh.isRefreshing = false
                    refreshing = false
                    loading = false

                    // After a request ends, the state is reset to null so the same finished value
                    // is not handled again; that null then falls into the empty branch below.
                    if (newState?.networkState != State.LOADING) {
                        viewModel.state?.value = null
                    }
                }
                State.LOADING -> {
                    binding.swipeRefresh.isRefreshing = true
                    refreshing = true
                }
                State.LOADED -> {
                    binding.swipeRefresh.isRefreshing = false
                    refreshing = false
                    loading = false
                    if (newState?.networkState != State.LOADING) {
                        viewModel.state?.value = null
                    }
                }
                null -> {}
            }
        })
        // Incoming data replaces both the raw JSON list and the flattened list, then redraws
        // everything. A dashboard deleted by a push gives null; its page goes with the pager's list.
        viewModel.data?.observe(viewLifecycleOwner, Observer { jsonArray ->
            if (jsonArray == null) return@Observer
            adapter!!.setData(AppHelper.parseJsonArray(jsonArray))
            adapter!!.notifyDataSetChanged()
        })
    }

    private fun setupViews() {
        binding.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        // The adapter starts with an empty array; rows arrive only through the data observer and
        // the result handlers below.
        adapter = DashboardAdapter(JSONArray(), this)
        binding.recyclerView.adapter = adapter
        binding.swipeRefresh.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue)
        // Refetches every section of the current dashboard; without a dashboard structure yet,
        // only the structure is fetched.
        binding.swipeRefresh.setOnRefreshListener {
            if (loading)    return@setOnRefreshListener
            if (accountId.isNullOrEmpty()) return@setOnRefreshListener

            val jsonArray = viewModel.dashboardJson?.value
            // In this branch loading stays false, so the spinner is stopped by the state observer
            // once fetchDashboard reports back.
            if (jsonArray == null || jsonArray.length()==0) {
                viewModel.fetchDashboard()
                return@setOnRefreshListener
            } else loading = true
            binding.swipeRefresh.isRefreshing = true
            refreshing = true
            Log.d("REFRESH", "Refresh being called!!")
            // Each section is refetched by its list index: critical_number and graph by their
            // widgets array, table and workflow by the whole object, table_summary only when it is
            // expanded, and any other type is skipped. For example, [graph, collapsed
            // table_summary, table] sends fetchWidgets for index 0 and fetchTable for index 2.
            for (index in (0 until jsonArray.length())) {
                when (jsonArray.optJSONObject(index).optString("type")) {
                    "critical_number" -> viewModel.fetchWidgets(index,
                            jsonArray.optJSONObject(index).optJSONArray("widgets"))
                    "graph" -> viewModel.fetchWidgets(index,
                            jsonArray.optJSONObject(index).optJSONArray("widgets"))
                    "table_summary" -> {
                        val jsonObject = jsonArray.optJSONObject(index)
                        if (jsonObject.optBoolean("expanded", false))
                            viewModel.fetchTableSummary(index, jsonObject)
                    }
                    "table", "workflow" -> viewModel.fetchTable(index,
                            jsonArray.optJSONObject(index))
                }
            }
            binding.swipeRefresh.isRefreshing = true
        }
    }

    /**
     * After a 100 ms delay, jumps the list to position and then starts a NoSnapSmoothScroller
     * aimed at the same position; context!! throws if the fragment is detached when this is
     * called.
     */
    fun scheduleRefresh(position: Int, folderPosition: Int) {
        val context = context!!
        val task = NoSnapSmoothScroller(this, context)
        handler?.postDelayed({
            task.targetPosition = position
            binding.recyclerView.scrollToPosition(position)
            layoutManager?.startSmoothScroll(task)
        }, 100)
    }


    /**
     * Flags the widget at position inside section folderPosition as downloading in place and has
     * that section's holder redraw it. The cast is unchecked, so an off-screen or different holder
     * throws, and handleResult catches that.
     */
    private fun markDownloading(position: Int, folderPosition: Int) {
        AppHelper.putJsonValue(adapter!!.jsonItems[folderPosition].optJSONArray("widgets")
                .optJSONObject(position), "downloading", true)
        val viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(folderPosition) as DashboardBaseViewHolder
        viewHolder.refreshItem(adapter!!.jsonItems[folderPosition].optJSONArray("widgets"),
                position)
    }

    /**
     * Acts only on RESULT_OK: marks the target row as downloading, builds a request body from the
     * data extra plus dashboardId, and posts it to the dashboard-data URL built from the _id
     * extra. Missing position extras become NO_POSITION, which is -1.
     */
    private fun handleResult(intent: Intent, resultCode: Int) {
        try {
            val viewHolderPosition = intent.getIntExtra("viewHolderPosition", RecyclerView.NO_POSITION)
            val position = intent.getIntExtra("position", RecyclerView.NO_POSITION)
            val type = intent.getStringExtra("type")
            if (resultCode == Activity.RESULT_OK) {
                try {
                    when (type) {
                        "critical_number" -> markDownloading(position, viewHolderPosition)
                        "graph" -> markDownloading(position, viewHolderPosition)
                        "table" -> markItemDownloading(viewHolderPosition)
                        "table_summary" -> markItemDownloading(viewHolderPosition)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The filter chosen on the other screen becomes the request body and is later
                // stored as the filter of the updated row.
                val data = AppHelper.parseJsonObject(intent.getStringExtra("data"))
                AppHelper.putJsonValue(data, "dashboardId", dashboardId)
                val url = AppConstants.websiteUrl +
                        "mis/dashboard-data/"+
                        intent.getStringExtra("_id")+"/"

                val accountId = accountId
                loading = true
                refreshing = true
                // The task is built before the connectivity check, so pendingTask is replaced even
                // when nothing is sent.
                pendingTask = LeaderboardFetchTask(context, 2, DashboardRequestCallback(this, data,
                        viewHolderPosition, position, type))
                val params = JSONObject()
                AppHelper.putJsonValue(params, "accountId", accountId)
                AppHelper.putJsonValue(params, "userId", userId)
                // Offline: the downloading mark is undone and both flags are cleared before
                // returning; resetDownloadState needs a non-null type, so a missing type extra
                // throws here and is caught below.
                if (!NetworkUtils.isConnected(context))  {
                    resetDownloadState(viewHolderPosition, position, type!!)
                    Toast.makeText(context, R.string.no_connectivity, Toast.LENGTH_LONG).show()
                    return
                }
                // Runs on the shared thread pool and receives the URL, the account id and the JSON
                // body as its three arguments.
                pendingTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        url, accountId, data.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.log(Log.getStackTraceString(e))
        }
    }

    /**
     * Undoes the downloading mark set by handleResult and redraws the affected view; widget types
     * do nothing when position is -1. Both flags are cleared for every type unless an exception is
     * thrown first.
     */
    private fun resetDownloadState(viewHolderPosition: Int, position: Int, type: String) {
        try {
            when (type) {
                "critical_number" -> {
                    if (position != -1) {
                        adapter!!.jsonItems[viewHolderPosition].optJSONArray("widgets")
                                .optJSONObject(position).remove("downloading")
                        // as? gives null when the section is off screen or has another holder
                        // type, in which case only the JSON is changed.
                        val holder = binding.recyclerView.findViewHolderForAdapterPosition(viewHolderPosition) as? CriticalItemListViewHolder
                        holder?.adapter?.notifyItemChanged(position)
                    }
                }
                "graph" -> {
                    if (position != -1) {
                        adapter!!.jsonItems[viewHolderPosition].optJSONArray("widgets")
                                .optJSONObject(position).remove("downloading")
                        val holder = binding.recyclerView.findViewHolderForAdapterPosition(viewHolderPosition) as? GraphItemViewHolder
                        holder?.refreshGraph(position)
                    }
                }
                "table_summary", "table"  -> {
                    adapter!!.jsonItems[viewHolderPosition].remove("downloading")
                    adapter!!.notifyItemChanged(viewHolderPosition)
                }
            }
            loading = false
            refreshing = false
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.log(Log.getStackTraceString(e))
        }
    }

    /**
     * A result with section index -1 is ignored and leaves loading and refreshing set. Otherwise
     * the response's result object goes to the handler for its type: table_summary to
     * collapseTable and table to expandTable.
     */
    private fun onDataLoaded(data: JSONObject, response: JSONObject, viewHolderPosition: Int, position: Int, type: String) {
        if (viewHolderPosition > -1) {
            val result = response.optJSONObject("result")
            when (type) {
                "critical_number" -> updateWidget(data, position, viewHolderPosition, type, result)
                "table_summary" -> collapseTable(data, viewHolderPosition, result)
                "graph" -> updateWidget(data, position, viewHolderPosition, type, result)
                "table" -> expandTable(data, viewHolderPosition, result)
            }
            loading = false
            refreshing = false
        }
    }

    /**
     * Replaces the row with a parsed copy carrying downloading true rather than editing it in
     * place, then redraws only that position.
     */
    private fun markItemDownloading(viewHolderPosition: Int) {
        try {
            val jsonObject = AppHelper.parseJsonObject(adapter!!.jsonItems[viewHolderPosition].toString())
            AppHelper.putJsonValue(jsonObject, "downloading", true)
            adapter!!.jsonItems.removeAt(viewHolderPosition)
            adapter!!.jsonItems.add(viewHolderPosition, jsonObject)
            adapter!!.notifyItemChanged(viewHolderPosition)
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.log(Log.getStackTraceString(e))
        }
    }

    /**
     * Swaps one widget for the result. For example, a section at 4 with widgets [a, b, c] and
     * position 1 becomes {widgets: [a, result, c], type} at index 4. The result carries
     * downloading false, filter_applied true and the request body as filter, and any other keys of
     * the old section object are dropped.
     */
    private fun updateWidget(data: JSONObject, position: Int, viewHolderPosition: Int, type: String, result: JSONObject) {
        if (position > -1) {
            AppHelper.putJsonValue(result, "downloading", false)
            AppHelper.putJsonValue(result, "filter_applied", true)
            AppHelper.putJsonValue(result, "filter", data)
            try {
                adapter!!.jsonItems[viewHolderPosition].optJSONArray("widgets")
                        .optJSONObject(position).remove("downloading")
                val widgetObject = JSONObject()
                val array = adapter!!.jsonItems[viewHolderPosition].optJSONArray("widgets")
                val widgetsArray = JSONArray()
                (0 until array.length()).forEach { index ->
                    if (index == position) {
                        widgetsArray.put(index, result)
                    } else {
                        widgetsArray.put(index, array.optJSONObject(index))
                    }

                }
                widgetObject.put("widgets", widgetsArray)
                widgetObject.put("type", type)
                adapter!!.jsonItems.removeAt(viewHolderPosition)
                adapter!!.jsonItems.add(viewHolderPosition, widgetObject)
                // Only an on-screen holder is updated directly; adapter.data is then rebuilt from
                // jsonItems so that both lists agree.
                val viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(viewHolderPosition) as? DashboardBaseViewHolder
                viewHolder?.updateItem(result, position)
                adapter!!.data = DashboardUtils.toJsonArray(adapter!!.jsonItems)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the same two-key shape that updateWidget produces; when data is null the widgets
     * value is null, and org.json's put removes the key instead of storing it.
     */
    private fun buildWidgetObject(data: JSONObject?, type: String): JSONObject {
        val finalData = JSONObject()
        try {
            finalData.put("widgets", data?.optJSONArray("widgets"))
            finalData.put("type", type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return finalData
    }

    /**
     * Drops every item after the table, not only its old rows, then puts a fresh table header at
     * viewHolderPosition with its data rows right after it, each row carrying the headers. For
     * example, a table at 2 in a list of 6 items with 3 result rows keeps items 0 to 2 and puts
     * the rows at 3 to 5. expandedSections is not touched.
     */
    private fun expandTable(data: JSONObject, viewHolderPosition: Int, result: JSONObject) {
        var position = viewHolderPosition + 1
        val size = adapter!!.jsonItems.size
        // Removing at the same index once for each trailing item empties the tail of the list.
        for (index in position until size)
            adapter!!.jsonItems.removeAt(position)
        adapter!!.jsonItems[viewHolderPosition].remove("downloading")
        val tableObject = toTableObject(result)
        adapter!!.jsonItems.removeAt(viewHolderPosition)
        AppHelper.putJsonValue(tableObject, "filter_applied", true)
        AppHelper.putJsonValue(tableObject, "filter", data)
        adapter!!.jsonItems.add(viewHolderPosition, tableObject)
        val rows = result.optJSONArray("data")
        for (i in 0 until rows.length()) {
            val row = rows.optJSONObject(i)
            AppHelper.putJsonValue(row, "headers", tableObject.optJSONArray("headers"))
            adapter!!.jsonItems.add(position++, row)
        }
        adapter!!.notifyDataSetChanged()
        adapter!!.data = DashboardUtils.toJsonArray(adapter!!.jsonItems)
    }

    /**
     * Replaces the summary at viewHolderPosition with result and swaps its expanded rows for rows
     * built from that result, so the section ends up expanded with fresh data.
     */
    private fun collapseTable(data: JSONObject, viewHolderPosition: Int, result: JSONObject) {
        var position = viewHolderPosition + 1
        // Requires an expandedSections entry keyed at viewHolderPosition + 1, the first row under this
        // summary; with no entry the !! throws. The stored value is how many rows to remove.
        val expandedSize = adapter!!.expandedSections[position]!!
        for (i in 0 until expandedSize) {
            adapter!!.jsonItems.removeAt(position)
        }
        adapter!!.expandedSections.remove(position)
        // Later sections move up by the removed row count so their expandedSections keys keep pointing
        // at their first rows.
        adapter!!.shiftExpandedSections(position, expandedSize, "collapse")
        adapter!!.jsonItems[viewHolderPosition].remove("downloading")
        adapter!!.jsonItems[viewHolderPosition].remove("expanded")
        AppHelper.putJsonValue(result, "type", "table_summary")
        AppHelper.putJsonValue(result, "filter_applied", true)
        // Left expanded, so a later pull to refresh refetches this summary.
        AppHelper.putJsonValue(result, "expanded", true)
        AppHelper.putJsonValue(result, "filter", data)
        adapter!!.jsonItems.removeAt(viewHolderPosition)
        adapter!!.jsonItems.add(viewHolderPosition, result)
        // Summary header at 2 with 3 built rows: rows land at 3..5, later sections shift down by
        // 3, and expandedSections[3] = 3.
        val values = ExpandableItemViewHolder.buildRows(result)
        values.let {
            for (i in 0 until it.length()) {
                adapter!!.jsonItems.add(position++, it.optJSONObject(i))
            }
        }
        adapter!!.shiftExpandedSections(viewHolderPosition + 1, values.length(), "expand")
        adapter!!.expandedSections.put(viewHolderPosition + 1, values.length())
        // The whole list is redrawn because every position after this section may have moved.
        adapter!!.notifyDataSetChanged()
        adapter!!.data = DashboardUtils.toJsonArray(adapter!!.jsonItems)
    }

    /**
     * Neither the binding nor the adapter is released here, which is what lets onCreateView reuse
     * them for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
