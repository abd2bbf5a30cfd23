/*
 * Shows up to five reimbursement claims for one app under a tappable title. The constructor looks
 * up five fixed claim rows and their child views once. Bind fills rows 0 to 4 from the model's
 * reports array and hides the rest, and each filled row gets a listener that calls
 * openClaimDetails with its claim. openClaimDetails marks the claim for a manager, adds the
 * account id, and launches the details screen through the fragment with request code 12. Tapping
 * the title opens the app through OpenAppDetailsListener, which reads model and so needs bind to
 * have run first.
 */
package mobi.calrono.app.myday.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.myday.CalronoMyDayFragment;
import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayReimbursementModel;
import mobi.calrono.app.myday.utils.InitialsImageLoader;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.AppFieldDisplyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReimbursementViewHolder extends BaseViewHolder{
    /**
     * The fragment supplies the activity's resources and starts the details screen for a result.
     */
    CalronoMyDayFragment fragment;
    /**
     * Set by each bind; OpenAppDetailsListener reads its app id and name when the title is tapped.
     */
    MyDayReimbursementModel model;
    /**
     * The account details JSON: it is sent whole as accountDetailsDto, and its accountId is copied
     * into each opened claim.
     */
    JSONObject data;
    private TextView title;
    /**
     * Five fixed rows, numbered 1 to 5 in field names for report positions 0 to 4. Each row has
     * its own picture, name, card count, amount and tick views, looked up below.
     */
    private View claimItem1, claimItem2, claimItem3, claimItem4, claimItem5;
    private ImageView profilePicture1, profilePicture2, profilePicture3, profilePicture4, profilePicture5;
    private TextView name1, name2, name3, name4, name5;
    private TextView card1, card2, card3, card4, card5;
    private TextView amount1, amount2, amount3, amount4, amount5;
    ImageView approvalTick1, approvalTick2, approvalTick3, approvalTick4, approvalTick5;

    ReimbursementViewHolder(View itemView, JSONObject data, CalronoMyDayFragment fragment) {
        super(itemView);
        this.fragment = fragment;
        this.data = data;

        title = itemView.findViewById(R.id.title);
        // Set once here rather than in bind, because the listener reads the current model when
        // tapped, not when created.
        title.setOnClickListener(new OpenAppDetailsListener(this, itemView, data));

        claimItem1 = itemView.findViewById(R.id.reimbursementItem1);
        claimItem2 = itemView.findViewById(R.id.reimbursementItem2);
        claimItem3 = itemView.findViewById(R.id.reimbursementItem3);
        claimItem4 = itemView.findViewById(R.id.reimbursementItem4);
        claimItem5 = itemView.findViewById(R.id.reimbursementItem5);

        // Each child lookup is scoped to its own row because all five rows reuse the same child
        // ids. Searching itemView instead would return the first row's views every time.
        profilePicture1 = claimItem1.findViewById(R.id.claim_profile_picture);
        profilePicture2 = claimItem2.findViewById(R.id.claim_profile_picture);
        profilePicture3 = claimItem3.findViewById(R.id.claim_profile_picture);
        profilePicture4 = claimItem4.findViewById(R.id.claim_profile_picture);
        profilePicture5 = claimItem5.findViewById(R.id.claim_profile_picture);

        name1 = claimItem1.findViewById(R.id.claim_name_textView);
        name2 = claimItem2.findViewById(R.id.claim_name_textView);
        name3 = claimItem3.findViewById(R.id.claim_name_textView);
        name4 = claimItem4.findViewById(R.id.claim_name_textView);
        name5 = claimItem5.findViewById(R.id.claim_name_textView);

        card1 = claimItem1.findViewById(R.id.claim_card_textView);
        card2 = claimItem2.findViewById(R.id.claim_card_textView);
        card3 = claimItem3.findViewById(R.id.claim_card_textView);
        card4 = claimItem4.findViewById(R.id.claim_card_textView);
        card5 = claimItem5.findViewById(R.id.claim_card_textView);

        amount1 = claimItem1.findViewById(R.id.claim_amount_textView);
        amount2 = claimItem2.findViewById(R.id.claim_amount_textView);
        amount3 = claimItem3.findViewById(R.id.claim_amount_textView);
        amount4 = claimItem4.findViewById(R.id.claim_amount_textView);
        amount5 = claimItem5.findViewById(R.id.claim_amount_textView);

        approvalTick1 = claimItem1.findViewById(R.id.claim_approval_tick_imageView);
        approvalTick2 = claimItem2.findViewById(R.id.claim_approval_tick_imageView);
        approvalTick3 = claimItem3.findViewById(R.id.claim_approval_tick_imageView);
        approvalTick4 = claimItem4.findViewById(R.id.claim_approval_tick_imageView);
        approvalTick5 = claimItem5.findViewById(R.id.claim_approval_tick_imageView);

    }

    /**
     * Called by the five claim click listeners. It edits the claim object in place, the same
     * JSONObject the listener holds and that sits in the model's reports array, then serializes it
     * into the intent.
     */
    final void openClaimDetails(JSONObject claim) {
        Intent intent = new Intent(itemView.getContext(), AppFieldDisplyActivity.class);

        intent.putExtra("accountDetailsDto", data.toString());
        intent.putExtra("notification", true);
        // Adds isManager true and the account's accountId to the claim before it is turned into a
        // string. A missing accountId in data still gives a string, not an exception.
        AppHelper.putJsonValue(claim, "isManager", true);
        AppHelper.putJsonValue(claim, "accountId", data.optString("accountId"));
        intent.putExtra("notification_data", claim.toString());

        // Started through the fragment, not the context, so the result for request code 12 is
        // delivered to the fragment.
        fragment.startActivityForResult(intent, 12);
    }

    @Override
    void bind(MyDayBaseModel model){
        this.model = (MyDayReimbursementModel) model;
        title.setText(this.model.name);
        JSONArray reports = this.model.reports;
        // A null or empty reports array hides all five rows. Otherwise report i fills row i and
        // rows past the end of the array are hidden. For example, 3 reports fill rows 0 to 2 and
        // hide rows 3 and 4. Reports after the fifth are never shown.
        if (reports != null && reports.length() > 0) {
            for (int i = 0; i < 5; i++) {
                if (i < reports.length())
                    bindClaimItem(i, reports.optJSONObject(i));
                else
                    hideClaimItem(i);
            }
        } else {
            // Every row is hidden explicitly, so a recycled holder that showed claims before now
            // shows none.
            claimItem1.setVisibility(View.GONE);
            claimItem2.setVisibility(View.GONE);
            claimItem3.setVisibility(View.GONE);
            claimItem4.setVisibility(View.GONE);
            claimItem5.setVisibility(View.GONE);
        }
    }

    /**
     * Any index outside 0 to 4 matches no case and changes nothing.
     */
    private void hideClaimItem(int index) {
        switch (index) {
            case 0:
                claimItem1.setVisibility(View.GONE);
                break;
            case 1:
                claimItem2.setVisibility(View.GONE);
                break;
            case 2:
                claimItem3.setVisibility(View.GONE);
                break;
            case 3:
                claimItem4.setVisibility(View.GONE);
                break;
            case 4:
                claimItem5.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Computes the display values once, then writes them into the row chosen by index and attaches
     * a listener bound to this claim. An index outside 0 to 4 shows nothing.
     */
    private void bindClaimItem(int index, JSONObject claim) {
        // The claim must be a JSON object that contains a user object. If either is missing, a
        // null is dereferenced here and a NullPointerException is thrown.
        String name = claim.optJSONObject("user").optString("name");
        // The cards count both chooses the plural form and fills its placeholder; a missing cards
        // value counts as 0. fragment.getActivity() must be non-null, so binding needs the
        // fragment to be attached.
        String cardsText = ((AppCompatActivity) fragment.getActivity()).getResources().getQuantityString(R.plurals.claims_myday, claim.optInt("cards"), claim.optInt("cards"));
        String profilePicture = claim.optJSONObject("user").optString("profile_pic_thumbnail");
        // A missing total_amount counts as 0; the double is formatted by the R.string.inr pattern.
        String amount = itemView.getContext().getString(R.string.inr, claim.optDouble("total_amount", 0));

        switch (index) {
            case 0:
                claimItem1.setVisibility(View.VISIBLE);
                name1.setText(name);
                card1.setText(cardsText);
                amount1.setText(amount);
                loadClaimPicture(profilePicture, profilePicture1, claim);
                setApprovalTick(approvalTick1, claim);
                // A fresh listener on each bind replaces the old one, so a recycled row opens the
                // claim it now shows.
                claimItem1.setOnClickListener(new ClaimOneClickListener(this, claim));

                break;
            case 1:
                claimItem2.setVisibility(View.VISIBLE);
                name2.setText(name);
                card2.setText(cardsText);
                amount2.setText(amount);
                // Here the tick and listener are set before the picture loads. The order does not
                // matter because each call touches a different view.
                setApprovalTick(approvalTick2, claim);
                claimItem2.setOnClickListener(new ClaimTwoClickListener(this, claim));
                loadClaimPicture(profilePicture, profilePicture2, claim);

                break;
            case 2:
                claimItem3.setVisibility(View.VISIBLE);
                name3.setText(name);
                card3.setText(cardsText);
                amount3.setText(amount);
                loadClaimPicture(profilePicture, profilePicture3, claim);
                setApprovalTick(approvalTick3, claim);
                claimItem3.setOnClickListener(new ClaimThreeClickListener(this, claim));

                break;
            case 3:
                claimItem4.setVisibility(View.VISIBLE);
                name4.setText(name);
                card4.setText(cardsText);
                amount4.setText(amount);
                loadClaimPicture(profilePicture, profilePicture4, claim);
                setApprovalTick(approvalTick4, claim);
                claimItem4.setOnClickListener(new ClaimFourClickListener(this, claim));

                break;
            case 4:
                claimItem5.setVisibility(View.VISIBLE);
                name5.setText(name);
                card5.setText(cardsText);
                amount5.setText(amount);
                loadClaimPicture(profilePicture, profilePicture5, claim);
                setApprovalTick(approvalTick5, claim);
                claimItem5.setOnClickListener(new ClaimFiveClickListener(this, claim));

                break;
        }
    }

    /**
     * Approved shows the green tick and Rejected shows the cross. Any other status, including
     * none, makes the view INVISIBLE, so the row keeps its width.
     */
    private void setApprovalTick(ImageView imageStatus, JSONObject claim) {
        Log.i("tag", "setImageStatus: ");
        // The comparison is case-sensitive: a status of approved in lower case falls through to
        // the hidden branch.
        if (claim.optString("status").equals("Approved")) {
            imageStatus.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_green_tick));
            imageStatus.setVisibility(View.VISIBLE);
        } else if (claim.optString("status").equals("Rejected")) {
            imageStatus.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.cross_vector));
            imageStatus.setVisibility(View.VISIBLE);
        } else {
            imageStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * First calls InitialsImageLoader.loadImageOrInitials with the user's name and pic_color. It
     * then sets the image again itself: a null URL clears the bitmap, and any other URL is passed
     * to the small thumbnail loader.
     */
    private void loadClaimPicture(String picUrl, ImageView imageView, JSONObject claim) {
        InitialsImageLoader.loadImageOrInitials(imageView, picUrl, claim.optJSONObject("user").optString("name"), claim.optJSONObject("user").optString("pic_color"));

        if (picUrl == null)
            imageView.setImageBitmap(null);
        else
            ImageLoader.loadSmallThumbnail(picUrl, imageView);
    }
}
