/*
 * Binds one label and value row of a record detail list, choosing the value by the field's type.
 * The value is one of four: an address built from a location entry, one entry of a repeating text
 * array, a formatted dropdown value, or a plain value keyed by the field's _id. The record comes
 * from the activity's current node or, in the customers app, from the fragment adapter's pending
 * items. For non-location rows, bindContact then sets message, call or email icons whose listeners
 * read the value from the icon's tag. Rows with an empty value are hidden together with their
 * line, and initViews must run before bind.
 */
package mobi.calrono.appsv2.ui.adapter.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import mobi.calrono.app.core.FieldTypes;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.CustomerDetailsFragment;
import mobi.calrono.appsv2.FieldValueFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldHolder extends FieldHolderBase {
    TextView titleView;
    TextView valueView;
    AppActivity activity;
    View root;
    RelativeLayout container;
    View tempView;
    ImageView messageIcon;
    ImageView callIcon;
    View lineView;

    Drawable dividerBackground;
    int whiteColor;
    FieldValueFormatter formatter;
    CustomerDetailsFragment fragment;

    /**
     * Created once per holder and reused for every location bind. It reads the coordinates from
     * the tag that bind sets on callIcon.
     */
    private OnClickListener locationClickListener = new MapClickListener(this);

    public FieldHolder(View itemView, CustomerDetailsFragment fragment) {
        super(itemView);
        activity = (AppActivity) fragment.getActivity();
        root = itemView;
        this.fragment = fragment;
        dividerBackground = activity.getResources().getDrawable(R.drawable.customer_divider_bg);
        whiteColor = Color.parseColor("#ffffff");
        formatter = new FieldValueFormatter("summary_fields");
    }


    @Override
    public void initViews() {
        titleView = root.findViewById(R.id.field1);
        valueView = root.findViewById(R.id.field2);
        container = root.findViewById(R.id.holder);
        messageIcon = root.findViewById(R.id.icon1);
        callIcon = root.findViewById(R.id.icon2);
        tempView = root.findViewById(R.id.temp);
        lineView = root.findViewById(R.id.line);
    }


    /**
     * Must run after valueView has its text, because the icons' tags copy that text for their
     * listeners. A phone field shows message and call icons, and an email field shows only the
     * call icon redrawn as an email icon. Any other field hides both icons.
     */
    private void bindContact(JSONObject field) {
        //check for contact button required.
        if (field.optBoolean("phone")) {
            //show contact button
            messageIcon.setVisibility(View.VISIBLE);
            callIcon.setVisibility(View.VISIBLE);
            messageIcon.setImageResource(R.drawable.message_blue_vector);
            callIcon.setImageResource(R.drawable.call_vector);
            valueView.setTextColor(activity.getResources().getColor(R.color.calrono_title));
            messageIcon.setTag(valueView.getText().toString());
            callIcon.setTag(valueView.getText().toString());

            // createLocationListener returns a MessageClickListener for the message icon, and the
            // call icon dials through CallClickListener.
            messageIcon.setOnClickListener(createLocationListener());
            callIcon.setOnClickListener(createCallListener());
        } else if (field.optBoolean("email")) {
            messageIcon.setVisibility(View.INVISIBLE);
            callIcon.setVisibility(View.VISIBLE);

            callIcon.setImageResource(R.drawable.email_vector);
            valueView.setTextColor(Color.parseColor("#323232"));

            String mailAddress = valueView.getText().toString();
            callIcon.setTag(mailAddress);
            callIcon.setTag(valueView.getText().toString());
            callIcon.setOnClickListener(createEmailListener());
        } else {
            messageIcon.setVisibility(View.INVISIBLE);
            callIcon.setVisibility(View.INVISIBLE);
            valueView.setTextColor(Color.parseColor("#323232"));

        }
    }

    private OnClickListener createCallListener() {
        return new CallClickListener(this);
    }

    //open mail compose page
    private OnClickListener createEmailListener() {
        return new EmailClickListener(this);
    }

    @Override
    public void bind(JSONObject field, int dataPosition) {
        JSONObject data = new JSONObject();
        // Location rows read their entry from the current node's parent object. Its data array
        // holds one location for each pos, and both the address and the coordinates come from that
        // entry.
        if (field.optString("type").equals("location")) {
            JSONObject parentNode = activity.peekNode().optJSONObject(field.optString("parentId"));
            JSONArray locationArray = parentNode.optJSONArray("data");
            JSONObject obj = locationArray.optJSONObject(field.optInt("pos"));
            String postAddressVal = buildAddress(field, obj);

            titleView.setText(field.optString("lbl"));
            valueView.setText(postAddressVal);

            messageIcon.setVisibility(View.INVISIBLE);
            callIcon.setVisibility(View.INVISIBLE);
            callIcon.setImageResource(R.drawable.location_vector);
            // The tag holds the coordinates that MapClickListener turns into a maps link.
            callIcon.setTag(new LatLng(obj.optDouble("lat"), obj.optDouble("lon")));
            callIcon.setOnClickListener(locationClickListener);

            if (!field.optBoolean("disableLine"))
                lineView.setVisibility(View.VISIBLE);
            else
                lineView.setVisibility(View.GONE);
            // An address that is empty or only spaces hides the row and its line. A non-empty
            // address shows the line even when disableLine is set, overriding the choice just
            // above.
            if (postAddressVal.trim().equals("")) {
                container.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }

        } else {
            // In contacts and customerDetails the record is the activity's current node, and in
            // customers it is the pending item at the field's dataPosition. Any other app code
            // leaves data as an empty object, so plain values read empty and hide the row.
            if (fragment.appCode.equals("contacts") || fragment.appCode.equals("customerDetails")) {
                data = activity.peekNode();
            } else if (fragment.appCode.equals("customers")) {
                data = fragment.adapter.pendingItems.optJSONObject(field.optInt("dataPosition"));
            }
            titleView.setText(field.optString("lbl"));
            // A repeating text field shows the string at index pos of its parent's data array. If
            // the parent or the array is missing, the value and row visibility are left as the
            // previous bind set them.
            if (field.optString("type").equals(FieldTypes.REPEATING_TEXT)) {
                if (data.optJSONObject(field.optString("parentId")) != null && data.optJSONObject(field.optString("parentId")).optJSONArray("data") != null) {

                    JSONArray array = data.optJSONObject(field.optString("parentId")).optJSONArray("data");
                    if (array != null) {
                        String label = array.optString(field.optInt("pos"));
                        valueView.setText(label);
                        if (!label.equals(""))
                            container.setVisibility(View.VISIBLE);
                        else {
                            container.setVisibility(View.GONE);
                        }
                    }
                }

                if (!field.optBoolean("disableLine"))
                    lineView.setVisibility(View.VISIBLE);
            } else {
                if (field.optString("parentType").equals("dd")) {
                    // Dropdown children get their text from the formatter's convertCombined. A
                    // result that is empty or only spaces hides the row and its line.
                    StringBuilder builder = new StringBuilder(String.valueOf(formatter.convertCombined(field, data)));
                    String label = builder.toString();
                    valueView.setText(label);
                    if (!label.trim().equals("")) {
                        container.setVisibility(View.VISIBLE);
                    } else {
                        container.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                    }
                } else {
                    // Plain fields read the record's top-level value under the field's _id, and an
                    // empty value hides the row and its line. Unlike the dropdown branch, a string
                    // of spaces still counts as a value here.
                    lineView.setVisibility(View.VISIBLE);
                String label = data.optString(field.optString("_id"));
                valueView.setText(label);
                if (!label.equals("")) {
                    container.setVisibility(View.VISIBLE);

                } else {
                    container.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                }
                }
            }

            bindContact(field);
            // The tempView spacer and the firstItem divider background depend on the activity's
            // app code being customers. The fragment's customerDetails code then hides the spacer
            // again.
            if (activity.appCode.equals("customers")) {
                tempView.setVisibility(View.VISIBLE);
                if (field.optBoolean("firstItem")) {
                    container.setBackgroundDrawable(dividerBackground);
                } else {
                    container.setBackgroundColor(whiteColor);
                }
            } else {
                tempView.setVisibility(View.GONE);
            }

            if (fragment.appCode.equals("customerDetails")) {
                tempView.setVisibility(View.GONE);
            }

            // Runs last, so disableLine wins over every branch above that showed the line.
            if (field.optBoolean("disableLine")) {
                lineView.setVisibility(View.GONE);
            }
        }
    }

    public OnClickListener createLocationListener() {
        return new MessageClickListener(this);
    }


    /**
     * For manualEntry locations, joins the non-empty parts with commas in this order: house_no,
     * name, city, street, state, country, postal_code. It then drops the final comma, so house_no
     * 12, city X and postal_code 560 give '12,X,560'. Any other locationType uses the stored
     * address string as it is.
     */
    private String buildAddress(JSONObject fieldObj, JSONObject obj) {
        String postAddressVal = "";
        String locationType = fieldObj.optString("locationType");
        if (locationType.equals("manualEntry")) {
            if (!obj.optString("house_no").equals("")) {
                postAddressVal += obj.optString("house_no") + ",";
            }
            if (!obj.optString("name").equals("")) {
                postAddressVal += obj.optString("name") + ",";
            }
            if (!obj.optString("city").equals("")) {
                postAddressVal += obj.optString("city") + ",";
            }
            if (!obj.optString("street").equals("")) {
                postAddressVal += obj.optString("street") + ",";
            }
            if (!obj.optString("state").equals("")) {
                postAddressVal += obj.optString("state") + ",";
            }
            if (!obj.optString("country").equals("")) {
                postAddressVal += obj.optString("country") + ",";
            }
            if (!obj.optString("postal_code").equals("")) {
                postAddressVal += obj.optString("postal_code") + ",";
            }
            if (postAddressVal.length() > 0 && postAddressVal.charAt(postAddressVal.length() - 1) == ',') {
                postAddressVal = postAddressVal.substring(0, postAddressVal.length() - 1);
            }
        } else {
            postAddressVal = obj.optString("address");
        }
        return postAddressVal;
    }
}
