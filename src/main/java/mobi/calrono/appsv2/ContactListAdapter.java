/*
 * Shows the records in ReportsFragment.listItems as contact rows with a name, two subtitle lines
 * and a profile picture. Text and image values are pulled through SummaryFieldResolver using the
 * app's summary_fields config. Each record's display values are computed on its first bind and
 * cached on the record under "temp_pic", so later binds reuse them. The pending map decides which
 * rows start checked. When checkboxes are shown, row and checkbox taps go to
 * ContactCheckClickListener; in single-choice mode, a selection returns the record to the opener
 * instead.
 */
package mobi.calrono.appsv2;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactListAdapter extends JsonListAdapter {
    AppActivity fragment;
    ReportsFragment listState;
    /**
     * Exactly 20 colors, matching the position % 20 lookup in getView. The array is static and is
     * passed to AppHelper.shuffleArray on every construction, so all adapters share one order.
     */
    static String[] palette = new String[]{"#4dd0e1", "#4fc3f7", "#4db6ac", "#81c784", "#aed581", "#d4e157", "#ffb74d", "#ff8a65", "#a1887f", "#bdbdbd", "#90a4ae", "#e57373", "#f06292", "#ba68c8", "#7986cb", "#29b6f6", "#00bcd4", "#00cccb", "#ff9a66", "#ffd866"};
    /**
     * In single-choice mode this holds the checkbox of the most recently bound row whose record is
     * in pending.
     */
    CheckBox lastChecked;
    {
        // A tap in a single-choice list answers the opener with that record, as the dropdown's single pick does.
        selectedItems = new Selection() {
            // In multi-select mode the base selection handles the record; otherwise the result
            // uses code 1 and carries the record's JSON text and its _id.
            @Override
            public void toggleSelection(JSONObject record) {
                if (multiSelect) {
                    super.toggleSelection(record);
                    return;
                }
                android.content.Intent data = new android.content.Intent();
                data.putExtra("report", record.toString());
                data.putExtra("report_id", record.optString("_id"));
                fragment.setResult(1, data);
                fragment.finish();
            }
        };
    }
    /** The picked contacts; the same map as selectedItems. */
    java.util.Map<String, JSONObject> selectedContacts = selectedItems;
    /**
     * This config supplies the leftTopLbl, leftMiddleLbl, leftBottomLbl and image field
     * definitions read in getView.
     */
    JSONObject summaryFields;

    /**
     * Labels are resolved with source "summary_fields" and the picture with source "data_fetch".
     */
    SummaryFieldResolver labelResolver, imageResolver;

    Typeface typeface;
    boolean showCheckboxes;
    boolean multiSelect;
    RobotoTypefaces fontProvider;
    public ContactListAdapter(AppActivity hostFragment, ReportsFragment host, String appCode, Map<String, JSONObject> incompleteConfig, boolean multiSelect) {
        fragment = hostFragment;
        listState = host;
        // Precondition: the customer config must hold an object for appCode, or the chained
        // optJSONObject call fails.
        summaryFields = hostFragment.getCustomerConfig().optJSONObject(appCode).optJSONObject("summary_fields");
        AppHelper.shuffleArray(palette);
        labelResolver = new SummaryFieldResolver("summary_fields");
        imageResolver = new SummaryFieldResolver("data_fetch");
        typeface = Typeface.createFromAsset(hostFragment.getApplicationContext().getAssets(), "Roboto-Regular.ttf");
        this.pending = incompleteConfig;
        // The constructor's multiSelect argument only controls checkbox visibility.
        this.showCheckboxes = multiSelect;
        // The multiSelect field is set separately from that argument: it is true only when the
        // host's selectField exists and has type "multiSelect".
        this.multiSelect = hostFragment.selectField!=null && hostFragment.selectField.optString("type").equals("multiSelect");
        fontProvider = RobotoTypefaces.getInstance(hostFragment.getApplicationContext());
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
    public int getCount() {
        // Before listItems is loaded the list reports zero rows instead of failing.
        return null == listState.listItems ? 0 : listState.listItems.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView;
        // Views are looked up once per inflated row and kept in a ViewHolder tag. Fonts, divider
        // color and checkbox visibility are set only here, so recycled rows keep them.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = fragment.getLayoutInflater();
            rowView = inflater.inflate(R.layout.contact_list, null, false);
            holder.topText = (TextView) rowView.findViewById(R.id.top);
            holder.centerText = (TextView) rowView.findViewById(R.id.center);
            holder.bottomText = (TextView) rowView.findViewById(R.id.bottom);
            holder.profileSection = rowView.findViewById(R.id.profileSection);
            holder.sectionView = rowView.findViewById(R.id.sectionView);
            holder.contactView = rowView.findViewById(R.id.contactView);
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.chk);
            holder.divider = rowView.findViewById(R.id.line);
            holder.topText.setTypeface(typeface);
            rowView.setTag(holder);

            holder.topText.setTypeface(fontProvider.getMedium());
            holder.centerText.setTypeface(fontProvider.getRegular());
            holder.bottomText.setTypeface(fontProvider.getRegular());
            holder.divider.setBackgroundColor(fragment.theme.lineColor);


            if(showCheckboxes){
                holder.checkBox.setVisibility(View.VISIBLE);
            }else {
                holder.checkBox.setVisibility(View.GONE);
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // The checked state is set on every bind because a recycled row still holds the previous
        // record's state. The box is checked only if the record's _id is a key in pending.
        JSONObject record = listState.listItems.optJSONObject(position);
        if(pending!=null && record!=null && pending.containsKey(record.optString("_id"))){
            holder.checkBox.setChecked(true);
            if(!multiSelect){
                lastChecked = holder.checkBox;
            }
        }else{
            holder.checkBox.setChecked(false);
        }
        // The row position is stored on the checkbox, where a listener reading the tag can find
        // it.
        holder.checkBox.setTag(position);

        if (null != record) {
            JSONObject values;
            // Records already bound once reuse their cached temp_pic values, which skips the
            // resolver work.
            if (record.has("temp_pic")) {
                values = record.optJSONObject("temp_pic");
            } else {
                String name = labelResolver.resolveValue(summaryFields.optJSONObject("leftTopLbl"), record).toString();
                String image = imageResolver.resolveValue(summaryFields.optJSONObject("image"), record).toString();
                values = new JSONObject();
                AppHelper.putJsonValue(values, "name", name);
                AppHelper.putJsonValue(values, "center", FeedUtils.capitalize(labelResolver.resolveValue(summaryFields.optJSONObject("leftMiddleLbl"), record).toString()));
                AppHelper.putJsonValue(values, "bottom", FeedUtils.capitalize(labelResolver.resolveValue(summaryFields.optJSONObject("leftBottomLbl"), record).toString()));
                // The color is fixed at first bind. For example, position 23 takes palette[3] and
                // keeps it through the cache even if the record later moves.
                AppHelper.putJsonValue(values, "pic_color", palette[position % 20]);
                JSONArray arr;
                // The image value is parsed as a JSON array, and only the first entry's filepath
                // becomes the thumbnail. A blank value leaves profile_pic_thumbnail unset.
                if (image != null && !image.trim().equals("")) {
                    arr = AppHelper.parseJsonArray(image);
                } else {
                    arr = new JSONArray();
                }
                if (arr != null && arr.length() > 0) {
                    AppHelper.putJsonValue(values, "profile_pic_thumbnail", arr.optJSONObject(0).optString("filepath"));
                }
                // The record inside listItems is mutated here, so the cache lives as long as that
                // list does.
                AppHelper.putJsonValue(record, "temp_pic", values);
            }
            holder.topText.setText(FeedUtils.capitalize(values.optString("name")));
            holder.centerText.setText(values.optString("center"));
            holder.bottomText.setText(values.optString("bottom"));
            FeedUtils.bindProfilePic(holder.profileSection, record.optJSONObject("temp_pic"));

            if(showCheckboxes) {
                // A new listener is created on every bind, but only when checkboxes are shown.
                rowView.setOnClickListener(createClickListener());
                holder.checkBox.setOnClickListener(createClickListener());
            }
        }
        return rowView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Unlike getCount, this expects listItems to be non-null.
        super.notifyDataSetChanged();
        // The empty view is toggled after each data change so it appears only when there are no
        // rows.
        if (listState.listItems.length() == 0) {
            listState.emptyView.setVisibility(View.VISIBLE);
        } else {
            listState.emptyView.setVisibility(View.GONE);
        }
    }


    public class ViewHolder {
        private TextView topText, centerText, bottomText;
        private View profileSection;
        private CheckBox checkBox;
        private View divider;
        private LinearLayout contactView;
        private RelativeLayout sectionView;
    }

    private View.OnClickListener createClickListener(){
        return  new ContactCheckClickListener(this);
    }
}
