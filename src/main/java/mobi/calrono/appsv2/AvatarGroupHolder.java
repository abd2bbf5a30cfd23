/*
 * Chooses and fills one of four avatar layouts inside a shared root view, depending on how many
 * user profiles are given. The constructor looks up every layout and slot once; bindUsers and
 * bindSingle then call hideAll first, so only the layout picked for the current data stays shown.
 * Each slot is filled through FeedUtils.bindProfilePic with one JSON profile object.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AvatarGroupHolder {
    /**
     * Fixed containers: a single-profile section plus layouts for two, three and four or more
     * users.
     */
    private View root, profileSection, twoUserLayout, threeUserLayout, multipleUserLayout;

    private View twoUser1, twoUser2, threeUser1, threeUser2, threeUser3, multiUser1, multiUser2, multiUser3, multiUser4;


    /**
     * The slot ids user1 to user4 repeat across layouts, so each lookup is scoped to its own
     * layout to get that layout's copy.
     */
    public AvatarGroupHolder(View root) {
        this.root = root;
        profileSection= root.findViewById(R.id.profilePicSection);
        twoUserLayout = root.findViewById(R.id.two_user_layout);
        threeUserLayout = root.findViewById(R.id.three_user_layout);
        multipleUserLayout = root.findViewById(R.id.multiple_user_layout);

        twoUser1 = twoUserLayout.findViewById(R.id.user1);
        twoUser2 = twoUserLayout.findViewById(R.id.user2);

        threeUser1 = threeUserLayout.findViewById(R.id.user1);
        threeUser2 = threeUserLayout.findViewById(R.id.user2);
        threeUser3 = threeUserLayout.findViewById(R.id.user3);

        multiUser1 = multipleUserLayout.findViewById(R.id.user1);
        multiUser2 = multipleUserLayout.findViewById(R.id.user2);
        multiUser3 = multipleUserLayout.findViewById(R.id.user3);
        multiUser4 = multipleUserLayout.findViewById(R.id.user4);
    }

    /**
     * Shows one profile in the single-profile section; root visibility is left as it was.
     */
    public void bindSingle(JSONObject user){
        hideAll();
        profileSection.setVisibility(View.VISIBLE);
        FeedUtils.bindProfilePic(profileSection, user);
    }

    /**
     * A null array only hides every layout and leaves root visibility unchanged; otherwise root is
     * shown and exactly one layout is made visible.
     */
    public void bindUsers(JSONArray profileImageUrls) {
        hideAll();

        if (profileImageUrls == null) {
            return;
        }
        root.setVisibility(View.VISIBLE);



        int size = profileImageUrls.length();
        switch (size) {
            case 1:
                profileSection.setVisibility(View.VISIBLE);
                FeedUtils.bindProfilePic(profileSection, profileImageUrls.optJSONObject(0));
                break;
            case 2:
                twoUserLayout.setVisibility(View.VISIBLE);
                FeedUtils.bindProfilePic(twoUser1, profileImageUrls.optJSONObject(0));
                FeedUtils.bindProfilePic(twoUser2, profileImageUrls.optJSONObject(1));
                break;
            case 3:

                threeUserLayout.setVisibility(View.VISIBLE);
                FeedUtils.bindProfilePic(threeUser1, profileImageUrls.optJSONObject(0));
                FeedUtils.bindProfilePic(threeUser2, profileImageUrls.optJSONObject(1));
                FeedUtils.bindProfilePic(threeUser3, profileImageUrls.optJSONObject(2));
                break;
            // Any length other than 1, 2 or 3 lands here; only the first four entries are bound,
            // so a list of seven shows four avatars.
            default:
                multipleUserLayout.setVisibility(View.VISIBLE);
                FeedUtils.bindProfilePic(multiUser1, profileImageUrls.optJSONObject(0));
                FeedUtils.bindProfilePic(multiUser2, profileImageUrls.optJSONObject(1));
                FeedUtils.bindProfilePic(multiUser3, profileImageUrls.optJSONObject(2));
                FeedUtils.bindProfilePic(multiUser4, profileImageUrls.optJSONObject(3));

        }
    }

    /**
     * Root itself is not hidden, only its four child layouts.
     */
    public void hideAll() {
        profileSection.setVisibility(View.GONE);
        twoUserLayout.setVisibility(View.GONE);
        threeUserLayout.setVisibility(View.GONE);
        multipleUserLayout.setVisibility(View.GONE);
    }
}
