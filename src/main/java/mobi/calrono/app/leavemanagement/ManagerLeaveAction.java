/*
 * Shows one leave request to an approver and returns or sends the approver's decision. Leave data
 * comes either as a JSON string in the "data" extra, which is bound at once, or, when opened from
 * a notification, from a get-leave request whose reply goes to ManagerLeaveResponseCallback. The
 * leaveData, status and isReportee fields drive which buttons, sections and footer are shown. The
 * current texts of the approve and reject buttons act as a mode switch: Approve/Reject for a
 * direct decision, Submit/Cancel while the rejection reason form is open. A decision is handed
 * back to the caller as a RESULT_OK intent, or posted to the server by sendStatusUpdate when the
 * screen came from a notification.
 */
package mobi.calrono.app.leavemanagement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.StartActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.ConnectivityUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.leavemanagement.Activity.LeaveFragmentPreviewActivity;
import mobi.calrono.app.leavemanagement.model.UserProfile;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.TealTheme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerLeaveAction extends BaseCalronoActivity implements Animation.AnimationListener {

  Animation  zoomInAnimation;
  TextView   applicantNameText, leaveTypeText, durationText;
  TextView   fromDateText, toDateText, noteText, rejectText, statusText, durationDayText, appliedDateText;
  TextView   typeHeadText, reasonTitleText,fromDateHeadText,toDateHeadText,noteHeadText;
  ProgressBar loader;
  TextView   fromSessionText, toSessionText, reasonHeadText;
  ScrollView scrollView;
  LinearLayout rejectSection;
  RelativeLayout          approverNoteLayout;
  EditText                reasonEdit;
  boolean                 fromNotification = false;
  RelativeLayout bottomLayout,mainLayout;
  View    profileLayout, profileSection, bottomFooter, horizontalDivider, serverErrorLayout;
  Button  goBackButton, rejectButton, approveButton;
  Toolbar toolbar;
  /**
   * Parses the "last_updated_on" value in populateViews, the only place the shown code uses it.
   */
  SimpleDateFormat timestampFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
  LeaveDateUtils leaveDataHolder;
  TealTheme      themeConfig;
  /**
   * Base height of the bottom panel while the rejection form is open: 200 or 250, chosen in
   * onCreate from screen height and scaled by scaleForDensity in setBottomHeaderVisible.
   */
  int            bottomLayoutHeight;
  /**
   * Holds whichever value was written last: the applicant's "userId" in updateFooterVisibility, or
   * the notification payload's "_id" in fetchLeaveFromNotification, where it is sent as the leave
   * id.
   */
  private String  userId;
  JSONObject      leaveData;
  /**
   * Row index the caller passed in; -1 when the extra is absent, and then it is left out of the
   * approve result.
   */
  int             adapterPosition;
  /**
   * Stays false unless the leave JSON has an "is_reportee" key; setBottomLayoutVisible keeps the
   * bottom layout hidden while it is false.
   */
  boolean isReportee   = false;
  Gson utils                    = new Gson();
  /**
   * Raw status string from the leave JSON; null until populateViews reaches the point where it is
   * read.
   */
  String status;

  /**
   * leaveData must be set before populateViews reads it, and updateFooterVisibility runs last so
   * its hiding rules override the visibility populateViews set.
   */
  void bindLeaveData(JSONObject leave) {
    setLeaveContentVisible(true);
    leaveData = leave;
    populateViews();
    setBottomHeaderVisible(false);
    updateFooterVisibility();
  }

  /**
   * The bottom layout can only become visible for a reportee; for anyone else, both branches end
   * with it hidden.
   */
  private void setBottomLayoutVisible(boolean visible) {
    if (!isReportee) {
      bottomLayout.setVisibility(View.GONE);
    } else if (visible) {
      bottomLayout.setVisibility(View.VISIBLE);
    } else {
      bottomLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Matches "rejected" case-sensitively and only ever hides the footer; nothing here shows it
   * again.
   */
  private void updateFooterForStatus(String statusValue) {
    if (statusValue.equals("rejected")) {
      bottomFooter.setVisibility(View.GONE);
    }
  }

  /**
   * Returns true after showing a toast, so callers can simply return when there is no network.
   */
  private boolean isNetworkUnavailable() {
    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
      Toast.makeText(this, R.string.network_not_available, Toast.LENGTH_SHORT).show();
      return true;
    }
    return false;
  }

  /**
   * The server error panel starts hidden; its go-back button shares the finish-and-animate path of
   * onBackPressed.
   */
  private void setupBackButton() {
    serverErrorLayout.setVisibility(View.GONE);
    goBackButton.setOnClickListener(v -> onBackPressed());
  }

  /**
   * Must run after setContentView and before any method that touches these fields. reasonHeadText
   * and reasonTitleText both point to the same view.
   */
  private void findViews() {
    loader = findViewById(R.id.loader);
    scrollView = findViewById(R.id.scrollView);
    applicantNameText = findViewById(R.id.txtApplicantName);
    leaveTypeText = findViewById(R.id.txt_leave_type);
    durationText = findViewById(R.id.txt_duration);
    fromDateText = findViewById(R.id.txt_from_date);
    toDateText = findViewById(R.id.txt_todate);
    noteHeadText = findViewById(R.id.txtNoteHead);
    noteText = findViewById(R.id.txt_note);
    rejectText = findViewById(R.id.tv_reject);
    reasonHeadText = findViewById(R.id.txtReasonHead);
    fromSessionText = findViewById(R.id.txt_from_session);
    toSessionText = findViewById(R.id.txt_to_session);
    statusText = findViewById(R.id.txt_status);
    durationDayText = findViewById(R.id.txt_duration_day);
    appliedDateText = findViewById(R.id.txt_applied_date);
    rejectSection = findViewById(R.id.rejectSection);
    profileSection = findViewById(R.id.profileSection);
    horizontalDivider = findViewById(R.id.horizontalDivider);
    profileLayout = findViewById(R.id.profileLayout);
    serverErrorLayout = findViewById(R.id.layout_server_error);
    toolbar = findViewById(R.id.tool_bar);
    goBackButton = findViewById(R.id.btn_goback);
    approverNoteLayout = findViewById(R.id.approver_note_layout);
    reasonTitleText = findViewById(R.id.txtReasonHead);
    reasonEdit = findViewById(R.id.etReason);
    rejectButton = findViewById(R.id.reject_btn);
    approveButton = findViewById(R.id.approve_btn);
    bottomFooter = findViewById(R.id.bottom_footer);
    bottomLayout = findViewById(R.id.bottom_layout);
    mainLayout=findViewById(R.id.mainLayout);
    typeHeadText = findViewById(R.id.txtTypeHead);
    fromDateHeadText = findViewById(R.id.txtFromdateHead);
    toDateHeadText = findViewById(R.id.txtTodateHead);
  }

  /**
   * A null status, left when populateViews stops early, counts as not rejected. A rejected leave
   * hides the whole bottom layout. Otherwise the footer is hidden when the current user is the
   * applicant, or when a "manager_id" key exists and is not the current user.
   */
  private void updateFooterVisibility() {
    // optString yields "" for a missing key, so the equals calls below never see null.
    userId = leaveData.optString("userId");
    String managerId = leaveData.optString("manager_id");
    if ("rejected".equalsIgnoreCase(status)) {
      bottomLayout.setVisibility(View.GONE);
      return;
    }
    // For reportees the footer is first forced visible, so the check below can still hide it; for
    // others the earlier visibility is kept.
    if (isReportee) {
      bottomFooter.setVisibility(View.VISIBLE);
    }
    if (userId.equals(getUserId()) ||
        (leaveData.has("manager_id") && !managerId.equals(getUserId()))) {
      bottomFooter.setVisibility(View.GONE);
    }
  }

  /**
   * Status is matched ignoring case. Approved shows only the reject button, Pending shows both
   * buttons and the divider, canceled hides both, and rejected shows the rejection text and hides
   * the bottom layout. Any other status, such as "withdrawal", leaves the button visibility
   * untouched.
   */
  private void updateButtonVisibility() {
    try {
      if (status.equalsIgnoreCase("rejected")) {
        rejectText.setVisibility(View.VISIBLE);
        horizontalDivider.setVisibility(View.GONE);
      } else {
        rejectText.setVisibility(View.GONE);
      }
      if (status.equalsIgnoreCase("Approved")) {
        rejectButton.setVisibility(View.VISIBLE);
        approveButton.setVisibility(View.GONE);
      } else if (status.equalsIgnoreCase("rejected")) {
        setBottomLayoutVisible(false);
      } else if (status.equalsIgnoreCase("Pending")) {
        approveButton.setVisibility(View.VISIBLE);
        rejectButton.setVisibility(View.VISIBLE);
        horizontalDivider.setVisibility(View.VISIBLE);
      } else if (status.equalsIgnoreCase("canceled")) {
        approveButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        horizontalDivider.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * getString throws for a missing key and the catch ends the method there, so later steps are
   * skipped. For example, a missing "duration" leaves the reject section, note section and applied
   * date as they were. Because status is read before duration, the button and footer logic still
   * runs in that case. Dates arrive as dd-MM-yyyy and are shown as abbreviated weekday, day,
   * abbreviated month and year.
   */
  private void populateViews() {
    try {
      // Basic fields
      applicantNameText.setText(leaveData.optString("name"));
      leaveTypeText.setText(leaveData.getString("type"));

      // Only overrides isReportee when the key exists; otherwise the earlier value, false at
      // start, is kept.
      if (leaveData.has("is_reportee")) {
        isReportee = leaveData.optBoolean("is_reportee");
      }

      // Date parsing
      SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
      SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);

      Date fromDate = inputFormat.parse(leaveData.getString("from-date"));
      fromDateText.setText(outputFormat.format(fromDate));

      Date toDate = inputFormat.parse(leaveData.getString("to-date"));
      toDateText.setText(outputFormat.format(toDate));

      // Sessions
      fromSessionText.setText(
          getSessionLabel(leaveData.optString("from-session"))
      );
      toSessionText.setText(
          getSessionLabel(leaveData.optString("to-session"))
      );

      // Status + UI dependent logic
      status = leaveData.getString("status");

      updateButtonVisibility();
      scrollView.setVisibility(View.VISIBLE);
      // Runs after updateButtonVisibility, so it can undo that method's hiding. Trace for a
      // rejected leave of a reportee: updateButtonVisibility hides the bottom layout, this line
      // shows it again, and updateFooterVisibility, called later by bindLeaveData, hides it once
      // more.
      setBottomLayoutVisible(true);

      FeedUtils.bindProfilePic(profileSection, leaveData);
      applyStatusStyle(status);
      updateFooterForStatus(status);

      // Duration
      durationText.setText(leaveData.getString("duration"));
      // optDouble returns NaN for a missing or non-numeric value, and NaN > 1 is false, so those
      // cases get the singular label; "1" also gives "day" while "1.5" gives "days".
      if (leaveData.optDouble("duration") > 1) {
        durationDayText.setText(R.string.days);
      } else {
        durationDayText.setText(R.string.day);
      }

      // Reject reason
      if (!leaveData.optString("reject_reason").trim().equals("")) {
        rejectText.setText(leaveData.optString("reject_reason"));
        rejectSection.setVisibility(View.VISIBLE);
      } else {
        rejectSection.setVisibility(View.GONE);
      }

      // Leave reason
      if (!leaveData.optString("leave_reason").trim().equals("")) {
        noteText.setText(leaveData.optString("leave_reason"));
        approverNoteLayout.setVisibility(View.VISIBLE);
      } else {
        approverNoteLayout.setVisibility(View.GONE);
      }

      // Last updated date
      Date logDate = timestampFormat.parse(leaveData.optString("last_updated_on"));
      String relativeDate = DateFormatter.formatRelative(logDate);
      appliedDateText.setText(relativeDate);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Starts two independent jobs: LeaveDetailTask marks the notification from the "pk" extra on the
   * thread pool (still run with -1 when the extra is absent), and a get-leave request for the
   * leave id in the payload. Only the actions listed below send the request.
   */
  private void fetchLeaveFromNotification() {
    long notificationId = getIntent().getLongExtra("pk", -1);
    new LeaveDetailTask(this).executeOnExecutor(
        AsyncTask.THREAD_POOL_EXECUTOR,
        notificationId
    );

    JSONObject payload = AppHelper.parseJsonObject(getIntent().getStringExtra("notification_data"));
    userId = payload.optString("_id");

    boolean isActionValid =
        payload.optString("action").equals("canceled") ||
            payload.optString("action").equals("canceled") ||
            payload.optString("action").equals("approved-canceled") ||
            payload.optString("action").equals("applied");

    // For any other action no request is sent, so the loader that onCreate showed stays up and the
    // content stays hidden.
    if (!isActionValid) return;

    try {
      JSONObject requestData = new JSONObject();
      JSONObject requestBody = new JSONObject();

      requestData.put("leave_id", userId);
      requestData.put(AppConstants.userIdKey, accountDetails.optString("userId"));
      requestData.put("accountId", accountDetails.optString("accountId"));

      requestBody.put("url", AppConstants.websiteUrl + "leave/get-leave/");
      requestBody.put("data", requestData);

      new ServerRequestTask(
          getApplicationContext(),
          new ManagerLeaveResponseCallback(this),
          2,
          accountDetails.optString("accountId")
      ).execute(requestBody);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The profile tap is only wired outside the notification path. The lambda reads leaveData when
   * tapped, not when registered, so it sees whatever data was bound by then. The approve and
   * reject listeners are always set and decide their action from the button texts.
   */
  private void setupActionListeners() {
    if (!fromNotification) {
      profileLayout.setOnClickListener(v -> {
        if (ConnectivityUtils.isConnected(getApplicationContext())) {
          UserProfile profile = new UserProfile(
              leaveData.optString("profile_pic_thumbnail"),
              leaveData.optString("userId"),
              "",
              0,
              leaveData.optString("pic_color"),
              "",
              "",
              leaveData.optString("name"),
              "",
              ""
          );

          Intent intent = new Intent(
              getApplicationContext(),
              LeaveFragmentPreviewActivity.class
          );
          intent.putExtra("user_profile_data", profile);
          intent.putExtra("screen", "individual_details");
          startActivity(intent);

        } else {
          Toast.makeText(getApplicationContext(), R.string.check_internet_conn, Toast.LENGTH_SHORT).show();
        }
      });
    }

    approveButton.setOnClickListener(v -> onApproveOrSubmit());
    rejectButton.setOnClickListener(v -> onRejectOrCancel());
  }


  /**
   * Needs themeConfig, which setupToolbar assigns just before calling this.
   */
  private void applyTypefaces() {
    ((TextView) findViewById(R.id.statusLbl))
        .setTypeface(themeConfig.settings.getPrimaryTypeface());

    typeHeadText.setTypeface(themeConfig.settings.getPrimaryTypeface());
    appliedDateText.setTypeface(themeConfig.settings.getPrimaryTypeface());
    leaveTypeText.setTypeface(themeConfig.settings.getSecondaryTypeface());
    toSessionText.setTypeface(themeConfig.settings.getPrimaryTypeface());
    fromSessionText.setTypeface(themeConfig.settings.getPrimaryTypeface());
    noteHeadText.setTypeface(themeConfig.settings.getPrimaryTypeface());
    noteText.setTypeface(themeConfig.settings.getSecondaryTypeface());
    statusText.setTypeface(themeConfig.settings.getSecondaryTypeface());
  }

  /**
   * The short delay lets the click feedback draw before the ManagerLeaveExitRunnable runs.
   */
  public void backButton(View view) {
    view.postDelayed(new ManagerLeaveExitRunnable(this), 50L);
  }

  /**
   * Converts a dp value to pixels by density bucket, truncating fractions: 70 gives 52 at ldpi
   * (52.5 truncated) and 140 at xhdpi, and 250 gives 375 at hdpi. Densities not listed here, such
   * as tvdpi, fall through to the ×2 default.
   */
  public int scaleForDensity(int value) {
    int density = getResources().getDisplayMetrics().densityDpi;
    switch (density) {
      case DisplayMetrics.DENSITY_LOW:
        return (int) (value * 0.75);
      case DisplayMetrics.DENSITY_MEDIUM:
        return value;
      case DisplayMetrics.DENSITY_HIGH:
        return (int) (value * 1.5);
      case DisplayMetrics.DENSITY_XHIGH:
        return value * 2;
      case DisplayMetrics.DENSITY_XXHIGH:
        return value * 3;
      case DisplayMetrics.DENSITY_XXXHIGH:
        return value * 4;
      default:
        return value * 2;
    }
  }

  @Override
  public String getScreenName() {
    return AppConstants.ModuleNames.leaveModule;
  }

  /**
   * Acts on the approve button's current text. As "Approve" it returns "approved", or "canceled"
   * when the leave is a withdrawal request ("approved-canceled" or "withdrawal"). As "Submit" it
   * returns "rejected" with the typed reason. The local reasonEdit refers to the same view as the
   * field.
   */
  public void onApproveOrSubmit() {
    if (isNetworkUnavailable()) return;

    EditText reasonEdit = findViewById(R.id.etReason);
    DatabaseHelper.getInstance(getApplicationContext()).getAppMetaJson(
        "leaves", getApplicationContext(), getAccountId()
    );

    if (approveButton.getText().toString().equalsIgnoreCase(getString(R.string.approve))) {
      Intent intent = getIntent();
      if (leaveData.optString("status").equalsIgnoreCase("approved-canceled") ||
          leaveData.optString("status").equalsIgnoreCase("withdrawal")) {
        intent.putExtra("status", "canceled");
      } else {
        intent.putExtra("status", "approved");
      }
      intent.putExtra("reject_reason", "");
      intent.putExtra("data", leaveData.toString());
      if (adapterPosition != -1) {
        intent.putExtra("adapter_selected_position", adapterPosition);
      }
      setResult(RESULT_OK, intent);
      // When opened from a notification, the result is posted to the server and the screen
      // finishes only after an HTTP 200 reply; otherwise the caller receives the RESULT_OK intent
      // right away.
      if (fromNotification) {
        sendStatusUpdate(intent);
      } else {
        finish();
        overridePendingTransition(R.anim.activti_going_backanmi3, R.anim.activity_going_backanmi4);
      }
    } else if (approveButton.getText().toString().equalsIgnoreCase(getString(R.string.submit))) {
      // A blank reason keeps the form open and only shows a toast.
      if (reasonEdit.getText().toString().trim().equals("")) {
        Toast.makeText(getApplicationContext(), getString(R.string.leave_reject_empty_msg), Toast.LENGTH_LONG).show();
      } else {
        TextView blockerView = findViewById(R.id.blocker);
        // setAlpha needs API 11; setting the overlay to zero alpha hides it before the screen is
        // left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          blockerView.setAlpha(0f);
        }

        Intent intent = getIntent();
        intent.putExtra("status", "rejected");
        intent.putExtra("data", leaveData.toString());
        intent.putExtra("reject_reason", reasonEdit.getText().toString());
        // Reads the same intent extra that onCreate stored in adapterPosition, so it yields the
        // same value.
        int selectedPosition = getIntent().getIntExtra("adapter_selected_position", -1);
        if (selectedPosition != -1) {
          intent.putExtra("adapter_selected_position", selectedPosition);
        }
        setResult(RESULT_OK, intent);

        if (fromNotification) {
          sendStatusUpdate(intent);
        } else {
          finish();
          overridePendingTransition(R.anim.activti_going_backanmi3, R.anim.activity_going_backanmi4);
        }
      }
    }
  }

  /**
   * Closes the rejection form. It fades the blocker out, and restoring the button texts switches
   * both click handlers back to approve/reject mode. It also collapses the bottom panel to 70 dp
   * and hides the keyboard. For a non-pending status only the approve button is hidden; the reject
   * button keeps its visibility.
   */
  public void resetApproveRejectButtons() {
    Button approveBtn = findViewById(R.id.approve_btn);
    Button rejectBtn = findViewById(R.id.reject_btn);
    TextView blockerView = findViewById(R.id.blocker);

    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
    fadeOut.setFillAfter(true);
    fadeOut.setDuration(400);
    blockerView.startAnimation(fadeOut);

    approveBtn.setText(R.string.approve);
    rejectBtn.setText(R.string.reject);

    if ("Pending".equalsIgnoreCase(status)) {
      approveBtn.setVisibility(View.VISIBLE);
      rejectBtn.setVisibility(View.VISIBLE);
    } else {
      approveBtn.setVisibility(View.GONE);
    }

    setBottomHeaderVisible(false);
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(reasonEdit.getWindowToken(), 0);
  }

  /**
   * Does not call setResult itself, so the caller gets whatever result was set earlier, or
   * RESULT_CANCELED if none was.
   */
  @Override
  public void onBackPressed() {
    finish();
    overridePendingTransition(R.anim.activti_going_backanmi3, R.anim.activity_going_backanmi4);
  }

  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The activity saves no state, so after being recreated it restarts the app at StartActivity
    // in a cleared task instead of showing a screen with no leave data.
    if (savedInstanceState != null) {
      Intent intent = new Intent(this, StartActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      finish();
      return;
    }

    setContentView(R.layout.activity_aprrove_reject_leave);
    findViews();
    setupBackButton();
    // Content stays hidden until bindLeaveData shows it.
    setLeaveContentVisible(false);

    fromNotification = getIntent().getBooleanExtra("notification", false);
    adapterPosition = getIntent().getIntExtra("adapter_selected_position", -1);

    setSupportActionBar(toolbar);
    leaveDataHolder = new LeaveDateUtils();

    zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
    zoomInAnimation.setAnimationListener(this);

    setupActionListeners();

    // The height is in pixels; below 500 the reason box gets 3 minimum lines and a 200 base panel
    // height, otherwise 5 and 250.
    int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
    setupToolbar();

    if (screenHeight < 500) {
      reasonEdit.setMinLines(3);
      bottomLayoutHeight = 200;
    } else {
      reasonEdit.setMinLines(5);
      bottomLayoutHeight = 250;
    }

    // In the notification path the content starts invisible and the bottom layout hidden. With a
    // connection the loader is shown while fetching; offline, only a toast appears and nothing is
    // fetched.
    if (fromNotification) {
      AppHelper.openReportFromIntent(this, accountDetails.optString("accountId"));
      scrollView.setVisibility(View.INVISIBLE);
      setBottomLayoutVisible(false);
      if (ConnectivityUtils.isConnected(getApplicationContext())) {
        loader.setVisibility(View.VISIBLE);
        fetchLeaveFromNotification();
      } else {
        Toast.makeText(getApplicationContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
      }
    } else {
      JSONObject leave = AppHelper.parseJsonObject(getIntent().getStringExtra("data"));
      bindLeaveData(leave);
    }
  }


  /**
   * Must run after findViews, since it styles toolbar and applicantNameText. It creates
   * themeConfig before applyTypefaces reads it, and the navigation click goes to
   * ManagerLeaveFinishListener.
   */
  public void setupToolbar() {
    themeConfig = new TealTheme(getApplicationContext());
    actionBarHelper = new ToolbarStyler(toolbar, themeConfig);

    setStatusBarColor(themeConfig.getSurfaceColor());
    actionBarHelper.setNavigationIconTinted(
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back)
    );
    actionBarHelper.setNavigationClickListener(new ManagerLeaveFinishListener(this));
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    applicantNameText.setTextColor(themeConfig.primaryColor);
    applyTypefaces();
  }

  /**
   * Acts on the reject button's current text. For a withdrawal request ("approved-canceled" or
   * "withdrawal") it returns "approved" with an empty reason and adapterPosition, even when that
   * is -1. Any other status opens the rejection form. As "Cancel" it closes the form through
   * resetApproveRejectButtons.
   */
  public void onRejectOrCancel() {
    if (isNetworkUnavailable()) return;

    if (rejectButton.getText().toString().equalsIgnoreCase(
        getString(R.string.leave_reject))) {
      if (leaveData.optString("status").equalsIgnoreCase("approved-canceled") ||
          leaveData.optString("status").equalsIgnoreCase("withdrawal")) {
        Intent intent = getIntent();
        intent.putExtra("status", "approved");
        intent.putExtra("reject_reason", "");
        intent.putExtra("adapter_selected_position", adapterPosition);
        intent.putExtra("data", leaveData.toString());
        setResult(RESULT_OK, intent);
        if (fromNotification) {
          sendStatusUpdate(intent);
        } else {
          finish();
        }
      } else {
        approveButton.setVisibility(View.VISIBLE);
        TextView blockerView = findViewById(R.id.blocker);
        // The view alpha of 0.75 caps the fade: the animation scales it from 0 up to 0.75, and
        // fillAfter keeps the final state.
        blockerView.setAlpha(0.75f);

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setFillAfter(true);
        fadeIn.setDuration(300);
        blockerView.startAnimation(fadeIn);

        // Changing these texts is what switches onApproveOrSubmit into submit mode and this method
        // into cancel mode.
        approveButton.setText(R.string.submit);
        rejectButton.setText(R.string.cancel);
        setBottomHeaderVisible(true);
      }
    } else if (rejectButton.getText().toString().equalsIgnoreCase(
        getString(R.string.cancel))) {
      resetApproveRejectButtons();
    }
  }


  /**
   * The listener callbacks do nothing, so registering it in onCreate has no effect on behaviour.
   */
  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {

  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  /**
   * Maps "full", "first" and "second" to labels and returns any other key unchanged, including the
   * "" that optString gives for a missing session.
   */
  public String getSessionLabel(String key) {
    switch (key) {
      case "full":
        return getString(R.string.full_day);

      case "first":
        return getString(R.string.first_half);

      case "second":
        return getString(R.string.second_half);

      default:
        return key;
    }
  }

  /**
   * Flattens a nested leave object (applied_from and applied_to holding "date" and "half", and
   * type holding "type") into the flat keys populateViews reads. Both dates are parsed before any
   * put, so a missing applied_from or applied_to causes a NullPointerException that the catch
   * absorbs, and the method returns an empty object. Dates are parsed and re-formatted with the
   * same dd-MM-yyyy pattern.
   */
  public JSONObject toLeaveJson(JSONObject input) {
    JSONObject output = new JSONObject();

    try {
      SimpleDateFormat inputFormat =
          new SimpleDateFormat("dd-MM-yyyy", Locale.US);

      Date fromDate = inputFormat.parse(
          input.optJSONObject("applied_from").optString("date")
      );
      Date toDate = inputFormat.parse(
          input.optJSONObject("applied_to").optString("date")
      );

      // Core fields
      output.put("name", input.optString("name"));
      output.put("_id", input.optString("_id"));
      output.put("version", input.optString("version"));
      output.put("status", input.optString("status"));
      output.put("reject_reason", input.optString("reject_reason"));
      output.put("duration", input.optString("duration"));

      // Type
      output.put("type",
          input.optJSONObject("type").optString("type"));

      // Dates (normalized)
      output.put("from-date", inputFormat.format(fromDate));
      output.put("to-date", inputFormat.format(toDate));

      // Notes
      output.put("leave_reason", input.optString("leave_reason"));

      // Sessions
      output.put("to-session",
          input.optJSONObject("applied_to").optString("half"));
      output.put("from-session",
          input.optJSONObject("applied_from").optString("half"));

      // Reportee flag
      output.put("is_reportee", input.optBoolean("is_reportee"));

      // Profile & metadata
      output.put("profile_pic_thumbnail",
          input.optString("profile_pic_thumbnail"));
      output.put("gender", input.optString("gender"));
      output.put("applied_on", input.optString("applied_on"));
      output.put("last_updated_on", input.optString("last_updated_on"));

    } catch (Exception e) {
      e.printStackTrace();
    }

    return output;
  }


  public void setLeaveContentVisible(boolean visible) {
    if (visible) {
      mainLayout.setVisibility(View.VISIBLE);
    } else {
      mainLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Sets the capitalized status text first, then picks a colour by exact, case-sensitive match, so
   * only "Pending" with a capital P gets the pending colour. Both withdrawal statuses replace the
   * text with the withdrawal string. Unknown statuses keep the text but leave the colour
   * unchanged.
   */
  public void applyStatusStyle(String status) {
    statusText.setText(FeedUtils.capitalize(status));

    int colorRes;
    switch (status) {
      case "approved":
        colorRes = R.color.approved;
        break;

      case "rejected":
        colorRes = R.color.rejected;
        break;

      case "canceled":
        colorRes = R.color.cancelled;
        break;

      case "Pending":
        colorRes = R.color.pending;
        break;

      case "approved-canceled":
      case "withdrawal":
        colorRes = R.color.approved_canceled;
        statusText.setText(R.string.withdrawal);
        break;

      default:
        return; // no style applied
    }

    statusText.setTextColor(getResources().getColor(colorRes));
  }

  /**
   * Expanded, the panel height is the scaled base height (250 at xxhdpi gives 750 px); collapsed,
   * it is 70 dp scaled.
   */
  public void setBottomHeaderVisible(boolean visible) {
    RelativeLayout bottomHeader = findViewById(R.id.bottom_header);
    rejectButton.getLayoutParams();

    if (visible) {
      bottomHeader.setVisibility(View.VISIBLE);

      ViewGroup.LayoutParams footerParams = bottomLayout.getLayoutParams();
      footerParams.height = scaleForDensity(bottomLayoutHeight);
      bottomLayout.setLayoutParams(footerParams);

    } else {
      bottomHeader.setVisibility(View.GONE);

      ViewGroup.LayoutParams footerParams = bottomLayout.getLayoutParams();
      footerParams.height = scaleForDensity(70);
      bottomLayout.setLayoutParams(footerParams);
    }
  }

  /**
   * Builds the update from the result intent's extras and sends the leave "_id" along with the
   * request. The screen finishes only on HTTP 200; any other code shows a toast and stays open, so
   * the user can try again.
   */
  public void sendStatusUpdate(Intent intent) {
    JSONObject requestBody =
        buildLeaveUpdateRequest(
            AppHelper.parseJsonObject(intent.getStringExtra("data")),
            intent.getStringExtra("status"),
            intent.getStringExtra("reject_reason")
        );

    new ServerRequestTask(
        getApplicationContext(),
        (responseBody, responseCode, errorMessage) -> {
          if (responseCode == HttpURLConnection.HTTP_OK) {
            finish();
          } else {
            Toast.makeText(
                getApplicationContext(),
                "Sorry ! The page could not be listed. Kindly refresh",
                Toast.LENGTH_LONG
            ).show();
          }
        },
        2,
        AppHelper.parseJsonObject(intent.getStringExtra("data")).optString("_id"),
        accountDetails.optString("accountId")
    ).execute(requestBody);
  }


  /**
   * Wraps one leave in a one-element "leaves" array together with the account ids and the current
   * device time in dd-MM-yyyy HH:mm:ss. Version is copied from the leave, as "" when missing. On a
   * JSONException, the partly filled request built so far is returned.
   */
  public JSONObject buildLeaveUpdateRequest(
      JSONObject leaveObj,
      String status,
      String rejectReason
  ) {
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat dateFormat =
        new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    String formattedDate = dateFormat.format(calendar.getTime());

    JSONArray leavesArray = new JSONArray();
    JSONObject dataObj = new JSONObject();
    JSONObject leaveItem = new JSONObject();
    JSONObject finalReq = new JSONObject();

    try {
      leaveItem.put("leave_id", leaveObj.optString("_id"));
      leaveItem.put("version", leaveObj.optString("version"));
      leaveItem.put("status", status);
      leaveItem.put("reject_reason", rejectReason);

      leavesArray.put(leaveItem);

      dataObj.put("leaves", leavesArray);
      dataObj.put("user_id", accountDetails.optString("userId"));
      dataObj.put("accountId", accountDetails.optString("accountId"));
      dataObj.put("date", formattedDate);

      finalReq.put("url", AppConstants.websiteUrl + "leave/update-leave/");
      finalReq.put("data", dataObj);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return finalReq;
  }

  /**
   * Uses a weak reference and skips the work when the activity is gone or finishing. The long id
   * is cast to int, so values beyond int range wrap around.
   */
  class LeaveDetailTask extends AsyncTask<Long, Void, Void> {

    private WeakReference<ManagerLeaveAction> activityRef;

    public LeaveDetailTask(ManagerLeaveAction activity) {
      activityRef = new WeakReference<ManagerLeaveAction>(activity);
    }

    @Override
    protected Void doInBackground(Long... params) {
      long notificationId = params[0];

      ManagerLeaveAction activity = activityRef.get();
      if (activity != null && !activity.isFinishing()) {
        DatabaseHelper.getInstance(activity)
            .markNotifications((int) notificationId);
      }

      return null;
    }
  }

}
