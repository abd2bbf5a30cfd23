/*
 * Shows who submitted an entry: the first user's name, then either that user's designations or a
 * count of the other users. The avatars group gets the same users array. bindData expects a
 * non-empty "users" array, because showUsers reads index 0 without a check. The callback methods
 * and refresh do nothing.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AvatarGroupHolder;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfileHolder extends FieldViewHolder {

    View profileSection;
    TextView nameView;
    TextView designationView;
    AvatarGroupHolder avatars;

    public UserProfileHolder(View rootView) {
        super(rootView);
    }

    @Override
    public void initViews(FormFragment f) {

        profileSection = rootView.findViewById(R.id.profilePictureSection);
        nameView = rootView.findViewById(R.id.tvName);
        designationView = rootView.findViewById(R.id.tvSecondName);
        // The avatar group is built over the profile picture section found just above.
        avatars = new AvatarGroupHolder(profileSection);
    }

    @Override
    public void bindData(JSONObject item, int position) {
        JSONArray users = item.optJSONArray("users");
        showUsers(users);
       avatars.bindUsers(users);

    }


    /**
     * One user shows their "designations". With more, the count excludes the first user; for
     * example, 3 users give "and 2 users submitted", and 2 users give "and 1 user submitted".
     */
    private void showUsers(JSONArray users) {

        nameView.setText(users.optJSONObject(0).optString("name"));
        if (users.length() == 1) {
            designationView.setText(users.optJSONObject(0).optString("designations"));
        } else {
            int additionalUsersLength = users.length() - 1;
            if(additionalUsersLength==1) {
                designationView.setText("and " + additionalUsersLength + " user submitted");
            }else
            {
                designationView.setText("and " + additionalUsersLength + " users submitted");

            }
        }
    }


    @Override
    public void onView(FormFieldProcessor processor, JSONArray items, JSONObject childData, String refreshCaller, JSONObject d) {
    }

    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray deletedValueMap, JSONObject childData, String refreshCaller, JSONObject autoUpdatedObject) {}

    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray modifiedValueMap, JSONObject childData, String refreshCaller, JSONObject d) {

    }

    /**
     * Left empty, so the base class's rebind on refresh does not happen for this row.
     */
    @Override
    public void refresh() {

    }


}
