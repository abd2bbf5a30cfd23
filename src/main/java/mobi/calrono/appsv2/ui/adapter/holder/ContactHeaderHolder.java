/*
 * Binds the header row of a record in a detail list: name lines, a profile picture, a background
 * and, outside the contacts app, a delete icon. bind takes the record and its field list either
 * from the activity or from the fragment adapter's pending items, depending on the activity's app
 * code. It then fills the three text views in one of two ways: from composite header fields by
 * their position, or from label templates in the page config's headers object. The template path
 * goes through formatTemplate, which splits on '+' and resolves each dotted path with resolvePath.
 * initViews must run before bind, because bind uses the views it finds.
 */
package mobi.calrono.appsv2.ui.adapter.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.CustomerDetailsFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactHeaderHolder extends FieldHolderBase {
    TextView field1View;
    TextView field2View;
    TextView field3View;
    LinearLayout headSection;
    AppActivity activity;
    View root;
    CustomerDetailsFragment fragment;
    View profileSection;
    RelativeLayout container;
    ImageView deleteIcon;
    Drawable dividerBackground;
    int whiteColor;
    /**
     * Read once in the constructor, so later changes to the activity's pageConfig are not seen by
     * this holder.
     */
    JSONObject headers;

    public ContactHeaderHolder(View itemView, CustomerDetailsFragment fragment) {
        super(itemView);
        activity = (AppActivity) fragment.getActivity();
        root = itemView;
        this.fragment = fragment;
        dividerBackground = activity.getResources().getDrawable(R.drawable.customer_divider_bg);
        whiteColor = Color.parseColor("#ffffff");
        JSONObject config = activity.pageConfig;
        if (config != null) {
            headers = config.optJSONObject("headers");
        }
    }

    @Override
    public void initViews() {
        profileSection = root.findViewById(R.id.profileSection);
        field1View = root.findViewById(R.id.field1);
        field2View = root.findViewById(R.id.field2);
        field3View = root.findViewById(R.id.field3);
        deleteIcon = root.findViewById(R.id.delContact);
        container = root.findViewById(R.id.holder);
        headSection = root.findViewById(R.id.head_section);
        // Header colours come from the activity theme and are set once here, not on each bind.
        headSection.setBackgroundColor(activity.theme.headerBackgroundColor);
        field1View.setTextColor(activity.theme.headerTextColor);
        field2View.setTextColor(activity.theme.headerTextColor);
        field3View.setTextColor(activity.theme.headerTextColor);
    }

    private OnClickListener createRemoveListener() {
        return new RemoveClickListener(this);
    }


    @Override
    public void bind(JSONObject item, int dataPosition) {
        // findViewById gives null when the layout has no holder view, so the background is set
        // only when it exists. firstItem rows get the divider drawable and the rest plain white.
        if (container != null) {
            if (item.optBoolean("firstItem")) {
                container.setBackgroundDrawable(dividerBackground);
            } else {
                container.setBackgroundColor(whiteColor);
            }
        }
        JSONObject headerData = null;
        JSONArray fields = null;
        // In the contacts app the record is the activity's current node. Its fields come from the
        // item's headerFields, or from the linked page's fields when that array is missing or
        // empty. In any other app the record is the pending item at the item's dataPosition.
        if (activity.appCode.equals("contacts")) {
            headerData = activity.peekNode();
            if (item.optJSONArray("headerFields") != null && item.optJSONArray("headerFields").length() > 0) {
                fields = item.optJSONArray("headerFields");
            } else {
                //creating fields for related list
                fields = activity.getPageFields(item.optString("linked_page"));
            }
        } else {
            headerData = fragment.adapter.pendingItems.optJSONObject(item.optInt("dataPosition"));
            fields = activity.getFieldsForPage(item.optString("appid"), item.optString("linked_page"));
            if (deleteIcon != null) {
                deleteIcon.setVisibility(View.VISIBLE);
                // The tag carries the row's adapter position and record _id. RemoveConfirmListener
                // reads them after the user confirms.
                JSONObject removeMeta = new JSONObject();
                int pos = item.optInt("dataPosition");
                AppHelper.putJsonValue(removeMeta, "position", pos);
                String recordID = fragment.adapter.pendingItems.optJSONObject(pos).optString("_id");
                AppHelper.putJsonValue(removeMeta, "_id", recordID);
                deleteIcon.setTag(removeMeta);
                deleteIcon.setOnClickListener(createRemoveListener());
            }
        }
        JSONObject headerMeta = new JSONObject();
        // Only composite items with headerType customers or contacts are filled field by field.
        // Every other item goes to the template branch below.
        if (item.optString("type").equals("composite")
                && (item.optString("headerType").equals("customers") || item.optString("headerType").equals("contacts"))) {
            if (item.optString("headerType").equals("customers")) {
                // Only customers headers open the details page. Contacts headers clear the
                // listener, so a recycled view does not keep an earlier one.
                headSection.setOnClickListener(new CustomerDetailsClickListener(this));
            } else {
                headSection.setOnClickListener(null);
            }
            // Text fields map by their index in the whole field list, not by their order among
            // text fields. In contacts, indexes 1 and 2 join on the first line, 3 goes to the
            // second line and 4 to the third. Elsewhere, 1, 2 and 3 go to the three lines and 4
            // overwrites the third. Index 0 and indexes above 4 are ignored. For example, contacts
            // fields [pic, first, last, phone] show 'first last' then phone.
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.optJSONObject(i);
                if (field.optString("type").equals("text")) {
                    switch (i) {
                        case 1:
                            //this is name field.updating the data map for profile pic bind
                            if (headerData.optJSONObject(item.optString("_id")) != null) {
                                String name = headerData.optJSONObject(item.optString("_id")).optString(field.optString("_id"));
                                field1View.setText(name);

                                AppHelper.putJsonValue(headerMeta, "name", name);

                            }
                            break;
                        case 2:
                            if (headerData.optJSONObject(item.optString("_id")) != null) {
                                if (activity.appCode.equals("contacts")) {
                                    // Appends to what case 1 wrote earlier in this same loop, with
                                    // a space in between.
                                    field1View.setText(field1View.getText().toString() + " " + headerData.optJSONObject(item.optString("_id")).optString(field.optString("_id")));
                                } else {
                                    field2View.setText(headerData.optJSONObject(item.optString("_id")).optString(field.optString("_id")));
                                }

                            }
                            break;
                        case 3:

                            if (headerData.optJSONObject(item.optString("_id")) != null) {
                                if (activity.appCode.equals("contacts")) {
                                    field2View.setText(headerData.optJSONObject(item.optString("_id")).optString(field.optString("_id")));
                                } else {
                                    field3View.setText(headerData.optJSONObject(item.optString("_id")).optString(field.optString("_id")));
                                }

                            }
                            break;
                        case 4:
                            if (headerData.optJSONObject(item.optString("_id")) != null) {
                                field3View.setText(headerData.optJSONObject(item.optString("_id")).optString(field.optString("_id")));
                            }
                            break;
                        default:

                    }
                } else if (field.optString("type").equals("media")) {
                    if (headerData.optJSONObject(item.optString("_id")) != null) {
                        if (headerData.optJSONObject(item.optString("_id")).optJSONArray(field.optString("_id")) != null) {

                            JSONArray images = headerData.optJSONObject(item.optString("_id")).optJSONArray(field.optString("_id"));
                            // Only the first image's filepath becomes the thumbnail, and a later
                            // media field overwrites an earlier one.
                            if (images.optJSONObject(0) != null) {
                                AppHelper.putJsonValue(headerMeta, "profile_pic_thumbnail", images.optJSONObject(0).optString("filepath"));

                            }
                        }
                    }

                }

            }
            // headerMeta holds whichever of name and profile_pic_thumbnail were found.
            FeedUtils.bindProfilePic(profileSection, headerMeta);
        } else {
            // Each template is resolved against the whole header record, so its paths start at the
            // record's top level.
            String leftTop = headers.optString("leftTopLbl");
            leftTop = formatTemplate(leftTop, headerData);

            String leftMiddle = headers.optString("leftMiddleLbl");
            leftMiddle = formatTemplate(leftMiddle, headerData);
            String leftBottom = headers.optString("leftBottomLbl");
            leftBottom = formatTemplate(leftBottom, headerData);
            field1View.setText(leftTop);
            field2View.setText(leftMiddle);
            field3View.setText(leftBottom);
            String image=headers.optString("image");
            image=formatTemplate(image,headerData);
            // The resolved image template is parsed as a JSON array of files, and only the first
            // entry's filepath is used.
            JSONArray listFilePath = AppHelper.parseJsonArray(image);
            if (listFilePath != null && listFilePath.optJSONObject(0) != null) {
                AppHelper.putJsonValue(headerMeta, "profile_pic_thumbnail", listFilePath.optJSONObject(0).optString("filepath"));
            }
            // The name is taken from the first line as shown, including the trailing space that
            // formatTemplate adds.
            AppHelper.putJsonValue(headerMeta, "name",field1View.getText().toString());
            FeedUtils.bindProfilePic(profileSection, headerMeta);
        }
    }

    /**
     * Walks a dotted path against data. Each non-final segment looks up an object directly in
     * data, not in the previous result, and the final segment is read as a string from the last
     * object found. So 'a.b' gives data.a.b and 'a.b.c' gives data.b.c. A one-segment path reads
     * from the initial empty object and gives an empty string. A missing object ends the walk with
     * an empty string.
     */
    public String resolvePath(String field, JSONObject data) {
        String[] ids = field.split("\\.");
        JSONObject parentData = new JSONObject();
        int len = ids.length;
        String val = "";
        for (int i = 0; i < len; i++) {
            if (parentData != null) {
                if (i < len - 1) {
                    parentData = data.optJSONObject(ids[i]);
                } else {
                    val = parentData.optString(ids[i]);
                }
            } else {
                break;
            }
        }
        return val;
    }

    /**
     * Splits on '+' and appends each resolved path followed by a space. With p = {first: A, last:
     * B}, 'p.first+p.last' gives 'A B ' with a trailing space. The last return is reached only for
     * a template made of '+' signs alone, which split turns into no pieces.
     */
    public String formatTemplate(String templateData, JSONObject dataObj) {
        String[] ids = templateData.split("\\+");
        if (ids.length > 0) {
            String formattedString = "";
            for (int i = 0; i < ids.length; i++) {
                formattedString += resolvePath(ids[i], dataObj) + " ";
            }
            return formattedString;
        }
        return resolvePath(templateData, dataObj);
    }


}
