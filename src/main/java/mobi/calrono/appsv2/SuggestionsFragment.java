/*
 * Loads every suggestion from the server and turns the options of the one whose _id came in the
 * arguments into chips. It marks the profile's current values as picked by their names. TagAdapter
 * holds the shared state: tags holds the options, selectedTags the picked labels and maxSelections
 * the limit. setConfig must be called before onCreateView, because both requests read accountId
 * from config. Done posts the picked ids and finishes the activity with the picked options as its
 * result.
 */
package mobi.calrono.appsv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The profile's suggestion picker (SelectSuggestionActivity): every option of the suggestion "_id"
 * (feeds/suggestions/) as a chip, the profile's current "values" picked. Done saves the picks
 * (feeds/suggestions/submit/) and answers them as "tags", shaped like "values".
 */
public class SuggestionsFragment extends Fragment {

    /** The signed-in user's account details the picker works for. */
    JSONObject config;
    /**
     * The _id from the arguments; it selects the matching suggestion in the answer and keys the
     * submitted ids.
     */
    String suggestionId;
    TagAdapter adapter;
    View loader;

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_suggestion, container, false);
        suggestionId = getArguments().getString("_id");
        adapter = new TagAdapter(getActivity());
        adapter.fieldId = suggestionId;
        // The profile's list ends with its "add" entry, which is no pick.
        JSONArray values = AppHelper.parseJsonArray(getArguments().getString("values"));
        for (int i = 0; values != null && i < values.length(); i++) {
            // Picks are stored by name, not by _id, so options are later matched to them by label.
            if (!values.optJSONObject(i).has("add")) {
                adapter.selectedTags.add(values.optJSONObject(i).optString("name"));
            }
        }
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getActivity());
        layoutManager.setJustifyContent(2);
        layoutManager.setAlignItems(2);
        RecyclerView tagsList = v.findViewById(R.id.tagsList);
        tagsList.setLayoutManager(layoutManager);
        tagsList.setAdapter(adapter);
        loader = v.findViewById(R.id.loader);
        setHasOptionsMenu(true);

        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "feeds/suggestions/");
        // The answer arrives later in showOptions, which hides the loader; the view is returned
        // before the chips are filled.
        new ServerRequestTask(getActivity(), this::showOptions, 1, config.optString("accountId")).execute(request);
        return v;
    }

    /** Fills the chips with the options and the limit of this suggestion. */
    void showOptions(String response, int code) {
        loader.setVisibility(View.GONE);
        JSONObject answer = AppHelper.parseJsonObject(response);
        // A null answer or a missing result leaves the chip list empty and still notifies the
        // adapter; the response code is not checked.
        JSONArray suggestions = answer == null || answer.optJSONObject("result") == null ? null : answer.optJSONObject("result").optJSONArray("suggestions");
        for (int i = 0; suggestions != null && i < suggestions.length(); i++) {
            JSONObject suggestion = suggestions.optJSONObject(i);
            JSONArray options = suggestion.optJSONArray("values");
            // Only a suggestion with the matching _id adds options; if several matched, all their
            // options would be appended and the last max would hold.
            if (suggestion.optString("_id").equals(suggestionId) && options != null) {
                adapter.maxSelections = suggestion.optInt("max");
                for (int j = 0; j < options.length(); j++) {
                    OptionPair pair = new OptionPair();
                    pair.setLabel(options.optJSONObject(j).optString("name"));
                    pair.setValue(options.optJSONObject(j).optString("_id"));
                    adapter.tags.add(pair);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter_page_menu, menu);
        TextView done = menu.findItem(R.id.action_done).getActionView().findViewById(R.id.menuItemText);
        done.setText(R.string.done);
        done.setOnClickListener(view -> submitPicks());
    }

    /** Saves the picked options as SuggestionActivity does ({suggestionId: [ids]}) and returns them. */
    void submitPicks() {
        JSONArray tags = new JSONArray();
        JSONArray ids = new JSONArray();
        for (OptionPair tag : adapter.tags) {
            // Matching is by label, so two options that share a name are both sent once that name
            // is picked.
            if (adapter.selectedTags.contains(tag.getLabel())) {
                JSONObject value = new JSONObject();
                AppHelper.putJsonValue(value, "_id", tag.getValue());
                AppHelper.putJsonValue(value, "name", tag.getLabel());
                tags.put(value);
                ids.put(tag.getValue());
            }
        }
        JSONObject picks = new JSONObject();
        AppHelper.putJsonValue(picks, suggestionId, ids);
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "feeds/suggestions/submit/");
        AppHelper.putJsonValue(request, "data", picks);
        // The request runs with the application context and no callback, so the activity finishes
        // without waiting for the answer.
        new ServerRequestTask(getActivity().getApplicationContext(), 2, config.optString("accountId")).execute(request);

        // The result holds an object with _id and name for each pick, in option order; with
        // nothing picked it is an empty array string.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("tags", tags.toString()));
        getActivity().finish();
    }
}
