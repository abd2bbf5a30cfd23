package mobi.calrono.appsv2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feeds.FullScreenImageDisply;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.feedsV2.models.UserProfileModel;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.theme.FormTheme;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A user's profile: picture, cover, name and designation over tabs of the user's posts and
 * interests. On one's own profile the pictures can be changed and the profile edited.
 */
public class UserProfileActivity extends BaseCalronoActivity {

    static final int PICK_PROFILE = 21;
    static final int PICK_COVER = 22;
    static final int CAMERA_PROFILE = 23;
    static final int CAMERA_COVER = 24;

    public Toolbar toolbar;
    public TextView titleView;
    public View profileSectionToolbarView;
    public View detailsToolbarView;
    public ImageView coverPicView;
    public View loadingView;
    public TabLayout tabLayout;
    ViewPager viewPager;
    ImageView profilePicView;
    TextView nameView;
    TextView designationView;
    View editButton;

    public FormTheme themeColors;
    public boolean isBusy;
    public boolean pendingCrop;
    public String profileId;
    public String userId;
    public UserProfileModel profileModel;
    public UserProfileModel profileData;
    /** The interests and detail tabs (as JSON) the tabs were built from. */
    String shownInterests;

    @Override
    public String getScreenName() {
        return "user_profile";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        if (getIntent().getStringExtra("accountDetailsDto") != null) {
            accountDetails = AppHelper.parseJsonObject(getIntent().getStringExtra("accountDetailsDto"));
        }
        profileId = getIntent().getStringExtra("_id");
        userId = getCurrentUserId();
        if (profileId == null) {
            profileId = userId;
        }
        themeColors = new FormTheme(this);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }

        toolbar = findViewById(R.id.tool_bar);
        titleView = findViewById(R.id.toolbar_title);
        profileSectionToolbarView = findViewById(R.id.profileSectionToolbar);
        detailsToolbarView = findViewById(R.id.detailsToolbar);
        coverPicView = findViewById(R.id.cover_pic);
        loadingView = findViewById(R.id.loading);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        profilePicView = findViewById(R.id.profile_pic);
        nameView = findViewById(R.id.name);
        designationView = findViewById(R.id.designation);
        editButton = findViewById(R.id.edit_profile);

