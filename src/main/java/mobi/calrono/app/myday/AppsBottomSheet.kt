/*
 * Shows a grid of shortcut items in a bottom sheet. Its arguments supply the header text under
 * name, an account id and the items as JSON array text. onViewCreated parses the items, takes the
 * sorted app list from the host, and hands the items to a LandingShortcutAdapter that is built
 * with the host and this sheet. The two casts throw unless the host is
 * CalronoLandingFragmentActivity.
 */
package mobi.calrono.app.myday

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import mobi.calrono.app.ViewIds
import mobi.calrono.app.core.AppHelper
import mobi.calrono.app.landing.CalronoLandingFragmentActivity
import mobi.calrono.app.landing.LandingShortcutAdapter
import mobi.calrono.app.svasa.R
import mobi.calrono.app.views.SemiBoldTextView
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads its header text, account id and a JSON array string of items from the arguments. The host
 * must be CalronoLandingFragmentActivity.
 */
class AppsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Parsed from the items argument in onViewCreated; stays null until then.
     */
    private var itemsJson: JSONArray?=null
    /**
     * Set only in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sortedApps: List<JSONObject>
    private var accountId: String?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accountId = arguments?.getString("accountId")
        // The adapter below gets this parsed array, whatever AppHelper.parseJsonArray returns for
        // a missing argument.
        itemsJson = AppHelper.parseJsonArray(arguments?.getString("items"))
        val startNewTextView = requireView().findViewById<SemiBoldTextView>(ViewIds.startNewTextView)
        startNewTextView.text = arguments?.getString("name")
        sortedApps = (activity as CalronoLandingFragmentActivity).sortedAppsList
        val adapter = LandingShortcutAdapter(activity as CalronoLandingFragmentActivity, this)
        adapter.setItems(itemsJson)
        // Three columns, so for example seven items fill three rows: 3, 3 and 1.
        val gridLayoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).setLayoutManager(gridLayoutManager)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).setAdapter(adapter)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
