/*
 * Shows app shortcut cards, each titled by its "appname" and tinted by list position. A tap reads
 * the shortcut's "app_code" at its current position and picks a screen: leaves, projects,
 * inventory, attendance, members directory, trip meter or feed. Any other code opens a generic app
 * field screen for that app id. Every launch carries account details built from the cached current
 * account id and starts for a result from the hosting activity.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.MemberDirectory.MemberDirectory;
import mobi.calrono.app.feeds.Feed1Activity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.inventory.InventoryActivity;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.myday.utils.ColorPalette;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsLandingActivity;
import mobi.calrono.app.systemapps.tripmeter_v2.TripMeterV2Main;
import mobi.calrono.app.util.ActivityTransitions;
import mobi.calrono.appsv2.AppFieldDisplyActivity;

import org.json.JSONObject;

public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder> {
    /**
     * Each entry is a JSON object read through "app_code", "appname" and "_id".
     */
    private List<JSONObject> shortcuts = new ArrayList<>();

    @Override
    public int getItemCount() {
        return shortcuts == null ? 0 : shortcuts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ShortcutViewHolder holder, int position) {
        // The position is passed through so the card color comes from the slot, not from the
        // shortcut.
        holder.bind(shortcuts.get(position), position);
    }

    @NonNull
    @Override
    public ShortcutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shortcut_card_layout, parent, false);
        return new ShortcutViewHolder(view);
    }

    /**
     * Replaces the list without notifying the adapter.
     */
    public void setShortcuts(List<JSONObject> shortcuts) {
        this.shortcuts = shortcuts;
    }

     class ShortcutViewHolder extends RecyclerView.ViewHolder {
        private TextView headerView;
        CardView cardView;

        ShortcutViewHolder(@NonNull View view) {
            super(view);
            headerView = view.findViewById(R.id.shortcut_header);
            cardView = view.findViewById(R.id.shortcut_card);

            // Set once per holder; getAdapterPosition is read on each tap, so the switch uses
            // whatever shortcut the holder now shows.
            view.setOnClickListener(clicked -> {
                Intent intent;
                // optString gives "" for a missing code, which falls through to the default
                // branch.
                switch (shortcuts.get(getAdapterPosition()).optString("app_code")) {
                    case "leaves":
                        intent = new Intent(view.getContext(), LeaveLandingActivity.class);
                        break;

                    case "projects":
                        intent = new Intent(view.getContext(), ProjectsLandingActivity.class);
                        intent.putExtra("app_name", shortcuts.get(getAdapterPosition()).optString("appname"));
                        break;

                    // Inventory gets the shortcut id as appId plus the source and standardApp
                    // flags; unlike projects, it gets no app name.
                    case "inventory":
                        intent = new Intent(view.getContext(), InventoryActivity.class);

                        intent.putExtra("appId", shortcuts.get(getAdapterPosition()).optString("_id"));

                        intent.putExtra("source", "inventory");
                        intent.putExtra("standardApp", true);
                        break;

                    case "attendance":
                        intent = new Intent(view.getContext(), AttendanceMainActivity.class);
                        break;


                    case "members_directory":
                        intent = new Intent(view.getContext(), MemberDirectory.class);
                        intent.putExtra("app_name", shortcuts.get(getAdapterPosition()).optString("appname"));
                        break;

                    case "trip_meter":
                        intent = new Intent(view.getContext(), TripMeterV2Main.class);
                        break;

                    case "feed":
                        intent = new Intent(view.getContext(), Feed1Activity.class);
                        intent.putExtra("type", "all");
                        break;

                    // The default branch covers custom apps: the id, a customApp flag and the name
                    // are passed.
                    default:
                        intent = new Intent(view.getContext(), AppFieldDisplyActivity.class);
                        intent.putExtra("appId", shortcuts.get(getAdapterPosition()).optString("_id"));
                        intent.putExtra("customApp", true);
                        intent.putExtra("app_name", shortcuts.get(getAdapterPosition()).optString("appname"));
                }
                // Every branch gets the account payload. The next line casts the view's context to
                // AppCompatActivity and launches with request code 100, so the card must be
                // inflated with an activity context.
                intent.putExtra("accountDetailsDto", AppHelper.buildAccountPayload(view.getContext(), DataCache.getString(view.getContext(), "currentAccountId")).toString());
                ((AppCompatActivity) view.getContext()).startActivityForResult(intent, 100);
                // The slide-in transition is applied after the launch.
                ActivityTransitions.pushFromRightIfActivity(view.getContext());

            });
        }

        public void bind(JSONObject shortcut, int position) {
            headerView.setText(shortcut.optString("appname"));
            // ColorPalette.getColor picks the color from the position, so card 0 always gets the
            // palette's color for 0.
            cardView.setCardBackgroundColor(ColorPalette.getColor(position));
        }
    }
}
