/*
 * Shows a searchable, filterable, infinitely scrolling list of inventory products inside a
 * BaseInventoryActivity. onCreateView inflates the layout once, then binds views, attaches the
 * refresh and scroll listeners, installs a ProductListAdapter as the activity's dataSource and
 * sends the first request. fetchInventory builds a JSON body from the activity's account, user and
 * mode, the current filters, the search text and, when paging, the last sequence. It posts that
 * body through HttpRequestTask with an InventoryLoadCallback. The options menu wires the cart
 * badge, filter icon, search view and back navigation, and the filter screen's result comes back
 * through onActivityResult, which refetches and repaints the filter icon.
 */
package mobi.calrono.app.inventory

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import mobi.calrono.app.core.AppHelper
import mobi.calrono.app.feeds.FeedUtils
import mobi.calrono.app.feeds.HttpRequestTask
import mobi.calrono.app.svasa.R
import mobi.calrono.app.util.ApiUrls

import org.json.JSONArray
import org.json.JSONObject

/**
 * The host activity must be a BaseInventoryActivity, because bindViews casts to it and most steps
 * read shared state from it.
 */
class ProductListFragment : Fragment() {
    private var rootView: View? = null
    var baseActivity: BaseInventoryActivity? = null
        private set
    var recyclerView: RecyclerView? = null
        private set
    var swipeRefresh: SwipeRefreshLayout? = null
        private set
    var layoutManager: LinearLayoutManager? = null
        private set
    var loading = false
    private var cartActionView: View? = null
    private var cartItem: MenuItem? = null//Item Found inside Inventory Menu
    private var filters: JSONArray? = null
    private var filterItem: MenuItem? = null
    private var searchInput: EditText? = null
    private var handler: Handler? = null
    private var cache: HashMap<Any, Any>? = null
    private val FILTER_REQUEST_CODE = 1
    /**
     * Created once, when the fragment is constructed, and it holds a reference to this fragment.
     */
    var loadRunnable: Runnable = DelayedRefreshTask(this)
        private set

    /**
     * Only stores the array: nothing is fetched and the icon is not repainted until fetchInventory
     * or updateFilterIcon runs.
     */
    fun setFilters(filters: JSONArray?) {
        this.filters = filters
    }

    @Suppress("DEPRECATION")
    private fun popOrFinish() {
        // An empty back stack finishes the activity, and otherwise the top fragment is popped. If
        // baseActivity is null, the comparison is false and the safe-called pop does nothing.
        if (baseActivity?.supportFragmentManager?.backStackEntryCount == 0) baseActivity?.finish() else baseActivity?.supportFragmentManager?.popBackStack()
    }

    private fun bindViews() {
        // Throws if the host is another activity type. This must run before setupRecycler and
        // fetchInventory, which read baseActivity.
        baseActivity = activity as BaseInventoryActivity
        recyclerView = rootView!!.findViewById(R.id.recyclerView)
        swipeRefresh = rootView!!.findViewById(R.id.swipeRefresh)
    }

    private fun openFilter() {
        val intent = Intent(baseActivity, InventoryFilterActivity::class.java)
        // Filters are passed as a JSON string only when non-empty. The reply is read in
        // onActivityResult under the key "filter", not "filters".
        if (filters != null) {
            if (filters!!.length() > 0) intent.putExtra("filters", filters.toString())
        }
        startActivityForResult(intent, FILTER_REQUEST_CODE)
    }

