/*
 * Lists shortcut entries in a bottom sheet, each a JSON object with "name", "type" and, for
 * app-backed types, "_id". Tapping an entry starts the screen or dialog for its type through the
 * landing activity and then dismisses the sheet. The post, event and poll screens are started for
 * a result with request codes 3, 4 and 5, so the activity's result handling has to match those
 * numbers. setItems only swaps the array reference, so a caller changing items after the list is
 * shown must notify the adapter itself.
 */
package mobi.calrono.app.landing;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feedsV2.NewEventActivity;
import mobi.calrono.app.inventory.InventoryActivity;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.myday.AppsBottomSheet;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;
import mobi.calrono.app.systemapps.projectsandtasks.CreateProjectActivity;
import mobi.calrono.app.systemapps.tripmeter_v2.TripMeterV2Main;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.NewPostActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandingShortcutAdapter extends RecyclerView.Adapter<LandingShortcutAdapter.ShortcutViewHolder> {
    /**
     * Null until setItems is called; getItemCount then reports zero.
     */
    JSONArray items;
    CalronoLandingFragmentActivity activity;
    AppsBottomSheet listener;

    public LandingShortcutAdapter(CalronoLandingFragmentActivity activity, AppsBottomSheet listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ShortcutViewHolder holder, int position) {
        holder.bind(items.optJSONObject(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    @Override
    public ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_ attributes are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myday_bottomsheet_item, null, false);
        return new LandingShortcutAdapter.ShortcutViewHolder(view);
    }

    class ShortcutViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View bottomLineView, divider;

        public ShortcutViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.button1);
            divider = itemView.findViewById(R.id.view1);
            bottomLineView = itemView.findViewById(R.id.bottomLine);
        }


        /**
         * The position is only used for the divider and bottom-line rules below, not for the
         * click.
         */
        public void bind(final JSONObject jsonObject, int position) {
            nameView.setText(jsonObject.optString("name"));

            itemView.setOnClickListener(v -> {
                // An unknown or missing type matches no case, so nothing opens, but the sheet is
                // still dismissed.
                switch (jsonObject.optString("type")) {
                    case "post":
                        Intent intent = new Intent(activity, NewPostActivity.class);
                        intent.putExtra("action", "newPost");
                        activity.startActivityForResult(intent, 3);
                        break;
                    case "event":
                        Intent eventIntent = new Intent(activity, NewEventActivity.class);
                        activity.startActivityForResult(eventIntent, 4);
                        break;
                    case "poll":
                        intent = new Intent(activity, NewPostActivity.class);
                        // Only the poll screen receives the account details; the plain post screen
                        // gets the "newPost" action instead.
                        intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
                        intent.putExtra("source", "poll");
                        activity.startActivityForResult(intent, 5);
                        break;
                    case "trip_meter":
                        Intent tripIntent = new Intent(activity, TripMeterV2Main.class);
                        activity.startActivity(tripIntent);
                        break;
                    case "leaves":
                        Intent leaveIntent = new Intent(activity, LeaveLandingActivity.class);
                        leaveIntent.putExtra("apply_leave_shortcut", true);
                        activity.startActivity(leaveIntent);
                        break;
                    case "attendance":
                        Intent attendIntent = new Intent(activity, AttendanceMainActivity.class);
                        activity.startActivity(attendIntent);
                        break;
                    case "reimbursements":
                        // Reimbursements open the generic field display for the entry's "_id" with
                        // an empty app name, the same as customers, contacts and app below.
                        Intent inventoryIntent = new Intent(activity, AppFieldDisplyActivity.class);
                        inventoryIntent.putExtra("appId", jsonObject.optString("_id"));
                        inventoryIntent.putExtra("customApp", true);
                        inventoryIntent.putExtra("app_name", "");
                        activity.startActivity(inventoryIntent);
                        break;
                    case "task":
                        // Task shortcuts show a dialog fragment on the activity's fragment manager
                        // rather than starting an activity.
                        mobi.calrono.app.systemapps.projectsandtasks.tasks.QuickCreateTaskFragment taskFragment = new mobi.calrono.app.systemapps.projectsandtasks.tasks.QuickCreateTaskFragment();
                        taskFragment.show(activity.getSupportFragmentManager(), taskFragment.getTag());
                        break;
                    case "project":
                        Intent projectIntent = new Intent(activity, CreateProjectActivity.class);
                        activity.startActivity(projectIntent);
                        break;
                    case "inventory":
                        // This inventory shortcut sends no "appId", unlike the grid's inventory
                        // tile.
                        intent = new Intent(activity, InventoryActivity.class);
                        intent.putExtra("source", "inventory");
                        intent.putExtra("standardApp", true);
                        activity.startActivity(intent);
                        break;
                    case "customers":
                    case "contacts":
                    case "app":
                        intent = new Intent(activity, AppFieldDisplyActivity.class);
                        intent.putExtra("appId", jsonObject.optString("_id"));
                        intent.putExtra("customApp", true);
                        intent.putExtra("app_name", "");
                        activity.startActivity(intent);
                        break;

                }
                // Runs after every tap, whichever case matched.
                listener.dismiss();
            });

            // Hides the divider on every third item: positions 2, 5 and 8 give (position + 1) % 3
            // == 0.
            if ((position + 1) % 3 == 0) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // Hides the bottom line on the last three items; with 7 items, positions 4, 5 and 6
            // satisfy 7 - position <= 3.
            if (items.length() - position <= 3) {
                bottomLineView.setVisibility(View.GONE);
            } else {
                bottomLineView.setVisibility(View.VISIBLE);
            }

        }

    }
}
