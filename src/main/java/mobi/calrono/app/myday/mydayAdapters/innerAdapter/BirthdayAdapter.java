/*
 * Shows birthday people in rows with one of three states: contact buttons when the list type is
 * "social", a sent notice once the person has been wished, or an editable wish box with a send
 * button otherwise. updateBirthdays swaps in the birthdays list together with the type.
 * WishTextWatcher keeps typed wish text on each model, so a recycled row shows that text again
 * when it is rebound. Sending a wish marks the model as wished and passes it to MessageSender as
 * JSON. Call, WhatsApp and profile taps each go through their own listener or intent.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.myday.data.pojo.BirthdayModel;
import mobi.calrono.app.myday.utils.DateFormatter;
import mobi.calrono.app.myday.utils.InitialsImageLoader;
import mobi.calrono.app.myday.utils.MessageSender;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.UserProfileActivity;

import org.json.JSONObject;

public class BirthdayAdapter extends RecyclerView.Adapter<BirthdayAdapter.BirthdayViewHolder> {


    /**
     * Replaced as a whole by updateBirthdays; WishTextWatcher writes into its elements by adapter
     * position.
     */
    List<BirthdayModel> birthdays = new ArrayList<>();
    Context context;
    /**
     * Passed to MessageSender, and to the profile screen as a string extra; when null, the profile
     * intent carries no account extra.
     */
    JSONObject accountDetails;
    /**
     * Stays null until updateBirthdays runs, and onBindViewHolder calls equals on it, so
     * updateBirthdays must run before the first bind.
     */
    String type;

    public BirthdayAdapter(Context context, JSONObject accountDetails) {
        this.context = context;
        this.accountDetails = accountDetails;
    }

    @Override
    public void onBindViewHolder(BirthdayViewHolder holder, int position) {
        BirthdayModel birthdayModel = birthdays.get(position);

        holder.nameText.setText(birthdayModel.getName());
        holder.roleText.setText(birthdayModel.getDesignations());
        holder.whenText.setText(DateFormatter.relativeDayLabel(birthdayModel.getDay(), birthdayModel.getMonth()));
        InitialsImageLoader.loadImageOrInitials(holder.personImage, birthdayModel.getProfilePicThumbnail(), birthdayModel.getName(), birthdayModel.getPicColor());

        // The model's message is only a hint; if the user sends with an empty box, the hint text
        // becomes the wish.
        holder.wishEdit.setHint(birthdayModel.getMessage());

        // Every branch sets all six views, because a recycled holder may still carry visibility
        // from a row in another state; "social" takes priority over the wished flag.
        if (type.equals("social")) {
            holder.wishEdit.setVisibility(View.INVISIBLE);
            holder.wishSendButton.setVisibility(View.INVISIBLE);
            holder.wishSentText.setVisibility(View.INVISIBLE);
            holder.callButton.setVisibility(View.VISIBLE);
            holder.whatsappButton.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.INVISIBLE);
        } else if (birthdayModel.getWished()) {
            holder.wishEdit.setVisibility(View.INVISIBLE);
            holder.wishSendButton.setVisibility(View.INVISIBLE);
            holder.wishSentText.setVisibility(View.VISIBLE);
            holder.callButton.setVisibility(View.INVISIBLE);
            holder.whatsappButton.setVisibility(View.INVISIBLE);
            holder.layout.setVisibility(View.INVISIBLE);
        } else {
            holder.wishEdit.setVisibility(View.VISIBLE);
            holder.wishSendButton.setVisibility(View.VISIBLE);
            holder.wishSentText.setVisibility(View.INVISIBLE);
            holder.callButton.setVisibility(View.INVISIBLE);
            holder.whatsappButton.setVisibility(View.INVISIBLE);
            holder.layout.setVisibility(View.VISIBLE);
        }

        // Restores text saved by WishTextWatcher, or clears the box, so a recycled EditText does
        // not keep another person's draft.
        if (birthdayModel.getTextEntered() != null && birthdayModel.getTextEntered().length() > 0) {
            holder.wishEdit.setText(birthdayModel.getTextEntered());
        } else {
            holder.wishEdit.setText("");
        }

        // The listeners are rebuilt on each bind so they capture this row's model and not one from
        // an earlier bind.
        holder.callButton.setOnClickListener(new BirthdayCallListener(this, birthdayModel));
        holder.whatsappButton.setOnClickListener(new BirthdayWhatsappListener(this, birthdayModel));
        holder.itemView.setOnClickListener((view) -> {
            Intent intent = new Intent(context, UserProfileActivity.class);
            intent.putExtra("_id", birthdayModel.getId());
            if (accountDetails != null) intent.putExtra("accountDetailsDto", accountDetails.toString());
            context.startActivity(intent);
        });
        holder.wishSendButton.setOnClickListener(view -> {
            String message;

            // With nothing typed, the hint string is read and sent as the message.
            if (holder.wishEdit.getText().length() == 0) {
                message = holder.wishEdit.getHint().toString();
            } else {
                message = holder.wishEdit.getText().toString();
            }

            holder.wishSentText.setVisibility(View.VISIBLE);
            holder.wishEdit.setVisibility(View.INVISIBLE);
            holder.wishSendButton.setVisibility(View.INVISIBLE);
            // Marking the model keeps the row in the sent state if it is rebound later, because
            // onBindViewHolder checks getWished.
            birthdayModel.setWished(true);

            // The model goes out as Gson JSON under the "birthday" kind, and the callback only
            // shows a toast.
            MessageSender.sendMessage("birthday", message, accountDetails, new Gson().toJson(birthdayModel), (statusCode, response) -> {
                Toast.makeText(context, R.string.wish_sent, Toast.LENGTH_SHORT).show();
            }, context);
        });
    }

    @Override
    public int getItemCount() {
        // Covers a null list passed to updateBirthdays.
        return birthdays == null ? 0 : birthdays.size();
    }

    @Override
    public BirthdayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.birthday_layout, parent, false);
        return new BirthdayViewHolder(view);

    }


    /**
     * Looks up each row view once per holder.
     */
    class BirthdayViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView roleText;
        TextView wishSentText;
        TextView whenText;
        EditText wishEdit;

        ImageView whatsappButton;
        ImageView callButton;
        ImageView wishSendButton;
        ImageView personImage;

        View layout;

        public BirthdayViewHolder(View root) {
            super(root);
            nameText = root.findViewById(R.id.birthday_person_name);
            roleText = root.findViewById(R.id.birthday_person_role);
            wishSentText = root.findViewById(R.id.wish_sent_textView);
            whenText = root.findViewById(R.id.when_textView);
            wishEdit = root.findViewById(R.id.wish_text_view);

            whatsappButton = root.findViewById(R.id.whatsup);
            callButton = root.findViewById(R.id.call);
            wishSendButton = root.findViewById(R.id.wish_send_button);
            personImage = root.findViewById(R.id.birthday_person_image);

            layout = root.findViewById(R.id.constraintLayout);

            // The watcher is attached once here, not in onBindViewHolder, so rebinding never
            // stacks extra watchers on the same EditText.
            wishEdit.addTextChangedListener(new WishTextWatcher(this , BirthdayAdapter.this));
        }
    }

    /**
     * Does not notify the adapter; the caller must call a notify method afterwards for the list to
     * redraw.
     */
    public void updateBirthdays(List<BirthdayModel> birthdays, String type) {
        this.type = type;
        this.birthdays = birthdays;
    }
}
