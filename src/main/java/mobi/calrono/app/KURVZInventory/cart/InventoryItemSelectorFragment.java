/*
 * Lets the user build a cart selection by narrowing a five-level filter hierarchy described by the
 * activity's "offline_filters" config. onCreate clones the stored cart items into a working
 * selection, records each filter's id and starts an offline product sync. onCreateView wires the
 * views only once and then loads either a restored filter set or level 0. The three picker rows
 * open SelectInventoryItemsFragment, whose result comes back through onActivityResult. There the
 * request code picks which selectedFilter field to set and which level CartLoadTask loads next.
 * Apply writes the working selection back to the store and notifies the target fragment with
 * request code 3; close and back ask before discarding a non-empty selection.
 */
package mobi.calrono.app.KURVZInventory.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import mobi.calrono.app.KURVZInventory.InventoryItem;
import mobi.calrono.app.KURVZInventory.adapter.HeaderAdapter;
import mobi.calrono.app.KURVZInventory.adapter.ItemAdapter;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.inventory.BaseInventoryActivity;
import mobi.calrono.app.inventory.InventoryNavigator;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.BoldTextView;
import mobi.calrono.app.views.CalronoTextView;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.InventoryTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryItemSelectorFragment extends Fragment {


    /**
     * Kept for the fragment's whole life, so returning from the picker's back-stack entry reuses
     * the already wired view instead of inflating and reloading.
     */
    View rootView;

    LinearLayout mainLayout,select1Layout,select2Layout;

    SemiBoldAutoHideTextView applyButton;

    CalronoTextView closeButton;

    BoldTextView selectedItem1Text,selectedItemMainText,selectedItem2Text;

    RecyclerView filterHeadersList,filterItemsList;

    HeaderAdapter headersAdapter;

    ItemAdapter itemsAdapter;

    private TextView mainSelectionText,filterHeaderNameText,filterSizeText,selection1Text,selection2Text;

    /**
     * Set to true only when no previous sync time is stored, the same case in which the sync
     * dialog is shown.
     */
    boolean syncing = false;


    /**
     * Working copy of the cart, replaced in onCreate by a shallow clone of the store's map, so
     * edits reach the store only when Apply calls setCartItems.
     */
    public LinkedHashMap<String,JSONObject> selectedItems = new LinkedHashMap<>();

    public boolean isSelectionPending = false;

    public LinkedHashMap<String,JSONObject> getSelectedItems(){
        return selectedItems;
    }

    /**
     * setFilterLabels reads entries 0 to 4, so the config must supply at least five filters.
     */
    public JSONArray offlineFilters;

    public String selectedFilter0,selectedFilter1,selectedFilter2,selectedFilter3;


    /**
     * One "_id" per offline filter, in config order; these ids are the keys looked up in order
     * data by restoreFilters and toInventoryItems. With five slots, more than five filters would
     * overflow the loop in onCreate.
     */
    String[] filterIds = new String[5];


    BaseInventoryActivity activity;



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 22 carries a whole "filter" JSON string and restores every level at once,
        // so its Intent must not be null; all other codes are picker results.
        if(requestCode == 22) {
            restoreFilters(AppHelper.parseJson(data.getStringExtra("filter")));
        }else{
            handleFilterResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = (BaseInventoryActivity)getActivity();
        // Cloning keeps the store's own map untouched while the user picks, so closing without
        // Apply leaves the cart as it was.
        selectedItems = (LinkedHashMap<String, JSONObject>) activity.inventoryStore.getCartItems().clone();
        offlineFilters = activity.taxConfig.optJSONArray("offline_filters");
        // The sync starts before any view exists; its callback acts only on the activity's sync
        // dialog, not on this fragment's views.
        syncOfflineProducts(activity.getAccountId());

        for(int i=0;i<offlineFilters.length();i++){

            filterIds[i] = offlineFilters.optJSONObject(i).optString("_id");

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        InventoryTheme theme = new InventoryTheme(getContext());
        // A fresh styler replaces whatever the picker's menu styled, so the title and back icon
        // are restored each time this fragment's menu is rebuilt.
        activity.actionBarHelper = new ToolbarStyler(activity.getToolbar(), theme);
        activity.getActionBarHelper().setTitleStyled("Select Items");
        activity.getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.icon_back));
        activity.getActionBarHelper().setNavigationClickListener(view -> {
            confirmExit();
        });

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view. The order matters: views are bound before labels
        // are set, and the adapters exist before applyInitialFilter starts a load that fills them.
        if(rootView==null){

            rootView = inflater.inflate(R.layout.fragment_inventory_item_selector,container,false);
            setHasOptionsMenu(true);
            bindViews(rootView);
            restoreState();
            setupRecyclerViews();
            setListeners();
            setFilterLabels();
            applyInitialFilter();
        }else{
            // On a later return, the items list is refreshed only when the working selection is
            // empty.
            if(selectedItems.size()==0){
                itemsAdapter.notifyDataSetChanged();
            }
        }





        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Clicks the row after pos, if it exists and is laid out; -1 means no row. With five items,
     * pos 2 clicks row 3, while pos 4 does nothing because size equals pos + 1.
     */
    public void performClickOnItem(int pos){

        if(pos==-1){
            return;
        }

        if(itemsAdapter.items.size()!=pos+1 && filterItemsList.findViewHolderForAdapterPosition(pos + 1)!=null && filterItemsList.findViewHolderForAdapterPosition(pos + 1).itemView!=null){

            filterItemsList.findViewHolderForAdapterPosition(pos + 1).itemView.performClick();

        }

    }

    private void applyInitialFilter() {
        Bundle args = getArguments();
        // A "filter" argument restores all levels from saved order data; without it, level 0 is
        // loaded from scratch with resetPrev true.
        if (args != null && args.get("filter") != null) {
            restoreFilters(AppHelper.parseJson(args.getString("filter")));
        } else {
            loadFilterItems(0, true);
        }
    }

     private void setFilterLabels() {
        // Labels map filter 0 to the main row, 1 and 2 to the two side rows, 3 to the header list
        // title and 4 to the size list title.
        mainSelectionText.setText(offlineFilters.optJSONObject(0).optString("lbl"));
        selection1Text.setText(offlineFilters.optJSONObject(1).optString("lbl"));
        selection2Text.setText(offlineFilters.optJSONObject(2).optString("lbl"));
        filterHeaderNameText.setText(offlineFilters.optJSONObject(3).optString("lbl"));
        filterSizeText.setText(offlineFilters.optJSONObject(4).optString("lbl"));
    }

    private void setupRecyclerViews() {

        filterHeadersList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both adapters get this fragment so their rows can call back into selectFilterHeader,
        // performClickOnItem and the selection map.
        headersAdapter = new HeaderAdapter(getActivity(),this);
        filterHeadersList.setAdapter(headersAdapter);


        filterItemsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemsAdapter = new ItemAdapter(getActivity(),this);
        filterItemsList.setAdapter(itemsAdapter);

    }

    private void setListeners() {
        // The number passed becomes both the picker's "val" and its request code: 0 lists ids, 1
        // tags, 2 names.
        select1Layout.setOnClickListener(view -> {
            openFilterFragment(0);
        });
        select2Layout.setOnClickListener(view -> {
            openFilterFragment(1);
        });
        selectedItemMainText.setOnClickListener(view -> {
            openFilterFragment(2);
        });

        closeButton.setOnClickListener(view -> {

            // With picks in progress the user must confirm first. Either way the fragment pops
            // back to the previous screen when the stored cart already has items, and finishes the
            // activity when it is empty.
            if(selectedItems.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getString(R.string.discard_confirmation_text));
                builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    if (activity.inventoryStore.getCartItems().size()>0) {
                        activity.getSupportFragmentManager().popBackStack();
                    } else {
                        activity.finish();
                    }
                }).setNegativeButton(getString(R.string.no), null);
                builder.show();
            }else {
                if (activity.inventoryStore.getCartItems().size()==0) {
                    activity.finish();
                } else {
                    activity.getSupportFragmentManager().popBackStack();
                }
            }

        });

        applyButton.setOnClickListener(view -> {

            // An empty selection is refused with a toast, so Apply never stores an empty cart.
            if(selectedItems.size()==0){

                Toast.makeText(activity,activity.getString(R.string.select_product),Toast.LENGTH_LONG).show();
                return;
            }

            activity.inventoryStore.setCartItems(selectedItems);
            Fragment fragment = getTargetFragment();
            if (fragment != null) {
                // Request code 3 tells the calling fragment the cart changed; the Intent carries
                // no extras.
                fragment.onActivityResult(3, Activity.RESULT_OK, new Intent());
            }
            activity.getSupportFragmentManager().popBackStack();

        });
    }

    public void confirmExit(){
        // Unlike the close button, an empty selection here always finishes the activity without
        // checking the stored cart.
        if(getSelectedItems().size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(getString(R.string.discard_confirmation_text));
            builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                if (activity.inventoryStore.getCartItems().size()>0) {
                    activity.getSupportFragmentManager().popBackStack();
                } else {
                    activity.finish();
                }
            }).setNegativeButton(getString(R.string.no), null);
            builder.show();
        }else {
            activity.finish();
        }
    }

    private void bindViews(View rootView) {
        mainLayout = rootView.findViewById(R.id.select_main);
        applyButton = rootView.findViewById(R.id.applyBtn);
        closeButton = rootView.findViewById(R.id.closeBtn);
        select1Layout = rootView.findViewById(R.id.select_1);
        select2Layout = rootView.findViewById(R.id.select_2);
        filterHeadersList = rootView.findViewById(R.id.filterHeaders);
        filterItemsList = rootView.findViewById(R.id.filterItems);
        selectedItem2Text = rootView.findViewById(R.id.selected_item_2);
        selectedItem1Text = rootView.findViewById(R.id.selected_item_1);
        selectedItemMainText = rootView.findViewById(R.id.selected_item_main);
        mainSelectionText = rootView.findViewById(R.id.selection_item_main);
        selection1Text = rootView.findViewById(R.id.selection_item_1);
        selection2Text = rootView.findViewById(R.id.selection_item_2);
        filterHeaderNameText = rootView.findViewById(R.id.filter_header_name);
        filterSizeText = rootView.findViewById(R.id.filter_size_name);

    }

    private void restoreState(){
        // In select mode the activity is switched to the sell type with the direct-sell filter
        // config pushed into the store before any level loads.
        if(activity.selectMode){

            activity.action = AppConstants.sellType;
            activity.inventoryConfig = InventoryNavigator.sellDirectFilter();
            activity.inventoryStore.setInventory(activity.inventoryConfig);
            activity.inventoryStore.setMode(activity.action);


        }
    }

    /**
     * Defaults level 3 to the code of the first selected product; it is left unchanged when the
     * activity has none.
     */
    final void updateSelectedCategory(){

        if(activity.selectedProducts!=null && activity.selectedProducts.size() > 0) {

                selectedFilter3 = activity.selectedProducts.get(0).getCode();

        }
    }

    // Clears the selections below the given level and empties the lists
    final void resetFilters(int pos){

        // Filter 0 is never cleared here. Case 3 keeps every filter and clears both lists, and
        // case 4 clears only the items list; for example, pos 1 nulls filters 2 and 3 but keeps 0
        // and 1.
        switch(pos){

            case 0:
                selectedFilter1 = selectedFilter2 = selectedFilter3 = null;
                headersAdapter.headers = new ArrayList<>();
                headersAdapter.notifyDataSetChanged();
                itemsAdapter.items = new ArrayList<>();
                itemsAdapter.notifyDataSetChanged();
                break;
            case 1:
                selectedFilter2 = selectedFilter3 = null;
                headersAdapter.headers = new ArrayList<>();
                headersAdapter.notifyDataSetChanged();
                itemsAdapter.items = new ArrayList<>();
                itemsAdapter.notifyDataSetChanged();
                break;
            case 2:
                selectedFilter3 = null;
                headersAdapter.headers = new ArrayList<>();
                headersAdapter.notifyDataSetChanged();
                itemsAdapter.items = new ArrayList<>();
                itemsAdapter.notifyDataSetChanged();
                break;
            case 3:
                headersAdapter.headers = new ArrayList<>();
                headersAdapter.notifyDataSetChanged();
                itemsAdapter.items = new ArrayList<>();
                itemsAdapter.notifyDataSetChanged();
                break;
            case 4:
                itemsAdapter.items = new ArrayList<>();
                itemsAdapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * The picker replaces the holder content and names this fragment as its target with request
     * code val, so its choice returns through onActivityResult; the "inventory" back-stack entry
     * lets the picker's back action return here.
     */
    private void openFilterFragment(int val){

        FragmentTransaction fragmentManager = activity.getSupportFragmentManager().beginTransaction();

        Fragment fragment = new SelectInventoryItemsFragment();
        fragment.setTargetFragment(this, val);
        Bundle args = new Bundle();
        args.putInt("val", val);
        fragment.setArguments(args);
        fragmentManager.replace(R.id.holder, fragment);
        fragmentManager.addToBackStack("inventory");
        fragmentManager.commit();

    }

    private void handleFilterResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==0 && resultCode==Activity.RESULT_OK) {

            // The result is an index into the same activity list the picker showed, defaulting to
            // 0 when the extra is missing. Code 0 maps ids to filter 1 and loads level 2, code 1
            // maps tags to filter 2 and loads level 3, and code 2 maps names to filter 0 and loads
            // level 1.
            int position = data.getIntExtra("data",0);
            String filterTxt = filterTxt = activity.ids.get(position);
            selectedFilter1 = filterTxt;
            selectedItem1Text.setText(filterTxt);
            loadFilterItems(2,true);
        }else if(requestCode==1 && resultCode==Activity.RESULT_OK) {
            int position = data.getIntExtra("data",0);
            String filterTxt = activity.tags.get(position);
            selectedFilter2 = filterTxt;
            selectedItem2Text.setText(filterTxt);
            loadFilterItems(3,true);
        }else if (requestCode==2 && resultCode==Activity.RESULT_OK) {
            int position = data.getIntExtra("data",0);
            String filterTxt = activity.names.get(position);
            selectedFilter0 = filterTxt;
            selectedItemMainText.setText(filterTxt);
            loadFilterItems(1,true);
        }
    }

    /**
     * Each call starts an independent CartLoadTask on the shared thread pool; pos is the level to
     * load and resetPrev is passed through unchanged.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadFilterItems(int pos,boolean resetPrev){

        new CartLoadTask(this, resetPrev, pos).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    };

    /**
     * Header row pos indexes activity.selectedProducts; its code becomes filter 3, and level 4 is
     * loaded without resetting earlier choices.
     */
    public void selectFilterHeader(int pos){

        selectedFilter3 = activity.selectedProducts.get(pos).getCode();
        loadFilterItems(4,false);

    }


    private void syncOfflineProducts(String acc){

            String url = AppConstants.websiteUrl + "inventory/mobile/offline-products/";

            JSONObject params = new JSONObject();
            JSONObject filters = new JSONObject();

            // The last sync time is sent so the server can limit the response; when none is
            // stored, this is the first sync and a blocking dialog is shown.
            AppHelper.putJsonValue(filters, "syncTime",  DataCache.getString(getActivity(), "KURVZ_sync_time"));
            AppHelper.putJsonValue(params, "url", url);
            AppHelper.putJsonValue(params, "data", filters);

            if(DataCache.getString(getActivity(), "KURVZ_sync_time")==null){
                syncing = true;
                activity.showSyncDialog("Syncing Products...");
            }

            new HttpRequestTask(getContext(), (response, errorCode) ->  {
                Log.i("tag", "handleResponse: " + response);

                // Only status 200 with "success" true is processed, and off the main thread. Every
                // response is logged, whatever its outcome; any other closes the sync dialog here.
                if (errorCode == 200) {

                        JSONObject result = AppHelper.parseJson(response);

                        if (result.optBoolean("success")) {

                            // run in background
                            new SyncResultTask(this, result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            return;

                        }

                    }

                // Reached by every response except a successful one, which returns early after
                // handing off to SyncResultTask.
                activity.dismissSyncDialog();

            },2, acc).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

        }

    /**
     * Wraps each string as an InventoryItem code and marks it selected when the order data's value
     * under the level-3 filter id matches, ignoring case. For order data with "XL" under that id,
     * the inputs ["S","xl"] give S unselected and xl selected.
     */
    Collection<? extends InventoryItem> toInventoryItems(ArrayList<String> strings) {

        ArrayList<InventoryItem> items = new ArrayList<>();

        for (int i = 0; i < strings.size(); i++){
            InventoryItem inventoryItem = new InventoryItem();
            inventoryItem.setCode(strings.get(i));
            if(activity.orderData != null && activity.orderData.optString(filterIds[3]).equalsIgnoreCase(inventoryItem.getCode())){
                inventoryItem.setSelected(true);
            }else {
                inventoryItem.setSelected(false);
            }
            items.add(inventoryItem);
        }

        return items;
    }

    /**
     * Takes the first value, or null for a null or empty list. Positions other than 0 to 2 change
     * nothing, so ["A","B"] at pos 1 sets selectedFilter1 to "A".
     */
    void setFilterValue(int pos,ArrayList<String> values){

        String selectedValue = null;

        if(values!=null && values.size() > 0 ) {

            selectedValue = values.get(0);

        }

        switch(pos){
            case 0:
                selectedFilter0 = selectedValue;
                break;
            case 1:
                selectedFilter1 = selectedValue;
                break;
            case 2:
                selectedFilter2 = selectedValue;
                break;
        }
    }

    private void restoreFilters(JSONObject orderData){

        // optString yields an empty string for a missing key, so an absent level shows a blank
        // label instead of failing.
        selectedFilter0 = orderData.optString(filterIds[0]); selectedItemMainText.setText(selectedFilter0);
        selectedFilter1 = orderData.optString(filterIds[1]); selectedItem1Text.setText(selectedFilter1);
        selectedFilter2 = orderData.optString(filterIds[2]); selectedItem2Text.setText(selectedFilter2);
        selectedFilter3 = orderData.optString(filterIds[3]);
        // Level 0 is reloaded with resetPrev false, so the restored values in filters 0 to 3 are
        // left in place for the load.
        loadFilterItems(0,false);

    }


}
