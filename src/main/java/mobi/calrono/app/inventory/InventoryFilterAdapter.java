/*
 * Lists the options of one filter, given as a JSON object with a "field_code" and an "options"
 * array, in a RecyclerView. The field code "colors" switches every row to the colour-swatch
 * layout; any other code uses the text layout. Each holder shows the option label, marks it
 * selected or not, and attaches a click listener. Selection is read from the activity's
 * selectedValues map, keyed by the current filter's id, which holds the chosen option ids.
 * setFilterData must run before rows are counted or bound, and it does not notify the adapter
 * itself.
 */
package mobi.calrono.app.inventory;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryFilterAdapter extends RecyclerView.Adapter<InventoryFilterAdapter.FilterHolder> {
    /**
     * Medium typeface for selected rows, regular for the rest; both are loaded once in the
     * constructor.
     */
    Typeface selectedTypeface;
    Typeface normalTypeface;
    /**
     * Tints for the tick icon, parsed once from ARGB hex strings.
     */
    int selectedColor;
    int unselectedColor;
    InventoryFilterActivity acivityRef;
    /**
     * Indexed by view type, so type 0 is the text row and type 1 is the colour row;
     * getItemViewType and onCreateViewHolder rely on this order.
     */
    int[] layouts = {
            R.layout.filter_item_text,
            R.layout.filter_item_color
    };
    JSONArray items;
    /**
     * Starts as "" so the equals check in getItemViewType works before any filter is set;
     * optString also yields "" when the key is absent.
     */
    String fieldCode = "";

    @Override
    public int getItemCount() {
        // A null array, either before setFilterData or when "options" is missing (optJSONArray
        // gives null), shows an empty list.
        return items == null ? 0 : items.length();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the filter, not on the position, so all rows of one filter
        // share a layout.
        if (fieldCode.equals("colors")){
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.bind(items.optJSONObject(position));
    }

    /**
     * Replaces the field code and options without calling notifyDataSetChanged, so the caller must
     * refresh the list.
     */
    public void setFilterData(JSONObject filter) {
        this.fieldCode = filter.optString("field_code");
        items = filter.optJSONArray("options");
    }

    InventoryFilterAdapter(InventoryFilterActivity activity) {
        this.acivityRef = activity;
        selectedColor = Color.parseColor("#FF5871EF");
        unselectedColor = Color.parseColor("#FFDEDEDE");

        selectedTypeface = RobotoTypefaces.getInstance(activity.getApplicationContext()).getMedium();
        normalTypeface = RobotoTypefaces.getInstance(activity.getApplicationContext()).getRegular();
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is 0 or 1 from getItemViewType and selects the matching layout from layouts.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layouts[viewType], parent, false);
        if (viewType == 1) {
            return new ColorFilterHolder(view);
        }
        return new TextFilterHolder(view);
    }

    public abstract class FilterHolder extends RecyclerView.ViewHolder {
        /**
         * Explicit handle to the enclosing adapter for code that receives a holder.
         */
        final InventoryFilterAdapter adapter = InventoryFilterAdapter.this;
        TextView label;
        ImageView tickIcon;
        View rootView;

        public FilterHolder(@NonNull View itemView) {
            super(itemView);
        }

        // An option is selected when its id is stored for the filter currently shown
        public boolean isSelected(@NonNull JSONObject option) {
            boolean isSelected = false;
            // With no current filter (Reset all) or no entry for its id, nothing is selected yet.
            if (acivityRef.currentFilter != null && acivityRef.selectedValues.get(acivityRef.currentFilter.optString("_id")) != null) {
                isSelected = acivityRef.selectedValues.get(acivityRef.currentFilter.optString("_id")).contains(option.optString("_id"));
            }
            return isSelected;
        }

        public abstract void bind(JSONObject option);

        /**
         * The argument is an option object; a selected one gets the medium typeface and the
         * selected tint, anything else gets the regular typeface and the grey tint. SRC_IN paints
         * the tint over the tick drawable's opaque pixels only.
         */
        public void applyStyle(JSONObject filter) {
            if (isSelected(filter)) {
                label.setTypeface(selectedTypeface);
                tickIcon.setColorFilter(selectedColor, android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                label.setTypeface(normalTypeface);
                tickIcon.setColorFilter(unselectedColor, android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }

    class TextFilterHolder extends FilterHolder {

        public TextFilterHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            label = itemView.findViewById(R.id.lbl);
            tickIcon = itemView.findViewById(R.id.tick);
        }

        @Override
        public void bind(JSONObject option) {
            label.setText(option.optString("lbl"));
            applyStyle(option);
            // Setting the listener on every bind makes a recycled row act on its current option.
            // Text rows use ItemSelectListener, while colour rows use ItemClickListener.
            itemView.setOnClickListener(new ItemSelectListener(this, option));
        }
    }

    class ColorFilterHolder extends FilterHolder {
        View colorView;
        public ColorFilterHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            label = itemView.findViewById(R.id.lbl);
            colorView =itemView.findViewById(R.id.colorView);
            tickIcon = itemView.findViewById(R.id.tick);
        }

        @Override
        public void bind(JSONObject option) {
            label.setText(option.optString("lbl"));
            // A missing or malformed "code" makes Color.parseColor throw. The swatch background is
            // then cleared to transparent.
            try {
                colorView.setBackgroundColor(Color.parseColor(option.optString("code")));
            } catch (Exception e) {
                e.printStackTrace();
                colorView.setBackgroundColor(Color.TRANSPARENT);
            }
            applyStyle(option);
            rootView.setOnClickListener(new ItemClickListener(this, option));
        }
    }
}
