package mobi.calrono.appsv2.fields;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.CalronoEditText;
import mobi.calrono.appsv2.UpdateUserProfileActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backs the nested list of a repeating field: one editable row per string in values. That list
 * mirrors the definition's JSON "value" array. setValues loads a field and rebuilds the list.
 * onBindViewHolder wires each row to RepeatingTextWatcher for edits, ClearRepeatingItemListener,
 * RemoveRepeatingItemListener and, for phone fields, PickContactClickListener. Those handlers
 * write back into both values and the definition, so the adapter and the JSON stay shared state.
 */
public class RepeatingFieldAdapter extends RecyclerView.Adapter<RepeatingFieldAdapter.RepeatingViewHolder> {

    /**
     * Row texts by position; it is replaced in setValues and changed in place by the row handlers.
     */
    ArrayList<String> values = new ArrayList<>();
    UpdateUserProfileActivity activity;
    JSONObject definition;
    /**
     * Written by every row's watcher with the latest text; nothing in this class reads it.
     */
    String lastText = "";

    RepeatingFieldAdapter(Activity context) {
        activity = (UpdateUserProfileActivity) context;
    }

    /**
     * The field JSON goes along as the "field" extra, and the result comes back to the activity
     * under the given request code.
     */
    private void launchContactPicker(int requestCode, JSONObject data) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra("field", data.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The new row goes at the end, so for two rows it is inserted at position 2.
     */
    public void addEmptyItem() {
        values.add("");
        notifyItemInserted(values.size() - 1);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public RepeatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.update_profile_repeating_field_content, parent, false);
        return new RepeatingViewHolder(v);
    }

    /**
     * Without READ_CONTACTS it asks for the permission with code 179 and does not launch the
     * picker; on API levels below JELLY_BEAN it does neither.
     */
    final void pickContact(int requestCode, JSONObject data) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 179);
            }
        } else {
            launchContactPicker(requestCode, data);
        }
    }

    @Override
    public void onBindViewHolder(final RepeatingViewHolder holder, int position) {
        // The old watcher is removed before setText so that putting in this position's text does
        // not write through a watcher still tied to this recycled holder. The new watcher is added
        // only afterwards, so binding itself never writes values.
        AppHelper.configureInputType(definition, holder.editText);
        if (holder.textWatcher != null) {
            holder.editText.removeTextChangedListener(holder.textWatcher);
        }
        holder.editText.setText(values.get(position));
        holder.textWatcher = new RepeatingTextWatcher(this, holder);
        holder.editText.addTextChangedListener(holder.textWatcher);
        holder.removeButton.setOnClickListener(new RemoveRepeatingItemListener(this, holder));

        // The clear button is hidden for an empty row or a read-only field; "editable" defaults to
        // true.
        if (values.get(position).equals("") || !definition.optBoolean("editable", true)) {
            holder.clearButton.setVisibility(View.GONE);
        }
        else {
            holder.clearButton.setVisibility(View.VISIBLE);
        }

        holder.clearButton.setOnClickListener(new ClearRepeatingItemListener(this, holder));
        // Only "text" and "phone" set the phone button; with any other sub_type it keeps whatever
        // visibility the recycled holder had.
        if (definition.optString("sub_type").equals("text")) {
            holder.phoneButton.setVisibility(View.GONE);
        }
        else if (definition.optString("sub_type").equals("phone")) {
            holder.phoneButton.setVisibility(View.VISIBLE);
            holder.phoneButton.setOnClickListener(new PickContactClickListener(this, holder));
        }
        holder.itemView.setEnabled(definition.optBoolean("editable", true));
        holder.editText.setEnabled(definition.optBoolean("editable", true));
        holder.phoneButton.setEnabled(definition.optBoolean("editable", true));
        if (!definition.optBoolean("editable", true)) {
            holder.removeButton.setVisibility(View.GONE);
        }
        else {
            holder.removeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing or empty "value" array leaves values empty; each element is read with optString,
     * so non-string entries become their string form.
     */
    public void setValues(JSONObject field) {
        definition = field;
        values = new ArrayList<>();
        JSONArray repeatingValues = field.optJSONArray("value");
        if (repeatingValues != null && repeatingValues.length() > 0) {
            for (int i = 0; i < repeatingValues.length(); i++) {
                values.add(repeatingValues.optString(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Views of one row: the input, its remove, clear and phonebook buttons, and the watcher
     * currently attached to the input.
     */
    class RepeatingViewHolder extends RecyclerView.ViewHolder {

        CalronoEditText editText;
        ImageView removeButton;
        ImageView clearButton;
        ImageView phoneButton;
        RepeatingTextWatcher textWatcher;

        RepeatingViewHolder(View itemView) {
            super(itemView);

            editText = itemView.findViewById(R.id.et_val);
            removeButton = itemView.findViewById(R.id.iv_remove);
            clearButton = itemView.findViewById(R.id.iv_clear);
            phoneButton = itemView.findViewById(R.id.iv_phonebook);
        }
    }
}
