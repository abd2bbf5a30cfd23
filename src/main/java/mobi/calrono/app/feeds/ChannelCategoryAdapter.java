/*
 * Lists a fixed set of channel category names for the ChannelCategory screen and shows the
 * currently chosen one in bold. The count comes from the array, and getView sets each row's text
 * and weight from the same index.
 */
package mobi.calrono.app.feeds;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

public class ChannelCategoryAdapter extends BaseAdapter {
    ChannelCategory activity;
    String selectedCategory;

    String categories[] = new String[]{
            "Architecture",
            "Art/DesignBank",
            " Book/EducationBusiness",
            "Food and beverages",
            "Movie/Entertainment",
            "Music",
            "Places",
            "Photography",
            "Programming",
            "Sports",
            "Shopping",
            "Vehicles",
            "Others / Miscellaneous"
    };

    /**
     * selectedCategory must be non-null because equalsIgnoreCase is called on it. The placeholder
     * "Select Category", matched ignoring case, becomes "", which equals no entry, so every row is
     * drawn normal.
     */
    ChannelCategoryAdapter(ChannelCategory activity, String selectedCategory) {
        this.activity = activity;
        if(!selectedCategory.equalsIgnoreCase("Select Category"))
            this.selectedCategory = selectedCategory;
        else
            this.selectedCategory = "";
    }

    @Override
    public int getCount() {
        return categories.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.feed_list_channel_category, null);
        }
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(categories[position]);
        // The match is case-sensitive. The typeface is set on both branches because a recycled
        // view may still be bold from another row.
        if(selectedCategory.equals(categories[position]))
            name.setTypeface(null, Typeface.BOLD);
        else
            name.setTypeface(null, Typeface.NORMAL);
        return view;
    }
}
