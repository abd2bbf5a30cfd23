/*
 * Feeds a horizontal strip of new-member cards from a NewUsers section. Each card shows the name,
 * designation, a formatted join day and a profile picture, and a tap opens that member's profile
 * through NewUserClickListener. setNewUsers only stores the section, so the caller must call a
 * notify method afterwards. A missing section or list counts as zero items.
 */
package mobi.calrono.app.MemberDirectory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberProfileObj;
import mobi.calrono.app.MemberDirectory.MemberModels.NewUsers;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.app.views.CalronoTextView;
import mobi.calrono.app.views.SemiBoldTextView;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

/** This adapter is for Horizontal list of latest registered Members */
public final class NewUsersAdapter extends RecyclerView.Adapter<NewUsersAdapter.NewUserViewHolder> {
    /**
     * Replaced as a whole by setNewUsers, and null until the first call.
     */
    private NewUsers newUsers;
    private MemberDirectory activity;

    public final void setNewUsers(NewUsers newUsers) {
        // Nothing is notified here, so the strip shows the new data only after the caller
        // refreshes it.
        this.newUsers = newUsers;
    }

    public NewUsersAdapter(MemberDirectory activity) {
        super();

        this.activity = activity;
    }

    public final MemberDirectory getActivity() {
        return this.activity;
    }

    public final NewUsers getNewUsers() {
        return this.newUsers;
    }

    @Override
    public int getItemCount() {
        NewUsers users = this.newUsers;
        if (users != null) {
            ArrayList<MemberProfileObj> userList = users.getNewUsers();
            if (userList != null) {
                return userList.size();
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(NewUserViewHolder holder, int position) {
        NewUsers users = this.newUsers;
        ArrayList<MemberProfileObj> userList;
        MemberProfileObj member;
        if (users != null && (userList = users.getNewUsers()) != null) {
            member = userList.get(position);
        } else {
            member = null;
        }

        holder.bind(member);
        // A new listener on each bind captures this position, so a recycled card opens the member
        // it currently shows.
        holder.itemView.setOnClickListener(new NewUserClickListener(this, holder, position));
    }

    @Override
    public NewUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_card, parent, false);
        return new NewUserViewHolder(view);
    }

    /*-- ViewHolder --*/
    public static final class NewUserViewHolder extends RecyclerView.ViewHolder {
        private View cardView;

        public NewUserViewHolder(View view) {
            super(view);
            this.cardView = view;
        }

        /** updates views with Member data */
        public final void bind(MemberProfileObj newMember) {
            try {
                // The views are looked up on every bind rather than kept as fields.
                TextView nameText = (SemiBoldTextView) this.cardView.findViewById(ViewIds.name);
                nameText.setText(newMember.getName());
                TextView organizationText = (AutoHideTextView) this.cardView.findViewById(ViewIds.txt_organization);
                organizationText.setText(newMember.getDesignations());
                TextView dayText = (CalronoTextView) this.cardView.findViewById(ViewIds.txt_day);
                dayText.setText(this.formatDate(newMember.getDoj()));
                // The member is serialized to JSON with Gson and wrapped in a JSONObject because
                // bindProfilePic takes a JSONObject.
                FeedUtils.bindProfilePic(this.cardView.findViewById(ViewIds.profile_img), new JSONObject(new com.google.gson.Gson().toJson(newMember, MemberProfileObj.class)));
            } catch (JSONException e) {
                // The JSONException leaves unchanged and unwrapped, while the compiler treats it
                // as unchecked.
                throw sneakyThrow(e);
            }
        }

        /** Returns "Today" or "Tomorrow" for those dates, else the date formatted for display */
        public final String formatDate(String date) {
            // Input must match dd-MM-yyyy, or Joda throws IllegalArgumentException; a date equal
            // to today or tomorrow gets its label, and any other day becomes weekday, day, short
            // month and year.
            DateTimeFormatter formatterIn = DateTimeFormat.forPattern("dd-MM-yyyy");
            return LocalDate.now().compareTo(formatterIn.parseLocalDate(date)) == 0 ?
                    "Today" : LocalDate.now().plusDays(1).compareTo(formatterIn.parseLocalDate(date)) == 0 ?
                    "Tomorrow" : formatterIn.parseLocalDate(date).toString("EEE, dd MMM yyyy");

        }

        /** Rethrows a checked exception without declaring it */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site, so the compiler accepts it, and
            // the erased cast lets the original checked exception through; the return type only
            // lets callers write throw and never yields a value.
            throw (T) thrown;
        }
    }
}