    private fun setupRecycler() {
        layoutManager = LinearLayoutManager(baseActivity?.applicationContext)
        recyclerView?.layoutManager = layoutManager

        // The adapter lives on the activity, so fetchInventory can read its products for the
        // paging sequence.
        baseActivity?.let { it.dataSource = ProductListAdapter(it, this) }
        recyclerView?.adapter = baseActivity?.dataSource
        (recyclerView?.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
    }

    /**
     * Non-empty filters get the enabled icon. The tint is applied after each setIcon because the
     * drawable is replaced. Before the menu exists, filterItem is null and nothing happens.
     */
    private fun updateFilterIcon() {
        if (filters != null && filters!!.length() > 0) {
            filterItem?.setIcon(R.drawable.icon_filter_enabled)
            baseActivity?.actionBarHelper?.tintIcon(filterItem?.icon)
        } else {
            filterItem?.setIcon(R.drawable.icon_filter)
            baseActivity?.actionBarHelper?.tintIcon(filterItem?.icon)
        }
    }

    private fun setupListeners() {
        swipeRefresh?.setOnRefreshListener(InventoryRefreshListener(this))
        recyclerView?.addOnScrollListener(InfiniteScrollListener(this))
    }

    fun confirmDiscard() {
        // Throws if baseActivity or its inventoryStore is null. With any items stored, the user
        // must confirm through the dialog, and otherwise the screen is left at once.
        if (baseActivity?.inventoryStore?.itemCount!! > 0) {
            FeedUtils.showDialogWithCancel(baseActivity,
                resources.getString(R.string.discard_confirmation_text),
                R.drawable.icon_discard_header,
                resources.getColor(R.color.logout_header),
                DialogDismissListener(this),
                null,
                resources.getString(R.string.yes))
        } else popOrFinish()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled filter screen leaves the current filters untouched.
        if (requestCode == FILTER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The new filters replace the old ones, and a full reload follows: loadMore is false,
            // so the spinner shows and no sequence is sent.
            filters = AppHelper.parseJsonArray(intent?.getStringExtra("filter"))
            fetchInventory(animate = false, loadMore = false)
            updateFilterIcon()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.inventory_list, menu)
        // Each color read with !! throws if apiClient is missing.
        baseActivity?.actionBarHelper?.tintMenuIconsWithColor(menu, baseActivity?.apiClient?.textColor!!)
        baseActivity?.actionBarHelper?.setTitleWithColor(baseActivity?.getString(R.string.inventory_products_title),
            baseActivity?.apiClient?.primaryColor!!)
        baseActivity?.actionBarHelper?.setToolbarBackground(baseActivity?.apiClient?.backgroundColor!!)
        baseActivity?.setStatusAndNavBarColor(baseActivity?.apiClient?.surfaceColor!!)
        cartItem = menu.findItem(R.id.menu_item_cart)
        filterItem = menu.findItem(R.id.menu_item_filter)
        val searchItem = menu.findItem(R.id.action_search)
        baseActivity?.actionBarHelper?.styleSearchView(searchItem)
        setupSearch(searchItem)
        cartActionView = cartItem?.actionView
        if (cartActionView != null) {
            // The activity keeps these badge views, which is why updateCartBadge is called only
            // after they are assigned.
            baseActivity?.cartCount = cartActionView?.findViewById<TextView>(R.id.lbl)
            baseActivity?.cartBadge = cartActionView?.findViewById<RelativeLayout>(R.id.countHolder)
            (cartActionView?.findViewById<View>(R.id.icon) as ImageView?)?.setColorFilter(baseActivity?.apiClient?.textColor!!)
        }
        baseActivity?.updateCartBadge()
        // With no action view, the cart has no click handling.
        cartActionView?.setOnClickListener(AddToCartClickListener(this))
        baseActivity?.actionBarHelper?.setNavigationIconWithColor(ContextCompat.getDrawable(baseActivity?.applicationContext!!,
            R.drawable.icon_back),
            baseActivity?.apiClient?.textColor!!)
        baseActivity?.actionBarHelper?.setNavigationClickListener(ReloadClickListener(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        // rootView survives view recreation, so setup and the first fetch happen once per fragment
        // instance and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.product_list_fragment, container, false)
            // The Handler binds to the calling thread's looper, the main thread here.
            handler = Handler()
            bindViews()
            setupListeners()
            setupRecycler()
            fetchInventory(animate = false, loadMore = false)
        }
        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The filter item opens the filter screen, but the result still comes from super, so the
        // click is not reported as consumed here.
        if (item.itemId == R.id.menu_item_filter) openFilter()
        return super.onOptionsItemSelected(item)
    }

    /**
     * animate is only handed to the callback. For example, a scroll-triggered call with
     * loadMore=true keeps the spinner hidden and adds "sequence", while a refresh sends the same
     * body without it.
     */
    private fun fetchInventory(animate: Boolean, loadMore: Boolean) {
        if (!loadMore) swipeRefresh?.setRefreshing(true)
        val data = JSONObject()
        val request = JSONObject()
        AppHelper.putJsonValue(data, "accountId", baseActivity?.accountId)
        AppHelper.putJsonValue(data, "userId", baseActivity?.userId)
        // optString returns an empty string rather than null for a missing key, so "mode" is sent
        // whenever inventoryConfig exists.
        if (baseActivity?.inventoryConfig?.optString("inventoryType") != null) AppHelper.putJsonValue(data,
            "mode",
            baseActivity?.inventoryConfig?.optString("inventoryType"))
        if (loadMore) AppHelper.putJsonValue(data,
            "sequence",
            baseActivity?.getLastSequence(baseActivity?.dataSource?.products))
        if (filters != null && filters!!.length() > 0) AppHelper.putJsonValue(data,
            "filters",
            filters)
        // searchInput is set only once the menu builds the search view, so the first fetch from
        // onCreateView can go out without a searchKey.
        if (searchInput != null) AppHelper.putJsonValue(data, "searchKey", searchInput?.text.toString())
        AppHelper.putJsonValue(request, "data", data)
        AppHelper.putJsonValue(request, "url", ApiUrls.appUrl)
        // The request runs on the thread-pool executor, so several fetches can be in flight at
        // once.
        HttpRequestTask(baseActivity?.applicationContext,
            InventoryLoadCallback(this, animate),
            2,
            baseActivity?.accountId).executeOnExecutor(io.fabric.sdk.android.services.concurrency.AsyncTask.THREAD_POOL_EXECUTOR, request)
    }

    /**
     * Throws if item is null or its action view is not an appcompat SearchView.
     */
    fun setupSearch(item: MenuItem?) {
        val searchManager =
            baseActivity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager?
        val searchView: SearchView = androidx.core.view.MenuItemCompat.getActionView(item!!) as SearchView
        searchInput = searchView.findViewById<View>(R.id.search_src_text) as EditText

        searchInput?.apply {
            setHint("Search")
            try {
                val mCursorDrawableRes =
                    TextView::class.java.getDeclaredField("mCursorDrawableRes")
                mCursorDrawableRes.isAccessible = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (item.actionView as SearchView).setSearchableInfo(searchManager!!.getSearchableInfo(
            baseActivity?.componentName))

        // Query text changes are handled by SearchQueryListener, which holds this fragment.
        searchView.setOnQueryTextListener(SearchQueryListener(this))
        // A missing icon view only prints the exception, and the rest of the menu setup continues.
        try {
            val searchIcon = searchView.findViewById<View>(R.id.search_mag_icon) as ImageView
            searchIcon.setImageResource(R.drawable.search_vector)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun clearCache() {
        cache?.clear()
    }

    /**
     * The cache is emptied when the view is torn down, even though rootView itself is kept for
     * reuse.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    // The listener classes of this screen reach its private members through these.
    companion object {
        /**
         * Each function forwards to the matching private member of the given fragment.
         */
        @JvmStatic fun fetchInventoryFor(fragment: ProductListFragment, animate: Boolean, loadMore: Boolean) = fragment.fetchInventory(animate, loadMore)
        @JvmStatic fun goBack(fragment: ProductListFragment) = fragment.popOrFinish()
        @JvmStatic fun refreshFilterIconOf(fragment: ProductListFragment) = fragment.updateFilterIcon()
        @JvmStatic fun getHandler(fragment: ProductListFragment): Handler? = fragment.handler
    }
}
