/*
 * Renders the top shortcuts section: a fixed Today header, the current day and month, and a
 * horizontal list of shortcut apps. The ShortcutAdapter is created once in the constructor. Each
 * bind replaces its apps from the ShortcutModel and refreshes the whole list.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.ShortcutModel;
import mobi.calrono.app.myday.mydayAdapters.innerAdapter.ShortcutAdapter;
import mobi.calrono.app.svasa.R;

public class ShortcutViewHolder extends BaseViewHolder {

    TextView dateTextView;
    TextView headerTextView;
    RecyclerView recyclerView;
    ShortcutAdapter adapter;

    public ShortcutViewHolder(@NonNull View itemView) {
        super(itemView);
        headerTextView = itemView.findViewById(R.id.recyclerview_header_textView);
        recyclerView = itemView.findViewById(R.id.generic_recyclerview);
        dateTextView = itemView.findViewById(R.id.recyclerview_header);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setHasFixedSize(true);
        adapter = new ShortcutAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    void bind(MyDayBaseModel model){
        ShortcutModel appModel = (ShortcutModel) model;
        // The header is a fixed literal, so this section shows no name from the model.
        headerTextView.setText("Today");
        // dd MMMM gives a two-digit day and the full month name, for example 05 March, in the
        // default locale. The date is read fresh on every bind, so a row rebound after midnight
        // shows the new day.
        DateFormat df = new SimpleDateFormat("dd MMMM");
        Date today = Calendar.getInstance().getTime();
        dateTextView.setText(df.format(today)+"");
        adapter.setShortcuts(appModel.apps);
        adapter.notifyDataSetChanged();
    }
}
