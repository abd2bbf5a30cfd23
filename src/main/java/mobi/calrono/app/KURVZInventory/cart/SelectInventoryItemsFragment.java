/*
 * Single-choice picker over one of the activity's string lists, chosen by the "val" argument: 0
 * shows ids, 1 tags, and any other value names. A toolbar search field narrows the list through
 * SearchTextWatcher. When the adapter reports a chosen string, returnSelectedIndex finds its
 * position in the matching list. It delivers that index to the target fragment under the request
 * code set by the opener, then goes back.
 */
package mobi.calrono.app.KURVZInventory.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.KURVZInventory.adapter.SingleSelectAdapter;
import mobi.calrono.app.inventory.BaseInventoryActivity;
import mobi.calrono.app.svasa.R;

public class SelectInventoryItemsFragment extends Fragment {

    RecyclerView recyclerView;
    SingleSelectAdapter itemsAdapter;
    BaseInventoryActivity activity;

    /**
     * Built with the fragment itself, but it reads itemsAdapter only when text changes, which
     * happens after setupRecycler has created the adapter.
     */
    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseInventoryActivity)getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.toolbar_search, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        if (searchView != null) {
            activity.getActionBarHelper().styleSearchView(searchMenuItem);
            EditText searchPlate = (EditText) searchView.findViewById(R.id.search_src_text);
            if (searchPlate != null) {
                searchPlate.setHint(getString(R.string.search));
                searchPlate.addTextChangedListener(searchWatcher);
            }
            activity.actionBarHelper.styleSearchView(searchMenuItem);
        }


        // The title is blanked so the search field takes the toolbar, and the back icon pops only
        // this picker.
        activity.getActionBarHelper().setTitleStyled("");
        activity.getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.icon_back));
        activity.getActionBarHelper().setNavigationClickListener(view -> {
            activity.getSupportFragmentManager().popBackStack();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_select_inventory_items,container,false);

        bindViews(view);
        setupRecycler();
        setHasOptionsMenu(true);

        return view;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler);
    }


    private void setupRecycler() {

        // Requires arguments containing "val"; the opener always supplies them.
        if(getArguments().getInt("val") == 0){

            itemsAdapter = new SingleSelectAdapter(activity,activity.ids,this);

        }else if(getArguments().getInt("val")==1){

            itemsAdapter = new SingleSelectAdapter(activity,activity.tags,this);
        }else{

            itemsAdapter = new SingleSelectAdapter(activity,activity.names,this);
        }


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(itemsAdapter);
    }


    public void returnSelectedIndex(String item){

        int index;

        // For the values the opener uses (0, 1 and 2), this picks the same list setupRecycler
        // showed, so the index matches the caller's list.
        if(getArguments().getInt("val") == 0){

            index = findIndex(activity.ids, item);

        }else if(getArguments().getInt("val") == 2){

            index = findIndex(activity.names, item);

        }else {

            index = findIndex(activity.tags, item);

        }

        // Without a target no result is sent and the picker stays open.
        if (getTargetFragment() == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("data", index);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        // Going back after delivering the result means the caller has already updated its labels
        // and started its load before it shows again.
        getActivity().onBackPressed();
    }

    private int findIndex(ArrayList<String> index, String item){

        // indexOf returns the first match, so for ["A","B","A"] the item "A" gives 0; a string not
        // in the list gives -1.
        return index.indexOf(item);

    }

}
