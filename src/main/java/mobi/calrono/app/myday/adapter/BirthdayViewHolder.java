/*
 * Shows a titled horizontal strip of birthday entries, where one inner adapter is created per
 * holder and refilled with the model's results and message type on every bind.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayBirthdayModel;
import mobi.calrono.app.myday.mydayAdapters.innerAdapter.BirthdayAdapter;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class BirthdayViewHolder extends BaseViewHolder {
    BirthdayAdapter adapter;
    TextView headerText;
    RecyclerView recyclerView;


    /**
     * The inner list is set up once here with a horizontal layout and fixed size. The account data
     * is handed to the birthday adapter, so a recycled holder keeps the adapter from its creation.
     */
    public BirthdayViewHolder(View itemView, JSONObject accountData) {
        super(itemView);
        headerText = itemView.findViewById(R.id.recyclerview_header_textView);
        recyclerView = itemView.findViewById(R.id.generic_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                recyclerView.getContext(),LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        adapter = new BirthdayAdapter(itemView.getContext(), accountData);
        recyclerView.setAdapter(adapter);
    }

    @Override
    void bind(MyDayBaseModel model) {
        MyDayBirthdayModel birthdayModel = (MyDayBirthdayModel) model;
        headerText.setText(birthdayModel.name);
        // The adapter receives new data in place, and the full refresh below redraws every
        // birthday cell.
        adapter.updateBirthdays(birthdayModel.results, birthdayModel.message_type);
        adapter.notifyDataSetChanged();
    }
}
