/*
 * Binds a repeating field, a labelled list of several text values. Each holder builds its own
 * nested RecyclerView and RepeatingFieldAdapter once, in the constructor. bind then reloads that
 * adapter from the field's JSON through setValues and sets the labels. The add control appends
 * empty rows through AddRepeatingItemListener, and it is hidden for read-only fields.
 */
package mobi.calrono.appsv2.fields;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.UpdateUserProfileActivity;

import org.json.JSONObject;

public class RepeatingFieldViewHolder extends FieldViewHolder {

    UpdateUserProfileActivity activity;
    TextView label;
    ImageView addButton;
    LinearLayout addContainer;
    RecyclerView recyclerView;
    ArrayList<String> items = new ArrayList<>();
    private String lastValue = "";
    RepeatingFieldAdapter adapter;
    View repeatingContainer;
    TextView repeatingLabel;
    TextView errorView;

    public RepeatingFieldViewHolder(View itemView, Activity context) {
        super(itemView);
        activity = (UpdateUserProfileActivity) context;
        label = itemView.findViewById(R.id.txt_lbl);
        addButton = itemView.findViewById(R.id.iv_add);
        addContainer = itemView.findViewById(R.id.ll_add);
        repeatingContainer = itemView.findViewById(R.id.rl_repeating);
        repeatingLabel = itemView.findViewById(R.id.tv_repeating_lbl);
        errorView = itemView.findViewById(R.id.errorMsg);
        recyclerView = itemView.findViewById(R.id.rv_repeating);

        // The nested list is laid out vertically and gets its own adapter, so several repeating
        // fields on one form do not share rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RepeatingFieldAdapter(activity);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(final JSONObject data) {
        if (errorView != null) {
            errorView.setText(data.optString("errorMessage"));
        }
        // Loading the adapter first gives the nested list the current field's rows before the
        // labels change.
        adapter.setValues(data);
        String fieldName = data.optString("name");
        if (data.optBoolean("required")) {
            fieldName = markRequired(fieldName).toString();
        }
        label.setText(fieldName);
        // The second label shows the raw sub_type, such as "text" or "phone", which is the same
        // value the adapter uses to show or hide the phonebook button.
        repeatingLabel.setText(data.optString("sub_type"));
        addContainer.setOnClickListener(new AddRepeatingItemListener(this));
        // Read-only fields hide the add container, so no rows can be added; "editable" defaults to
        // true.
        repeatingContainer.setVisibility(data.optBoolean("editable", true) ? View.VISIBLE : View.GONE);

    }

}
