/*
 * Shows a leaderboard detail screen built from JSON passed in the launching intent's "data" extra.
 * onCreate sets up the collapsing toolbar and hides the header, the list and the self row.
 * LoadLeaderboardTask then parses the rows off the main thread, sorts them by serial number and
 * returns them through onLeaderboardLoaded. That callback fills the three-place header when at
 * least three entries exist, shows the user's own row when it was kept apart, removes the top
 * three and gives the rest to LeaderboardAdapter. A successful first-place photo load drives the
 * palette colouring of the toolbar scrims and of the overlay whose alpha AppBarScrollListener
 * sets.
 */
package mobi.calrono.app.leaderboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.Collections;

import mobi.calrono.app.feeds.FeedBaseActivity;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LeaderboardListener so its own LoadLeaderboardTask can hand the parsed results
 * straight back to it.
 */
public class LeaderboardDetailsActivity extends FeedBaseActivity implements LeaderboardListener {
    /**
     * Package-visible because PaletteListener and ProfileImageCallback recolour its scrims.
     */
    CollapsingToolbarLayout collapsingToolbar;
    private String currentUserId;
    private SemiBoldAutoHideTextView firstPlaceName;
    private TextView firstPlaceInitials;
    private ImageView firstPlaceTrend;
    private TextView firstPlaceValue;
    private Bitmap headerBitmap;
    /**
     * Package-visible so AppBarScrollListener can swap its navigation icon.
     */
    Toolbar toolbar;
    private SemiBoldAutoHideTextView secondPlaceName;
    private TextView secondPlaceInitials;
    private ImageView secondPlaceTrend;
    private TextView secondPlaceValue;
    private SemiBoldAutoHideTextView thirdPlaceName;
    private TextView thirdPlaceInitials;
    private ImageView thirdPlaceTrend;
    private TextView thirdPlaceValue;
    /**
     * Holds the sorted entries from onLeaderboardLoaded. Once the header is bound, its first three
     * items are removed, so it then holds only what the adapter shows.
     */
    public ArrayList<LeaderboardEntry> leaders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leaves before any layout is inflated; the return stops the rest of onCreate from looking
        // up views that do not exist.
        if (FeedFileUtils.isFeedsUnavailable(getApplicationContext(), getAccountId())) {
            finish();
            return;
        }

        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.LeaderBoardTheme);
        setContentView(R.layout.activity_leaderboard_deatils);
        setupToolbar();
        // A malformed extra falls back to an empty object. With no "data" array, the task's loop
        // throws and returns null, and the screen stays hidden.
        try {
            responseData = new JSONObject(getIntent().getStringExtra("data"));
        } catch (JSONException e) {
            responseData = new JSONObject();
            e.printStackTrace();
        }
        // The header, list and self row stay hidden until onLeaderboardLoaded decides which of
        // them have data.
        headerView = findViewById(R.id.header);
        headerView.setVisibility(View.GONE);

        contentList = findViewById(R.id.content_list);
        contentList.setVisibility(View.GONE);

        selfRowView = findViewById(R.id.listHeader);
        selfRowView.setVisibility(View.GONE);

        // The overlay whose background colour applyDefaultScrim, PaletteListener and
        // ProfileImageCallback set, and whose alpha AppBarScrollListener changes.
        opacityFilter = findViewById(R.id.opacityFilter);

        // Compared with each row's _id to pick out the user's own row and to label header places
        // with the you string.
        currentUserId = accountDetails.optString("userId");

        // The activity is passed both as the task's activity and as its listener.
        new LoadLeaderboardTask(this, this).execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public View selfRowView;
    public View contentList;
    public View headerView;
    public View opacityFilter;
    /**
     * Set in setupToolbar and recoloured by AppBarScrollListener as the bar scrolls.
     */
    public SemiBoldAutoHideTextView titleText;
    private JSONObject responseData;

    /**
     * Parses the enclosing activity's responseData in doInBackground and delivers entries and
     * selfEntry to the listener in onPostExecute, which AsyncTask runs on the main thread.
     */
    class LoadLeaderboardTask extends AsyncTask<Void, Void, String> {
        private ArrayList<LeaderboardEntry> entries = new ArrayList<>();
        private LeaderboardEntry selfEntry = new LeaderboardEntry();
        private Activity activity;
        private LeaderboardListener listener;

        public LoadLeaderboardTask(Activity activity, LeaderboardListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONArray data = LeaderboardDetailsActivity.this.responseData.optJSONArray("data");
                // Reset to null so the listener gets null unless the user's row appears past index
                // 2.
                selfEntry = null;
                for (int i = 0; i < data.length(); i++) {
                    JSONObject rowDetailsJson = data.optJSONObject(i);
                    // A row without a nested "data" object leaves rankDetails null, and the call
                    // on it throws, which ends the whole parse through the catch below.
                    JSONObject rankDetails = rowDetailsJson.optJSONObject("data");
                    // the user's own row is kept apart only when it is outside the top three
                    if (rowDetailsJson.optString("_id").equals(LeaderboardDetailsActivity.this.currentUserId) && i > 2) {
                        // The check uses the row's position in the JSON array before sorting, so a
                        // user at index 1 joins entries like any other row.
                        selfEntry = new LeaderboardEntry();
                        selfEntry.setProfile(rowDetailsJson.optString("_id"), rowDetailsJson.optString("name"), rowDetailsJson.optString("designations"), rowDetailsJson.optString("profile_pic_thumbnail"), rowDetailsJson.optString("pic_color"));
                        // A missing trend is stored as the not_available text, which the binders
                        // later compare against to hide the trend icon.
                        if (rankDetails.has("trend")) {
                            selfEntry.setValueAndTrend(rankDetails.optInt("value"), rankDetails.optString("trend"));
                        } else {
                            selfEntry.setValueAndTrend(rankDetails.optInt("value"), LeaderboardDetailsActivity.this.getString(R.string.not_available));
                        }
                        selfEntry.setSerialNumber(rankDetails.optInt("sNo"));
                    } else {
                        LeaderboardEntry entry = new LeaderboardEntry();
                        entry.setProfile(rowDetailsJson.optString("_id"), rowDetailsJson.optString("name"), rowDetailsJson.optString("designations"), rowDetailsJson.optString("profile_pic_thumbnail"), rowDetailsJson.optString("pic_color"));
                        if (rankDetails.has("trend")) {
                            entry.setValueAndTrend(rankDetails.optInt("value"), rankDetails.optString("trend"));
                        } else {
                            entry.setValueAndTrend(rankDetails.optInt("value"), LeaderboardDetailsActivity.this.getString(R.string.not_available));
                        }
                        entry.setSerialNumber(rankDetails.optInt("sNo"));
                        entries.add(entry);
                    }
                }
                // Sorts by ascending sNo, so 3, 1, 2 becomes 1, 2, 3 and indexes 0 to 2 become the
                // header places.
                Collections.sort(entries, new SortBySerialComparator(this));
                return "success";
            } catch (Exception e) {
                Log.e(LeaderboardDetailsActivity.this.getString(R.string.error), Log.getStackTraceString(e));
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                listener.onLeaderboardLoaded(entries, selfEntry);
            }
        }
    }

    /**
     * Binds indexes 0, 1 and 2 of leaders to the first, second and third places. It needs at least
     * three sorted entries, which onLeaderboardLoaded checks before calling it.
     */
    private void bindTopThree() {
        firstPlaceInitials = (TextView) findViewById(R.id.imageLayout1).findViewById(R.id.nameInitials);
        secondPlaceInitials = (TextView) findViewById(R.id.imageLayout2).findViewById(R.id.nameInitials);
        thirdPlaceInitials = (TextView) findViewById(R.id.imageLayout3).findViewById(R.id.nameInitials);

        firstPlaceName = (SemiBoldAutoHideTextView) findViewById(R.id.learder1Name);
        // The id match here ignores case; a match shows the you string in place of the name.
        if (leaders.get(0).toProfileJson().optString("_id").equalsIgnoreCase(currentUserId)) {
            firstPlaceName.setText(getString(R.string.you));
        } else {
            firstPlaceName.setText(leaders.get(0).toProfileJson().optString("name"));
        }

        secondPlaceName = (SemiBoldAutoHideTextView) findViewById(R.id.learder2Name);
        if (leaders.get(1).toProfileJson().optString("_id").equalsIgnoreCase(currentUserId)) {
            secondPlaceName.setText(getString(R.string.you));
        } else {
            secondPlaceName.setText(leaders.get(1).toProfileJson().optString("name"));
        }

        thirdPlaceName = (SemiBoldAutoHideTextView) findViewById(R.id.learder3Name);
        if (leaders.get(2).toProfileJson().optString("_id").equalsIgnoreCase(currentUserId)) {
            thirdPlaceName.setText(getString(R.string.you));
        } else {
            thirdPlaceName.setText(leaders.get(2).toProfileJson().optString("name"));
        }

        firstPlaceDesignation = (TextView) findViewById(R.id.learder1Designation);
        firstPlaceDesignation.setText(leaders.get(0).toProfileJson().optString("designations"));

        secondPlaceDesignation = (TextView) findViewById(R.id.learder2Designation);
        secondPlaceDesignation.setText(leaders.get(1).toProfileJson().optString("designations"));

        thirdPlaceDesignation = (TextView) findViewById(R.id.learder3Designation);
        thirdPlaceDesignation.setText(leaders.get(2).toProfileJson().optString("designations"));

        firstPlaceValue = (TextView) findViewById(R.id.value1);

        // The value is shown as R.string.rupees, a space and the integer, so a value of 1500 ends
        // in " 1500".
        firstPlaceValue.setText(getString(R.string.rupees) + " " + String.valueOf(leaders.get(0).toRankJson().optInt("value")));

        firstPlaceTrend = (ImageView) findViewById(R.id.trend1);
        // A trend equal to the not_available text hides the icon but keeps its space. Any other
        // trend picks an icon through LeaderboardAdapter.trendIconResource.
        if (leaders.get(0).toRankJson().optString("trend").equals(getString(R.string.not_available))) {
            firstPlaceTrend.setVisibility(View.INVISIBLE);
        } else {
            firstPlaceTrend.setImageResource(LeaderboardAdapter.trendIconResource(leaders.get(0).toRankJson().optString("trend")));
        }

        secondPlaceValue = (TextView) findViewById(R.id.value2);
        secondPlaceValue.setText(getString(R.string.rupees) + " " + String.valueOf(leaders.get(1).toRankJson().optInt("value")));

        secondPlaceTrend = (ImageView) findViewById(R.id.trend2);
        if (leaders.get(1).toRankJson().optString("trend").equals(getString(R.string.not_available))) {
            secondPlaceTrend.setVisibility(View.INVISIBLE);
        } else {
            secondPlaceTrend.setImageResource(LeaderboardAdapter.trendIconResource(leaders.get(1).toRankJson().optString("trend")));
        }

        thirdPlaceValue = (TextView) findViewById(R.id.value3);
        thirdPlaceValue.setText(getString(R.string.rupees) + " " + String.valueOf(leaders.get(2).toRankJson().optInt("value")));

        thirdPlaceTrend = (ImageView) findViewById(R.id.trend3);
        if (leaders.get(2).toRankJson().optString("trend").equals(getString(R.string.not_available))) {
            thirdPlaceTrend.setVisibility(View.INVISIBLE);
        } else {
            thirdPlaceTrend.setImageResource(LeaderboardAdapter.trendIconResource(leaders.get(2).toRankJson().optString("trend")));
        }

        // First place finds its image as image1 directly under imageLayout1, while second and
        // third go through image_view to image.
        firstPlaceImage = findViewById(R.id.imageLayout1).findViewById(R.id.image1);
        String firstImageUrl = leaders.get(0).toProfileJson().optString("profile_pic_thumbnail");

        // An empty URL means no photo, so the circle is tinted with pic_color through
        // Color.parseColor and shows initials from FeedUtils.getInitials.
        if (firstImageUrl.equals("")) {
            firstPlaceImage.setColorFilter(Color.parseColor(leaders.get(0).toProfileJson().optString("pic_color")));
            firstPlaceInitials.setText(FeedUtils.getInitials(leaders.get(0).toProfileJson().optString("name")));
            // Each placeholder resets the scrims and the overlay to calrono_title. A palette
            // generated after a first-place photo loads can replace them.
            applyDefaultScrim();
        } else {
            // The callback gets this view so that only a first-place success starts palette
            // extraction.
            ImageLoader.loadMediumThumbnailWithCallback(firstImageUrl, firstPlaceImage, createImageCallback(firstPlaceImage));
        }

        secondPlaceImage = findViewById(R.id.imageLayout2).findViewById(R.id.image_view).findViewById(R.id.image);
        String secondImageUrl = leaders.get(1).toProfileJson().optString("profile_pic_thumbnail");

        if (secondImageUrl.equals("")) {
            secondPlaceImage.setColorFilter(Color.parseColor(leaders.get(1).toProfileJson().optString("pic_color")));
            secondPlaceInitials.setText(FeedUtils.getInitials(leaders.get(1).toProfileJson().optString("name")));
            applyDefaultScrim();
        } else {
            ImageLoader.loadMediumThumbnailWithCallback(secondImageUrl, secondPlaceImage, createImageCallback(secondPlaceImage));
        }

        thirdPlaceImage = findViewById(R.id.imageLayout3).findViewById(R.id.image_view).findViewById(R.id.image);
        String thirdImageUrl = leaders.get(2).toProfileJson().optString("profile_pic_thumbnail");

        if (thirdImageUrl.equals("")) {
            thirdPlaceImage.setColorFilter(Color.parseColor(leaders.get(2).toProfileJson().optString("pic_color")));
            thirdPlaceInitials.setText(FeedUtils.getInitials(leaders.get(2).toProfileJson().optString("name")));
            applyDefaultScrim();
        } else {
            ImageLoader.loadMediumThumbnailWithCallback(thirdImageUrl, thirdPlaceImage, createImageCallback(thirdPlaceImage));
        }
    }

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private TextView firstPlaceDesignation;
    private TextView secondPlaceDesignation;
    private TextView thirdPlaceDesignation;
    /**
     * Package-visible because ProfileImageCallback compares loaded views against it.
     */
    CircularImageView firstPlaceImage;
    private CircularImageView secondPlaceImage;
    private CircularImageView thirdPlaceImage;

    /**
     * Called from onLeaderboardLoaded each time results arrive; it attaches a vertical
     * LinearLayoutManager before the adapter is set.
     */
    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Tells RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
    }

    /**
     * Called from onCreate right after setContentView, because it looks up views in the inflated
     * layout.
     */
    private void setupToolbar() {
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbar = (Toolbar) findViewById(R.id.profile_toolbar);

        // The built-in title is emptied, and the custom titleText view shows the text and is
        // recoloured while scrolling.
        toolbar.setTitle("");
        // Starts with the dark back icon, which AppBarScrollListener swaps once the bar is 65
        // percent collapsed or more.
        toolbar.setNavigationIcon(R.drawable.ic_action_back_dark);
        toolbar.setNavigationOnClickListener(new ToolbarBackClickListener(this));
        // Must come before getSupportActionBar, which returns the action bar this call installs.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleText = findViewById(R.id.title);
        titleText.setText(getString(R.string.leaderboard_title));

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.expandedappbar);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        // On every offset change, AppBarScrollListener reads opacityFilter, titleText and toolbar
        // from this activity.
        appBarLayout.addOnOffsetChangedListener(new AppBarScrollListener(this));

    }

    /**
     * Uses calrono_title for both scrims and the overlay. Alpha 0 keeps the overlay transparent
     * until scrolling raises it.
     */
    private void applyDefaultScrim() {
        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.calrono_title));
        collapsingToolbar.setStatusBarScrimColor(getResources().getColor(R.color.calrono_title));
        opacityFilter.setBackgroundColor(getResources().getColor(R.color.calrono_title));
        opacityFilter.setAlpha(0);
    }

    /**
     * Called from ProfileImageCallback after the first-place photo loads. It reads that photo's
     * drawable as a BitmapDrawable and generates the palette asynchronously, and PaletteListener
     * applies the result.
     */
    final void applyPaletteColors() {
        headerBitmap = ((BitmapDrawable) firstPlaceImage.getDrawable()).getBitmap();
        androidx.palette.graphics.Palette.from(headerBitmap).generate(new PaletteListener(this));
    }

    // ratio 0 gives color1, ratio 1 gives color2
    final int blendColors(int color1, int color2, float ratio) {
        // Each channel is interpolated on its own and truncated, so black and white at ratio 0.5
        // give 127 per channel. Color.rgb makes the result fully opaque, dropping the inputs'
        // alpha.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color2) * ratio) + (Color.red(color1) * inverseRatio);
        float g = (Color.green(color2) * ratio) + (Color.green(color1) * inverseRatio);
        float b = (Color.blue(color2) * ratio) + (Color.blue(color1) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Fills the pinned row for a user ranked past the top three: a highlight background, "#" plus
     * the serial number (7 gives "#7"), the you string, and the value and trend as in the header.
     * Unlike the header, an empty photo URL here does not reset the scrims.
     */
    private void bindSelfRow(LeaderboardEntry selfEntry) {
        selfRowView.setVisibility(View.VISIBLE);
        selfRowView.setBackgroundColor(getResources().getColor(R.color.leaderboard_self_item_color));
        TextView intialsText = selfRowView.findViewById(R.id.nameInitials);
        TextView rankText = selfRowView.findViewById(R.id.rank);
        TextView nameText = selfRowView.findViewById(R.id.name);
        TextView desigText = selfRowView.findViewById(R.id.designation);
        TextView valueText = selfRowView.findViewById(R.id.value);
        ImageView trend = selfRowView.findViewById(R.id.current);
        CircularImageView image = selfRowView.findViewById(R.id.image);

        JSONObject selfProfile = selfEntry.toProfileJson();
        JSONObject selfRank = selfEntry.toRankJson();

        rankText.setText("#" + selfEntry.getSerialNumber());
        nameText.setText(getString(R.string.you));
        desigText.setText(selfProfile.optString("designations"));

        valueText.setText(getString(R.string.rupees) + " " + String.valueOf(selfRank.optInt("value")));
        if (selfRank.optString("trend").equals(getString(R.string.not_available))) {
            trend.setVisibility(View.INVISIBLE);
        } else {
            trend.setImageResource(LeaderboardAdapter.trendIconResource(selfRank.optString("trend")));
        }
        String url = selfProfile.optString("profile_pic_thumbnail");

        if (url.equals("")) {
            image.setColorFilter(Color.parseColor(selfProfile.optString("pic_color")));
            intialsText.setText(FeedUtils.getInitials(selfProfile.optString("name")));
        } else {
            ImageLoader.loadMediumThumbnailWithCallback(url, image, createImageCallback(image));
        }
    }

    /**
     * Each image gets its own ProfileImageCallback holding that view, so a success can be matched
     * to the first-place image.
     */
    public Callback createImageCallback(ImageView imageView) {
        return new ProfileImageCallback(this, imageView);
    }

    @Override
    public void onLeaderboardLoaded(ArrayList<LeaderboardEntry> collection, LeaderboardEntry selfEntry) {
        leaders = collection;
        contentList.setVisibility(View.VISIBLE);
        // With fewer than three entries, the header stays hidden and every entry goes to the
        // adapter, so two entries give a two-row list.
        boolean hasTopThree = leaders.size() >= 3;
        if (hasTopThree) {
            headerView.setVisibility(View.VISIBLE);
            bindTopThree();
        }
        // selfEntry is non-null only when the user's row sat past index 2 of the JSON array.
        if (selfEntry != null) {
            bindSelfRow(selfEntry);
        } else {
            selfRowView.setVisibility(View.GONE);
        }

        setupRecyclerView();
        // the top three are shown in the header, the list holds the rest
        if (hasTopThree) {
            // Removing index 0 three times drops the top three, so ten entries with serials 1 to
            // 10 leave seven, starting at sNo 4. This must follow bindTopThree, which reads
            // indexes 0 to 2.
            leaders.remove(0);
            leaders.remove(0);
            leaders.remove(0);
        }

        // The adapter receives the entries not shown in the header.
        adapter = new LeaderboardAdapter(leaders, this);
        recyclerView.setAdapter(adapter);
    }
}
