/*
 * Shows the user's profile completion card with a picture or initials, a percentage label and a
 * progress bar. Tapping the card or its complete button opens profile editing. Tapping close
 * records today's date in the data cache under a per-account key and asks the My Day adapter to
 * drop this card from the list.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.feedsV2.models.UserProfileModel;
import mobi.calrono.app.myday.CalronoMyDayFragment;
import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayEditProfileModel;
import mobi.calrono.app.myday.utils.InitialsImageLoader;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class EditProfileViewHolder extends BaseViewHolder {
    CalronoMyDayFragment fragment;
    Button completeButton;
    ProgressBar progressBar;
    ImageView profileImage;
    JSONObject accountData;
    MyDayAdapter listener;
    MyDayEditProfileModel editModel;
    UserProfileModel profile;
    ImageView closeButton;
    TextView percentText;
    CardView card;

    public EditProfileViewHolder(View itemView, JSONObject accountData, CalronoMyDayFragment fragment, MyDayAdapter listener) {
        super(itemView);
        this.accountData = accountData;
        this.fragment = fragment;
        this.listener = listener;
        completeButton = itemView.findViewById(R.id.complete);
        closeButton = itemView.findViewById(R.id.close);
        card = itemView.findViewById(R.id.card);
        progressBar = itemView.findViewById(R.id.progress);
        profileImage = itemView.findViewById(R.id.image);
        percentText = itemView.findViewById(R.id.percent);
    }

    /**
     * Formats the current date as day-month-year in the US locale; the close handler stores this
     * as the dismissal date.
     */
    private String todayDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return sdf.format(date);
    }

    @Override
    public void bind(MyDayBaseModel model) {
        editModel = (MyDayEditProfileModel) model;
        // Only the first result is shown, so the model must hold at least one profile.
        profile = editModel.results.get(0);
        int percentage = profile.getCompletion_percentage();
        InitialsImageLoader.loadImageOrInitials(profileImage, profile.getProfile_pic_thumbnail(), editModel.results.get(0).getName(), profile.getPic_color());
        percentText.setText(percentage +"%");
        progressBar.setProgress(percentage);
        closeButton.setOnClickListener(view -> {
            // The cache key joins a fixed prefix with the account id; when account data is absent,
            // string concatenation makes the id part the text "null".
            DataCache.putValue(fragment.getActivity(), "myday_profile_updated_date_" + getAccountId(), todayDate());
            listener.removeModel(model);
        });
        // The complete button has no action of its own and forwards its tap to the card's click
        // listener.
        completeButton.setOnClickListener(new ProfileButtonClickListener(this));
        itemView.setOnClickListener(new EditProfileClickListener(this));
    }

    /**
     * Returns the "accountId" value from the account data, or null when there is no account data.
     */
    public String getAccountId() {
        if (accountData != null) {
            return accountData.optString("accountId");
        } else {
            return null;
        }
    }

}
