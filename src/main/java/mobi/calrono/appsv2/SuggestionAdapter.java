package mobi.calrono.appsv2;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * RecyclerView adapter that renders the user suggestion list.
 *
 * <p>Each row is either:
 * <ul>
 *   <li>a normal {@code JSONObject} suggestion, rendered with its name, or</li>
 *   <li>an entry containing an {@code "add"} key, rendered as a centred
 *       "Add" / "Edit" call-to-action button</li>
 * </ul>
 *
 * <p>Clicking the "Add …" button calls
 * {@link UserInterestFragment#launchSuggestionPicker()}.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {

    /** Reference to the host fragment. */
    UserInterestFragment listener;

    /** Backing JSON array of suggestion entries. */
    JSONArray suggestions;

    /**
     * @param suggestions the suggestion array
     * @param listener the host fragment that handles the "Add …" click
     */
    SuggestionAdapter(JSONArray suggestions, UserInterestFragment listener) {
        this.suggestions = suggestions;
        this.listener = listener;
    }

    /**
     * Returns the total number of rows; 0 when the suggestion array is {@code null}.
     */
    @Override
    public int getItemCount() {
        return this.suggestions == null ? 0 : this.suggestions.length();
    }

    /**
     * Creates a per-row {@link SuggestionViewHolder}.
     *
     * @param parent the parent ViewGroup
     * @param i (unused) the view type
     * @return the holder whose itemView is the inflated "user_suggestion_list_item"
     */
    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_suggestion_list_item, parent, false);
        return new SuggestionViewHolder(view);
    }

    /** Binds the JSONObject at index {@code position} to the holder at that position. */
    @Override
    public void onBindViewHolder(SuggestionViewHolder suggestionViewHolder, int position) {
        // Every entry must be a JSON object. For any other entry optJSONObject returns null, and
        // bind throws on has().
        suggestionViewHolder.bind(this.suggestions.optJSONObject(position));
    }

    /**
     * Holder for a single suggestion row — either a name or the
     * "Add …" / "Edit …" entry rendered as a centred button.
     */
    class SuggestionViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        RelativeLayout rowLayout;
        ViewGroup.LayoutParams defaultLayoutParams;
        int defaultTextGravity;
        int defaultRowGravity;

        /**
         * @param view the row view inflated by {@link #onCreateViewHolder}
         */
        public SuggestionViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.text);
            this.rowLayout = (RelativeLayout) view.findViewById(R.id.rv);
            this.defaultLayoutParams = this.nameView.getLayoutParams();
            this.defaultTextGravity = this.nameView.getGravity();
            this.defaultRowGravity = this.rowLayout.getGravity();
        }

        /**
         * Binds {@code object} to this row.
         *
         * <p>If {@code object} contains an {@code "add"} key, the row is
         * rendered as the "Add" / "Edit" button (the wording depends on
         * whether more than one suggestion exists) with white, centred
         * text; otherwise it renders the name with the standard suggestion
         * background.
         *
         * @param object the row JSON object
         */
        public void bind(JSONObject object) {
            if (object.has("add")) {
                this.nameView.setBackgroundResource(R.drawable.add_new_suggestions_bg);
                // The count includes the add row itself. With two or more rows the edit wording is
                // used, and with the add row alone the add wording is used.
                String format = String.format(SuggestionAdapter.this.listener.getString(SuggestionAdapter.this.suggestions.length() > 1 ? R.string.edit_plus_custom : R.string.add_plus_custom), object.optString("name"));
                this.nameView.setText(format);
                this.nameView.setTextColor(Color.WHITE);
                this.nameView.setOnClickListener(view -> SuggestionAdapter.this.listener.launchSuggestionPicker());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The margins are raw pixels, so the spacing varies with screen density.
                layoutParams.setMargins(0, 15, 0, 5);
                // Centred, both the text and its row.
                this.nameView.setGravity(Gravity.CENTER);
                this.rowLayout.setGravity(Gravity.CENTER);
                this.nameView.setLayoutParams(layoutParams);
            } else {
                this.nameView.setText(object.optString("name"));
                // Normal rows use a fixed dark grey text colour and the standard suggestion
                // background.
                this.nameView.setTextColor(Color.parseColor("#323232"));
                this.nameView.setBackgroundResource(R.drawable.user_suggestion_bg);
                this.nameView.setOnClickListener(null);
                this.nameView.setGravity(this.defaultTextGravity);
                this.rowLayout.setGravity(this.defaultRowGravity);
                this.nameView.setLayoutParams(this.defaultLayoutParams);
            }
        }
    }
}
