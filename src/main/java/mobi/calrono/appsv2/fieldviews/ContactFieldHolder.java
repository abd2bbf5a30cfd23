/*
 * Binds a row for a repeatable field whose entries are added one at a time. initViews must run
 * before bindData: it looks up the views, puts an AddItemClickListener on the container and tints
 * the add button with the theme's accent colour. bindData shows the label, error text and divider
 * colour, and hides the container for the "ddDisply" sub type. It shows the contact import button
 * only when the field's "phone" flag is true. That button stores the row's adapter position in the
 * field, hands the field to the fragment as rootJson and asks for contact permission.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ViewHolder for repeatable text, composite and location fields.
 * Binds AddItemClickListener and the contact import button.
 */
public class ContactFieldHolder extends FieldViewHolder {
    LinearLayout containerLayout;
    LinearLayout visibilityContainer;
    ImageView addButton;
    ImageView importContactButton;

    public ContactFieldHolder(View view) {
        super(view);
    }

    @Override
    public void initViews(FormFragment fragment) {
        this.activity = (AppFieldDisplyActivity) fragment.getActivity();
        this.fragment = fragment;
        this.labelView = (TextView) this.rootView.findViewById(R.id.lbl);
        this.errorView = (TextView) this.rootView.findViewById(R.id.errorMsg);
        this.containerLayout = (LinearLayout) this.rootView.findViewById(R.id.container);
        this.containerLayout.setOnClickListener(createAddClickListener());
        this.divider = this.rootView.findViewById(R.id.line);
        // Both containerLayout and visibilityContainer are found by R.id.container, so they are
        // the same view, and hiding it also hides the add tap target.
        this.visibilityContainer = (LinearLayout) this.rootView.findViewById(R.id.container);
        this.addButton = (ImageView) this.rootView.findViewById(R.id.addBtn);
        this.importContactButton = (ImageView) this.rootView.findViewById(R.id.importContact);
        this.addButton.setColorFilter(this.activity.theme.accentColor);
        applyTheme();
    }

    public View.OnClickListener createAddClickListener() {
        return new AddItemClickListener(this);
    }

    /**
     * onEdit, onDelete and onView add nothing to the output array for this field type.
     */
    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
    }

    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
    }

    @Override
    public void onView(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
    }

    @Override
    public void bindData(JSONObject field, int position) {
        this.data = field;
        updateLabel();
        this.divider.setBackgroundColor(this.activity.theme.lineColor);
        if (field.optString("sub_type").equals("ddDisply")) {
            this.visibilityContainer.setVisibility(View.GONE);
        } else {
            this.visibilityContainer.setVisibility(View.VISIBLE);
        }
        this.errorView.setText(this.data.optString("errorMessage"));
        if (field.optBoolean("phone")) {
            this.importContactButton.setVisibility(View.VISIBLE);
        } else {
            this.importContactButton.setVisibility(View.GONE);
        }
        this.importContactButton.setOnClickListener(view -> {
            // The position is read with getAdapterPosition when the button is tapped, not captured
            // when the row is bound, and is stored in the field's "positionInList".
            AppHelper.putJsonValue(this.data, "positionInList", Integer.valueOf(getAdapterPosition()));
            this.fragment.rootJson = this.data;
            this.fragment.requestContactPermission(179);
        });
    }

    /**
     * No refresh work is needed for this row type.
     */
    @Override
    public void refresh() {
    }
}
