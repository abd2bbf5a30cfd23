package mobi.calrono.appsv2;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

/**
 * A record row of the record picker: a tap on the row toggles its checkbox, a tap on the
 * checkbox picks the record and returns it.
 */
public class ReportSelectionHolder extends RecyclerView.ViewHolder {
    final DropdownAdapter adapter;
    final CheckBox checkBox;

    public ReportSelectionHolder(DropdownAdapter adapter, View itemView, JSONArray reports) {
        super(itemView);
        this.adapter = adapter;
        this.checkBox = itemView.findViewById(R.id.chk);
        itemView.setOnClickListener(v -> v.post(new CheckBoxToggleRunnable(this, v)));
        checkBox.setOnClickListener(v -> v.post(new SelectReportRunnable(this, checkBox, reports)));
    }
}
