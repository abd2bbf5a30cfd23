/*
 * Shows the My Day feed in a RecyclerView, first from the landing array stored on the device and
 * then from the server. onCreateView builds the view once and starts LoadMyDayTask for the stored
 * copy and loadLanding for the network copy. A successful response goes to LandingResultTask,
 * which saves it and replaces the adapter items. The tasks and listeners in this package reach
 * back into this fragment's package-private fields (adapter, context, swipeRefresh,
 * landingActivity), so these must be set before any of them run. onActivityResult patches single
 * items in the adapter's models in place after child screens return, and refreshProfileCompletion
 * keeps the profile completion card in step with the stored user profile.
 */
package mobi.calrono.app.myday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.StartActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.feedsV2.models.UserProfileModel;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.myday.adapter.MyDayAdapter;
import mobi.calrono.app.myday.data.models.MyDayAttendenceModel;
import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayEditProfileModel;
import mobi.calrono.app.myday.data.models.MyDayLeaveModel;
import mobi.calrono.app.myday.data.models.MyDayReimbursementModel;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalronoMyDayFragment extends Fragment {

    /**
     * Kept across onCreateView calls so a returning fragment reuses the same views, adapter and
     * loaded items instead of inflating and loading again.
     */
    View rootView;
    RecyclerView recyclerView;
    CalronoLandingFragmentActivity landingActivity;
    /**
     * Set in onAttach; onCreateView skips loading the stored feed while it is still null.
     */
    Context context;
    SwipeRefreshLayout swipeRefresh;
    MyDayAdapter adapter;
    /**
     * The profile LiveData currently observed by refreshProfileCompletion, held so the previous
     * observer can be removed before a new one is added.
     */
    LiveData<UserProfileModel> profileLive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity is being recreated, make sure to start the main activity first
        if (savedInstanceState != null) {
            // NEW_TASK together with CLEAR_TASK clears the current task, so StartActivity becomes
            // its new root instead of opening above the recreated screen.
            Intent intent = new Intent(getActivity(), StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_day, container, false);
            bindViews();
            setupRecyclerView();
            // The spinner shows until LoadMyDayTask finds stored items or the loadLanding callback
            // finishes, whichever stops it first.
            swipeRefresh.setRefreshing(true);
            if (context != null)
                loadMyDayFromServer();
            // refresh is false here so the landing callback subscribes the adapter once; swipe
            // refreshes pass true and skip that step.
            loadLanding(false);
            recyclerView.addOnScrollListener(new ScrollVisibilityListener(this));
        } else {
            // A reused view only needs the profile observer attached again; the modelsById check
            // is needed because refreshProfileCompletion reads that map without a null check.
            if (adapter != null && adapter.modelsById != null)
                refreshProfileCompletion();
        }

        // The refresh listener is set on every call, including when the view is reused.
        swipeRefresh.setOnRefreshListener(new FragmentRefreshListener(this));

        return rootView;
    }

    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.main_recyclerview);
        swipeRefresh = rootView.findViewById(R.id.swipeContainer);
        // The cast requires the host activity to be CalronoLandingFragmentActivity.
        // setupRecyclerView reads accountDetails from it, so this must run first.
        landingActivity = (CalronoLandingFragmentActivity) getActivity();
    }

    private void setupRecyclerView() {
        // Extra layout space from PreCachingLayoutManager, prefetch and a 30-view cache keep rows
        // beyond the screen laid out ahead of scrolling.
        RecyclerView.LayoutManager layoutManager = new PreCachingLayoutManager(context);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setItemViewCacheSize(30);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Item add and remove animations each run for 300 ms.
        itemAnimator.setAddDuration(300);
        itemAnimator.setRemoveDuration(300);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(layoutManager);
        // The tasks and listeners in this package use this adapter through fragment.adapter, so it
        // must exist before any of them runs.
        adapter = new MyDayAdapter(getActivity(), this, landingActivity.accountDetails);
        recyclerView.setAdapter(adapter);
    }

    private void loadMyDayFromServer() {
        // LoadMyDayTask reads the landing array stored on the device for the current account, not
        // the server, and parses it on a pool thread.
        new LoadMyDayTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Linear layout manager that asks RecyclerView to lay out a fixed extra area beyond what is
     * visible.
     */
    public class PreCachingLayoutManager extends LinearLayoutManager {
        /**
         * Never changed, so getExtraLayoutSpace returns 10000 pixels; the 600 branch is taken only
         * for a value of zero or less.
         */
        private int cacheSize = 10000;

        public PreCachingLayoutManager(Context context) {
            super(context);
        }


        @Override
        protected int getExtraLayoutSpace(RecyclerView.State state) {
            return cacheSize > 0 ? cacheSize : 600;
        }

    }

    /**
     * Load the landing page
     */
    final void loadLanding(boolean refresh) {
        // Sends a JSON body holding only the landing URL; the lambda receives the response body
        // and the HTTP status code.
        String url = AppConstants.websiteUrl + "my-day/landing/";
        JSONObject jsonObject = new JSONObject();
        AppHelper.putJsonValue(jsonObject, "url", url);
        HttpRequestTask httpRequestTask = new HttpRequestTask(context, (body, code) -> {
            // Items are replaced only on HTTP 200 with success true while the fragment is still
            // added; any other outcome keeps the items already shown.
            if (code == HttpURLConnection.HTTP_OK) {
                JSONObject response = AppHelper.parseJsonObject(body);
                if (response.optBoolean("success")) {
                    if (isAdded()) {
                        processLanding(response.optJSONArray("result"), response.optString("accountId"));
                    }
                }
            }
            // Runs on every outcome, failures included, so the first load subscribes the adapter
            // even when the request fails; a swipe passes true and does not subscribe again.
            if (!refresh) {
                try {
                    adapter.subscribeToMyDay();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Stops the spinner whatever the response was.
            swipeRefresh.setRefreshing(false);
        }, 1, landingActivity.getAccountId());
        httpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonObject);
    }

    /**
     * Process the received landing page.
     *
     * @param jsonArray results from backend service.
     */
    private void processLanding(final JSONArray jsonArray, final String accountId) {
        // LandingResultTask stores the array under accountId before parsing it into adapter items.
        new LandingResultTask(this, accountId, jsonArray).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the playing video and keeps its position when the fragment stops being in the
        // foreground.
        VideoPlayerManager.getInstance().detachAndSavePosition();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter exists only after onCreateView has run, hence the check.
        if (adapter != null)
            adapter.removeListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 returns a leave as JSON in the "data" extra; the leave in the "leaves" model
        // with the same _id takes the returned status, and the loop stops at the first match.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            final JSONObject jsonObject = AppHelper.parseJsonObject(data.getStringExtra("data"));
            String leaveId = jsonObject.optString("_id");
            MyDayLeaveModel myDayLeaveModel = (MyDayLeaveModel) adapter.getModelsById().get("leaves");
            if (myDayLeaveModel != null) {
                for (int i = 0; i < myDayLeaveModel.leaves.length(); i++) {
                    if (myDayLeaveModel.leaves.optJSONObject(i).optString("_id").equals(leaveId)) {
                        AppHelper.putJsonValue(myDayLeaveModel.leaves.optJSONObject(i), "status", data.getStringExtra("status"));
                        break;
                    }
                }
            }
            // Runs whether or not a matching leave was found.
            adapter.notifyDataSetChanged();
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            // Code 12 acts only when a reportId extra is present; it sets the status of the report
            // with that _id in the "reimbursements" model.
            if (data != null && data.getStringExtra("reportId") != null) {
                String reportId = data.getStringExtra("reportId");
                MyDayReimbursementModel myDayLeaveModel = (MyDayReimbursementModel) adapter.getModelsById().get("reimbursements");
                if (myDayLeaveModel != null) {
                    for (int i = 0; i < myDayLeaveModel.reports.length(); i++) {
                        if (myDayLeaveModel.reports.optJSONObject(i).optString("_id").equals(reportId)) {
                            AppHelper.putJsonValue(myDayLeaveModel.reports.optJSONObject(i), "status", data.getStringExtra("status"));
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 10) {
            // Code 10 is handled for any result code: the attendance model's session breakup is
            // reloaded from the database and the list redrawn.
            if (adapter != null) {
                MyDayBaseModel myDayBaseModel = (MyDayBaseModel) adapter.getModelsById().get("attendance_notification");
                if (myDayBaseModel != null) {
                    MyDayAttendenceModel myDayAttendenceModel = (MyDayAttendenceModel) myDayBaseModel;
                    new LoadSessionBreakupTask(this, myDayAttendenceModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else if (requestCode == 14) {
            // Code 14 acts only on result code 1: the comment count is written to the local post
            // store when a type is given, then this fragment's observers on the post's LiveData
            // are removed.
            if (resultCode == 1) {
                int commentCount = data.getIntExtra("comment_count", 0);
                String itemId = data.getStringExtra("_id");
                String type = data.getStringExtra("type");
                if (type != null) {
                    CalronoDBTools.getInstance(getContext()).getPostDao().updateCommentCount(itemId, type, commentCount);
                }
                CalronoDBTools.getInstance(getContext()).getPostDao().getPostById(itemId).removeObservers(this);
            }
        }

    }

    /**
     * Requires adapter.modelsById to be non-null, which every caller in this package checks first.
     * Does nothing when no profile completion card exists; otherwise swaps any earlier observer
     * for one on the stored profile of the current user.
     */
    final void refreshProfileCompletion() {
        MyDayBaseModel myDayBaseModel = adapter.modelsById.get("user_profile_completion");
        if (myDayBaseModel != null) {
            if (profileLive != null)
                profileLive.removeObservers(this);
            profileLive = CalronoDBTools.getInstance(getContext()).getPostDao().getUserProfileLive(landingActivity.getUserId());
            profileLive.observe(this, userProfileModel -> {
                // The card is read from the map again on each change rather than captured, so the
                // observer acts on whatever model the map holds at that moment.
                MyDayBaseModel profileCompletion = adapter.modelsById.get("user_profile_completion");
                if (profileCompletion != null && userProfileModel != null) {
                    MyDayEditProfileModel myDayEditProfileModel = (MyDayEditProfileModel) profileCompletion;
                    // A null or empty results list is left as is; otherwise it becomes a one-item
                    // list holding the latest profile, so three stale entries become one.
                    if (myDayEditProfileModel.results != null && myDayEditProfileModel.results.size() > 0) {
                        List<UserProfileModel> results = new ArrayList<>();
                        results.add(userProfileModel);
                        myDayEditProfileModel.results = results;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
