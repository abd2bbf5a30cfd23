/*
 * Shows one suggestion's values as selectable tags. bindSuggestion must run before the view is
 * created: it copies name, min, max and _id from the JSON and appends one OptionPair per value.
 * onCreateView then hands all of these to a TagAdapter on a flexbox-laid RecyclerView.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionFragment extends Fragment {

    /**
     * bindSuggestion only appends, so binding twice leaves both sets of values in the list.
     */
    ArrayList<OptionPair> items = new ArrayList<OptionPair>();
    public String name, suggestionId;
    public int minCount;
    int maxCount;
    private TagAdapter adapter;
    RecyclerView tagsList;
    View loader;

    private void bindViews(View v) {
        tagsList = (RecyclerView) v.findViewById(R.id.tagsList);
        loader = v.findViewById(R.id.loader);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_select_suggestion, null, false);
        bindViews(v);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getActivity());
        layoutManager.setJustifyContent(2);
        layoutManager.setAlignItems(2);

        tagsList.setLayoutManager(layoutManager);
        adapter = new TagAdapter(getActivity());
        adapter.setCategoryFilter(name);
        // The adapter gets this same list object, not a copy.
        adapter.tags = items;
        adapter.maxSelections = maxCount;
        adapter.pendingIndex = minCount;
        adapter.fieldId = suggestionId;
        tagsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The loader is hidden at once because the data was bound before the view existed.
        loader.setVisibility(View.GONE);
        return v;
    }

    public void bindSuggestion(JSONObject obj) {
        name = obj.optString("name");
        // optInt yields 0 when min or max is absent.
        minCount = obj.optInt("min");
        maxCount = obj.optInt("max");
        suggestionId = obj.optString("_id");
        JSONArray arr = obj.optJSONArray("values");
        for (int i =0 ; i < arr.length() ; i++) {
            OptionPair pair = new OptionPair();
            // Each value's name becomes the label and its _id becomes the value.
            pair.setLabel(arr.optJSONObject(i).optString("name"));
            pair.setValue(arr.optJSONObject(i).optString("_id"));
            items.add(pair);
        }
    }
}
