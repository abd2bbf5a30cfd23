/*
 * Shows one My Day section as a header over a horizontal row of members. The constructor builds
 * the list and its MemberAdapter once from the account JSON. Each bind swaps in the model's users
 * and message type and then refreshes the list.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayNewUserModel;
import mobi.calrono.app.myday.mydayAdapters.innerAdapter.MemberAdapter;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class NewUserViewHolder extends BaseViewHolder {
    TextView headerTextView;
    RecyclerView recyclerView;
    MemberAdapter adapter;

    public NewUserViewHolder(@NonNull View itemView, JSONObject data) {
        super(itemView);
        headerTextView = itemView.findViewById(R.id.recyclerview_header_textView);
        recyclerView = itemView.findViewById(R.id.generic_recyclerview);

        // Horizontal and not reversed, so members form a single row that scrolls left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setHasFixedSize(true);
        adapter = new MemberAdapter(itemView.getContext(),data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    void bind(MyDayBaseModel model){
        // A model of any other type throws ClassCastException here.
        MyDayNewUserModel userModel = (MyDayNewUserModel) model;
        headerTextView.setText(userModel.name);
        adapter.setUsers(userModel.results,userModel.message_type);
        // The refresh comes after setUsers so that the list redraws from the new users, not the
        // old ones.
        adapter.notifyDataSetChanged();
    }
}