        actionBarHelper = new ToolbarBinder(toolbar, themeColors);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new UserProfileCloseClickListener(this));
        ((AppBarLayout) findViewById(R.id.app_bar)).addOnOffsetChangedListener(new AppBarOffsetListener(this));
        tabLayout.addOnTabSelectedListener(new TabLogListener(this));
        viewPager.addOnPageChangeListener(new ProfilePageChangeListener(this));

        CalronoDBTools.getInstance(getApplicationContext()).getPostDao().getUserProfileLive(profileId)
                .observe(this, new UserProfileObserver(this));
        fetchProfile();
    }

    /**
     * Asks the server for the profile; the answer is stored (as UpdateProfileResponseListener
     * stores an edited one) and shows through the observer.
     */
    void fetchProfile() {
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "userId", profileId);
        AppHelper.putJsonValue(data, "accountId", getAccountId());
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(request, "data", data);
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "feeds/profile-data/");
        new ServerRequestTask(this, (response, code) -> {
            JSONObject answer = AppHelper.parseJsonObject(response);
            if (code == 200 && answer != null && answer.optBoolean("success") && answer.optJSONObject("result") != null) {
                UserProfileModel model = new com.google.gson.Gson().fromJson(answer.optJSONObject("result").toString(), UserProfileModel.class);
                android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> CalronoDBTools.getInstance(getApplicationContext()).getPostDao().insertProfile(model));
            }
        }, 2, getAccountId()).execute(request);
    }

    /** Shows the stored profile. */
    public void bindProfile(UserProfileModel model) {
        profileData = model;
        loadingView.setVisibility(View.GONE);
        nameView.setText(model.getName());
        titleView.setText(model.getName());
        designationView.setText(model.getDesignations());
        ImageLoader.loadSmallThumbnail(model.getProfile_pic_thumbnail(), profilePicView);
        ImageLoader.loadSmallThumbnail(model.getCover_pic(), coverPicView);
        boolean own = model.getId() != null && model.getId().equals(userId);
        editButton.setVisibility(own ? View.VISIBLE : View.GONE);
        editButton.setOnClickListener(new EditProfileClickListener(this));
        profilePicView.setOnClickListener(new ProfileAvatarClickListener(this, model));
        coverPicView.setOnClickListener(new CoverPicClickListener(this, model));
        findViewById(R.id.profileActions).setOnClickListener(new ProfileDialogClickListener(this, AppHelper.parseJsonObject(new com.google.gson.Gson().toJson(model))));
        // The stored copy shows first; the server's answer rebuilds the tabs when its interests or details differ.
        String interests = new com.google.gson.Gson().toJson(model.getSuggestions()) + new com.google.gson.Gson().toJson(model.getTabs());
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new ProfilePagerAdapter(model));
            tabLayout.setupWithViewPager(viewPager);
            applyTabPadding(tabLayout, 10, 20);
        } else if (!interests.equals(shownInterests)) {
            viewPager.setAdapter(new ProfilePagerAdapter(model));
        }
        shownInterests = interests;
    }

    class ProfilePagerAdapter extends FragmentStatePagerAdapter {
        final List<Fragment> pages = new ArrayList<>();
        final List<String> titles = new ArrayList<>();

        ProfilePagerAdapter(UserProfileModel model) {
            super(getSupportFragmentManager());
            // The user's own posts, as the "user" feed of NewFeedsFragment.
            mobi.calrono.app.newfeeds.NewFeedsFragment posts = new mobi.calrono.app.newfeeds.NewFeedsFragment();
            Bundle args = new Bundle();
            args.putString("type", "user");
            args.putString("_id", profileId);
            posts.setArguments(args);
            pages.add(posts);
            titles.add(getString(R.string.posts));
            // A tab of label/value fields (the profile's details) is shown by AboutFragment.
            for (int i = 0; model.getTabs() != null && i < model.getTabs().size(); i++) {
                if (model.getTabs().get(i).getFields() != null) {
                    pages.add(mobi.calrono.app.feedsV2.AboutFragment.newInstance(AppHelper.parseJsonArray(new com.google.gson.Gson().toJson(
                            model.getTabs().get(i).getFields(), new FieldListTypeToken(UserProfileActivity.this).getType())), profileId.equals(userId)));
                    titles.add(model.getTabs().get(i).getName());
                }
            }
            if (model.getSuggestions() != null) {
                for (int i = 0; i < model.getSuggestions().size(); i++) {
                    JSONObject suggestion = AppHelper.parseJsonObject(new com.google.gson.Gson().toJson(model.getSuggestions().get(i)));
                    pages.add(UserInterestFragment.newInstance(suggestion.optJSONArray("values") != null ? suggestion.optJSONArray("values") : new JSONArray(),
                            suggestion.optString("name"), suggestion.optString("_id"), profileId));
                    titles.add(suggestion.optString("name"));
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /** Gives each tab of the layout the same start and end padding. */
    public static void applyTabPadding(TabLayout tabLayout, int start, int end) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setPadding(start, 0, end, 0);
        }
    }

    /** Grows or shrinks the view's width between the two values, then sets its visibility. */
    public void revealView(float from, float to, int visibility, View view, long duration) {
        isBusy = true;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = (int) (float) (Float) a.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(visibility);
                isBusy = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isBusy = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    // ---- Pictures ----

    public void openFullScreenImage(String url) {
        JSONArray images = new JSONArray();
        images.put(url);
        Intent intent = new Intent(this, FullScreenImageDisply.class);
        intent.putExtra("images", images.toString());
        startActivity(intent);
    }

    public void openPreviewDialog(String url) {
        openFullScreenImage(url);
    }

    /** The picture menu of one's own profile or cover picture. */
    public void showProfilePopup(View anchor, boolean original, UserProfileModel model) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenuInflater().inflate(R.menu.profile_picture_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PictureMenuItemListener(this, original, model));
        popup.show();
    }

    public void openPickOptionsDialog(View anchor, boolean original, UserProfileModel model) {
        showProfilePopup(anchor, original, model);
    }

    public void pickImage(boolean original) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, original ? PICK_PROFILE : PICK_COVER);
    }

    /** The camera writes the picture where it is asked (as the other camera launches of the app). */
    public void launchCamera(boolean original) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraUri = FeedUtils.createImageUri(getApplicationContext());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, original ? CAMERA_PROFILE : CAMERA_COVER);
    }

    Uri cameraUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    public void confirmDeletePicture(boolean original, UserProfileModel model) {
        FeedUtils.showConfirmDialog(this, getString(R.string.delete_picture), R.drawable.icon_discard_header,
                getResources().getColor(R.color.logout_header), new ProfileEditClickListener(this, original, model), null,
                getString(R.string.cancel), getString(R.string.delete));
    }

    /** Asks the server to remove the profile or cover picture. */
    public void deletePicture(boolean original, UserProfileModel model) {
        uploadPicture(original, null, model);
    }

    /**
     * As the feed home changes its pictures: a new one goes to profile-picture/ or cover-picture/
     * (ServerRequestTask sends the file named in the data), a removal to delete-…-picture/.
     */
    private void uploadPicture(boolean original, Uri uri, UserProfileModel model) {
        String ids = getAccountId() + "/" + userId + "/";
        JSONObject data = new JSONObject();
        if (uri != null) {
            AppHelper.putJsonValue(data, original ? "profile_pic_thumbnail" : "cover_pic", uri.toString());
        }
        String path = uri == null ? (original ? "delete-profile-picture/" + ids : "feeds/" + ids + "delete-cover-picture/")
                : (original ? "profile-picture/" + ids : "feeds/" + ids + "cover-picture/");
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(request, "data", data);
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + path);
        ResponseCallback callback = uri == null ? new ProfilePicUploadCallback(this, model) : original ? new ProfileFeedCallback(this) : new CoverPicCallback(this);
        new ServerRequestTask(this, callback, uri == null ? 1 : 2, getAccountId()).execute(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean camera = requestCode == CAMERA_PROFILE || requestCode == CAMERA_COVER;
        if (resultCode != RESULT_OK || (data == null && !camera)) {
            return;
        }
        if (requestCode == PICK_PROFILE || requestCode == CAMERA_PROFILE) {
            uploadPicture(true, camera ? cameraUri : data.getData(), profileModel);
        } else if (requestCode == PICK_COVER || requestCode == CAMERA_COVER) {
            uploadPicture(false, camera ? cameraUri : data.getData(), profileModel);
        } else if (requestCode == 7) {
            fetchProfile();
        }
    }
}
