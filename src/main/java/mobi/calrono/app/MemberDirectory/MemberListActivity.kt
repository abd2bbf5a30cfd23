/*
 * Runs the member list screen. onCreate builds the toolbar and a RecyclerView backed by
 * MemberListAdapter. It then reads the _id and type extras into a MemberDirMethodObj and obtains a
 * MemberDirectoryViewModel through a factory built from that object. Observers for the view
 * model's networkState and pagedList receive the activity itself. Building the options menu sets
 * up a search view, whose query listener gets the activity and a MemberListRefreshRunnable. A back
 * press first collapses and clears the search, and only a press with search already collapsed
 * leaves the screen.
 */
package mobi.calrono.app.MemberDirectory

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.MenuItemCompat
import mobi.calrono.app.BaseActivity
import mobi.calrono.app.ViewIds
import mobi.calrono.app.MemberDirectory.MemberModels.MemberDirMethodObj
import mobi.calrono.app.svasa.R
import mobi.calrono.appsv2.ToolbarStyler
import mobi.calrono.appsv2.theme.BaseTheme
import mobi.calrono.appsv2.theme.TealPlainTheme

class MemberListActivity : BaseActivity() {

    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null
    lateinit var progressBar: ProgressBar
    lateinit var memberDetailsViewModel: MemberDirectoryViewModel
    lateinit var newMemberListAdapter: MemberListAdapter

    /**
     * item!! throws on a null item. The action view must be a SearchView holding an EditText with
     * id search_src_text, otherwise the casts throw.
     */
    fun setupSearchView(item: MenuItem?){
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager?
        searchView = MenuItemCompat.getActionView(item!!) as SearchView
        val searchAutoComplete = searchView?.findViewById<View>(R.id.search_src_text) as EditText
        searchAutoComplete.setTextColor(-0x1)
        searchAutoComplete.hint = getString(R.string.search)
        // This local shadows the field. Both come from the same item's action view, read once
        // through MenuItemCompat and once through actionView.
        val searchView = item.actionView as SearchView
        actionBarHelper.tintIcon(item.icon)
        // searchManager!! throws if the search service is unavailable.
        searchView.setSearchableInfo(searchManager!!.getSearchableInfo(componentName))
        val searchRunnable = MemberListRefreshRunnable(this)
        searchView.setOnQueryTextListener(MemberSearchQueryListener(this, searchRunnable))
    }

    var query = ""
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_list)
        setupToolbar()
        // progressBar is lateinit, so reading it before this line throws
        // UninitializedPropertyAccessException.
        progressBar = findViewById(ViewIds.progress_bar)
        findViewById<RecyclerView>(ViewIds.rv_memberlist).setClipToPadding(false)
        findViewById<RecyclerView>(ViewIds.rv_memberlist).layoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(ViewIds.rv_memberlist).stopScroll();
        newMemberListAdapter = MemberListAdapter(this)
        findViewById<RecyclerView>(ViewIds.rv_memberlist).adapter = newMemberListAdapter
        val memberDirMethodObj = MemberDirMethodObj()
        // getStringExtra returns null when the launching intent lacks the extra, so id and type
        // may be null.
        memberDirMethodObj.id = intent.getStringExtra("_id")
        memberDirMethodObj.type = intent.getStringExtra("type")
        // ViewModelProviders keeps the view model across configuration changes. The factory, and
        // so the memberDirMethodObj built here, is only used when no view model is stored yet.
        memberDetailsViewModel = ViewModelProviders.of(this, MemberDirectoryViewModelFactory(memberDirMethodObj))
                .get(MemberDirectoryViewModel::class.java)
        // Passing this as LifecycleOwner means both observers receive updates only while the
        // activity is active, and they are removed when it is destroyed.
        memberDetailsViewModel.networkState.observe(this, NetworkStateObserver<Any>(this));
        memberDetailsViewModel.pagedList.observe(this, PagedListObserver<Any>(this));
    }

    /**
     * This must run before the options menu is built, since onCreateOptionsMenu and
     * onPrepareOptionsMenu both use the actionBarHelper assigned here.
     */
    fun setupToolbar(){
        val theme: BaseTheme = TealPlainTheme(applicationContext)
        actionBarHelper = ToolbarStyler(findViewById<Toolbar>(ViewIds.tool_bar), theme)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.tool_bar))
        setStatusAndNavBarColor(theme.surfaceColor)
        actionBarHelper.setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back))
        actionBarHelper.setNavigationClickListener(MemberListBackClickListener(this))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The title comes from the "name" extra and is null when the intent has none.
        val title = intent.getStringExtra("name")
        menuInflater.inflate(R.menu.member_list_menu, menu)
        searchMenuItem = menu?.findItem(R.id.action_search)
        // The search view is set up only when the inflated menu contains action_search.
        searchMenuItem?.let { setupSearchView(it) }
        supportActionBar?.setTitle(title)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        actionBarHelper.tintMenuIcons(menu)
        actionBarHelper.styleSearchView(searchMenuItem)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onBackPressed() {
        searchView?.clearFocus()
        // The iconified state is read before the reset below, because afterwards it would always
        // be true.
        val closeSearch = searchView?.isIconified ?: false
        searchView?.setIconifiedByDefault(true)
        searchView?.setQuery("", false)
        searchView?.isIconified = true
        searchView?.clearFocus()
        searchMenuItem?.collapseActionView()

        // leave the screen only when the search view was already collapsed
        if(closeSearch) {
            super.onBackPressed()
        }
    }

    /** The view of this activity's layout with the given id, or null when it has none. */
    fun findCachedViewById(id: Int): View? {
        return findViewById(id)
    }

    override fun getScreenName(): String? {
        return null
    }
}
