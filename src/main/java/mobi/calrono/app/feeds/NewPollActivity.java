/*
 * Builds a new poll from a form and returns it to the caller as the activity result instead of
 * posting it itself. onCreate wires the views and starts with two option rows. Separate listener
 * classes call back into this class's package-visible methods to add, remove and renumber options,
 * pick an image, invite users and choose a channel or group. onActivityResult stores the picked
 * image, the invited users or the posting target in fields that submitPoll reads later. submitPoll
 * runs validate, which refills the sorted option set, then builds the poll JSON with its owner and
 * upload URL and returns it with result code 2. In report mode the poll also carries a conflict
 * report's app id, report id and report data.
 */
package mobi.calrono.app.feeds;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import mobi.calrono.app.database.AppSyncHelper;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPollActivity extends FeedBaseActivity {
	/**
	 * RESULT_DISCARDED is returned when back is pressed on an empty form; the request codes match
	 * the branches of onActivityResult.
	 */
	static int RESULT_DISCARDED = 1;
	static int REQUEST_PICK_IMAGE = 3;
	static int REQUEST_INVITE = 5;
	static int REQUEST_CHANNEL_OR_GROUP = 6;
	TextView uploadTextView, desig,name,tvEnd;
	ImageView nextIcon, pollImageView,ivMore,ivClose;
	LinearLayout pollItemSection, optionsContainer,dateSection,todate;
	RadioButton rdPublic, rdPrivate;
	RelativeLayout addOptionButton, inviteLayout, viewSection,questionSection,profileSection;
	EditText tvStartDate,etQuestion;
	ScrollView reportSection;
	CircularImageView profilePic;
	JSONObject pollJson, reportData,ownerProfile;
	Uri imageUri;
	String reportId, appId,postedIn;
	boolean isReport;
	Calendar endCalendar;
	/**
	 * Holds one EditText per option row in on-screen order; validate stores each row's index with
	 * its text when it builds pollOptions.
	 */
	List<EditText> optionEdits = new ArrayList<EditText>();
	/**
	 * submitPoll sends invitedIds only for a private poll; an invite result replaces both arrays
	 * whole, and resetInvites empties them.
	 */
	JSONArray invitedIds = new JSONArray(), invitedUsers = new JSONArray();
	/**
	 * Only validate fills this set, from the non-blank option texts; the TreeSet's iteration order
	 * sets the order of the submitted options.
	 */
	TreeSet<SortableName> pollOptions = new TreeSet<SortableName>();
	/**
	 * validate and submitPoll parse tvStartDate's text with endDateTimeFormat, so text in any
	 * other pattern makes validate return false.
	 */
	SimpleDateFormat sdfDate = new SimpleDateFormat("MMM-dd-yyyy", Locale.US),sdfTime, endDateTimeFormat = new SimpleDateFormat("EEEE, dd MMM yyyy hh:mm a", Locale.US);
	private Drawable errorIcon;
	ChannelInfo channel;
	GroupInfo group;

	{
		sdfTime = new SimpleDateFormat("hh:mm aa", Locale.US);
		// Default posting target; onActivityResult switches it to channel or group and
		// resetToProfile restores it, and submitPoll adds target fields only for those two values.
		postedIn = "profile";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before the layout is inflated, so no view field is touched when feeds are
		// unavailable for this account.
		if (FeedFileUtils.isFeedsUnavailable(getApplicationContext(), getAccountId())) {
			finish();
			return;
		}
		setContentView(R.layout.feed_new_poll);

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		View.OnClickListener doneClickListener = getDoneClickListener();
		setupToolbar(getString(R.string.new_poll), doneClickListener);
		errorIcon = getResources().getDrawable(R.drawable.dialog_error_icon);
		// setError draws the icon with the bounds it already has, so they are set once here for
		// every error shown.
		errorIcon.setBounds(0, 0, 50, 50);
		isReport = getIntent().getBooleanExtra("is_report", false);
		addOptionButton = (RelativeLayout) findViewById(R.id.addButton);
		optionsContainer = (LinearLayout) findViewById(R.id.pollOptionsContainer);
		inviteLayout = (RelativeLayout) findViewById(R.id.inviteLayout);
		reportSection = (ScrollView) findViewById(R.id.reportSection);
		ivMore = (ImageView)findViewById(R.id.ivMore);
		nextIcon = (ImageView) findViewById(R.id.next);
		viewSection = (RelativeLayout) findViewById(R.id.viewSection);
		uploadTextView = (TextView) findViewById(R.id.clickToUpload);
		pollImageView = (ImageView) findViewById(R.id.pollImage);
		pollItemSection = (LinearLayout) findViewById(R.id.pollItem);
		rdPrivate = (RadioButton) findViewById(R.id.rdPrivate);
		rdPublic = (RadioButton) findViewById(R.id.rdPublic);
		etQuestion = (EditText) findViewById(R.id.etQuestion);
		todate = (LinearLayout)findViewById(R.id.todate);
		tvEnd= (TextView)findViewById(R.id.tvEnd);
		dateSection = (LinearLayout)findViewById(R.id.dateSection);
		dateSection.setLayoutTransition(new LayoutTransition());
		tvStartDate = (EditText) findViewById(R.id.tvStartDate);
		// The field is not focusable, so a tap reaches its click listener instead of opening the
		// keyboard.
		tvStartDate.setFocusable(false);
		tvStartDate.setOnClickListener(new PollDatePickerListener(this));
		profilePic = (CircularImageView) findViewById(R.id.profile_pic);
		name = (TextView) findViewById(R.id.name);
		desig = (TextView) findViewById(R.id.desig);
		ivClose = (ImageView) findViewById(R.id.ivClose);
		profileSection = (RelativeLayout)findViewById(R.id.profileSection);
		questionSection = (RelativeLayout)findViewById(R.id.questionSection);

		tvStartDate.setTag("startDate");
		pollJson = new JSONObject();
		endCalendar = Calendar.getInstance();
		endCalendar.add(Calendar.DATE, 1);
		// In report mode the app id, report id and report JSON come from the intent, the report
		// preview is shown, the question area shrinks to its content, the image picker is hidden
		// and the poll starts as private with the invite row visible.
		if (isReport) {
			appId = getIntent().getStringExtra("appId");
			reportId = getIntent().getStringExtra("reportId");
			reportData = AppHelper.parseJsonObject(getIntent().getStringExtra("report"));
			showReportSection();
			// Minimum heights are cleared before wrap_content is applied, so the question area can
			// shrink below the 150dp used in normal mode.
			questionSection.setMinimumHeight(0);
			pollImageView.setMinimumHeight(0);
			LinearLayout.LayoutParams q_param=(LinearLayout.LayoutParams)questionSection.getLayoutParams();
			q_param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			questionSection.setLayoutParams(q_param);
			RelativeLayout.LayoutParams qImage_param=(RelativeLayout.LayoutParams)pollImageView.getLayoutParams();
			q_param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			pollImageView.setLayoutParams(qImage_param);
			pollImageView.setVisibility(View.GONE);
			rdPrivate.setChecked(true);
			inviteLayout.setVisibility(View.VISIBLE);
			viewSection.setOnClickListener(new PollConflictReportListener(this));
			ivMore.setOnClickListener(new PollConflictReportClickListener(NewPollActivity.this));
		} else {
			pollImageView.setVisibility(View.VISIBLE);
			viewSection.setVisibility(View.GONE);
			// Normal mode keeps the question area at least 150dp tall, converted to pixels for
			// this screen.
			questionSection.setMinimumHeight(AppHelper.dpToPx(150, getApplicationContext()));
		}
		setupPrivacyListeners();
		pollItemSection.setLayoutTransition(new LayoutTransition());
		optionsContainer.setLayoutTransition(new LayoutTransition());
		// Two rows are the minimum validate accepts; addPollOption hides their delete buttons
		// until a third row exists.
		addPollOption();
		addPollOption();
		etQuestion.requestFocus();
		// Reads the cached user details stored under the current account's key;
		// updateProfileSection uses them directly.
		ownerProfile = DataCache.getJsonObject(this, "userDetails_" + DataCache
				.getString(this, "currentAccountId"));
		updateProfileSection();
		addOptionButton.setOnClickListener(new PollAddOptionClickListener(this));
		inviteLayout.setOnClickListener(new InviteUsersClickListener(this));
		nextIcon.setOnClickListener(new NewPollInviteClickListener(this));
		pollImageView.setOnClickListener(new ImagePickClickListener(this));
		questionSection.setOnClickListener(new PollClickListener(this));
		profileSection.setOnClickListener(new SelectUserClickListener(this));
		ivClose.setOnClickListener(new SearchClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.filter_page_menu, menu);
		TextView create = (TextView) menu.findItem(R.id.action_done).getActionView()
				.findViewById(R.id.menuItemText);
		create.setText(getString(R.string.create));
		create.setTextColor(imageLoader.textColor);
		// The Create item is a custom action view, so it gets its own click listener rather than
		// going through menu item selection.
		create.setOnClickListener(new NewPollSubmitClickListener(this));
		getActionBarHelper().setTitleStyled(getString(R.string.poll));
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Replaces both invite arrays with empty ones and restores the invite prompt and arrow icon,
	 * undoing an earlier invite result.
	 */
	final void resetInvites() {
		invitedIds = new JSONArray();
		invitedUsers = new JSONArray();
		uploadTextView.setText(R.string.click_here_to_invite_people);
		nextIcon.setImageResource(R.drawable.ic_action_next_item_dark);
	}
	/**
	 * When offline it only shows a toast. Otherwise it runs validate, which also refills
	 * pollOptions, and only if that passes builds the poll JSON, wraps it with the upload URL
	 * under "data", returns it with result code 2 and finishes. A JSONException leaves the
	 * activity open with nothing returned.
	 */
	final void submitPoll() {
		if (NetworkUtils.isConnected(getApplicationContext())) {
			if (validate()) {
				JSONArray imageData = new JSONArray();
				Calendar current = Calendar.getInstance();
				try {
					// A picked image is stored as its local Uri with isLocal set to true; without
					// one, images is still written below as an empty array.
					if (imageUri != null) {
						imageData.put(imageUri);
						pollJson.put("images", imageData);
						pollJson.put("isLocal", true);
					}
					// The channel and group fields are set only by a successful pick result, so
					// these branches depend on onActivityResult having filled the matching field.
					if(postedIn.equals("channel")){
						pollJson.put("postedIn","channel");
						pollJson.put("channel",channel.getJson());
						pollJson.put("channelId",channel.getId());
					} else if(postedIn.equals("group")){
						pollJson.put("postedIn","group");
						pollJson.put("group",group.getJson());
						pollJson.put("groupId",group.getGroupId());
					}
					if (isReport) {
						pollJson.put("app_id", appId);
						pollJson.put("report_id", reportId);
						pollJson.put("sub_type", "report");
						pollJson.put("report", reportData);
						pollJson.put("conflict_report", true);
					}
					pollJson.put("timezone", FeedUtils.getTimeZoneId());
					pollJson.put("type", "poll");
						// The question may be blank when an image exists, because validate
						// requires only one of the two; it is stored untrimmed.
						if (!etQuestion.getText().toString().trim().equalsIgnoreCase("")) {
							pollJson.put("question", etQuestion.getText().toString());
						}
					pollJson.put("images", imageData);
					pollJson.put("user_id", accountDetails.optString("userId"));
					pollJson.put("createdAt",FeedDateUtils.formatDate(current.getTime()));
					// Turns the displayed end time into the "dd-MM-yyyy HH:mm:ss" form for
					// end_date, so 03:30 PM becomes 15:30:00, then derives time_left from it; a
					// parse failure skips both keys.
					String s = null;
					try {
						s = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(endDateTimeFormat.parse(tvStartDate.getText().toString()));
						pollJson.put("end_date", s);
						AppHelper.putJsonValue(pollJson,"time_left", FeedUtils.formatTimeLeft(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(s)));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Only a private poll carries the invited ids.
					if (rdPublic.isChecked()) {
						pollJson.put("privacy", "public");
					} else if (rdPrivate.isChecked()) {
						pollJson.put("privacy", "private");
						pollJson.put("invited", invitedIds);
					}
					// Options are taken from the TreeSet in its order, and each starts with zero
					// votes.
					JSONArray optionsArr = new JSONArray();
					for (SortableName option : pollOptions) {
						JSONObject pollOptionJson = new JSONObject();
						AppHelper.putJsonValue(pollOptionJson, "text", option.name);
						AppHelper.putJsonValue(pollOptionJson, "votes", 0);
						optionsArr.put(pollOptionJson);
					}
					pollJson.put("options", optionsArr);
					JSONObject owner = new JSONObject();
					// Owner fields come from the cached profile of the current account, with _id
					// taken from its "userid" key.
					JSONObject userDetails = DataCache.getJsonObject(getApplicationContext(),
							"userDetails_" + DataCache.getString(getApplicationContext(), "currentAccountId"));
					owner.put("_id", userDetails.optString("userid"));
					owner.put("profile_pic_thumbnail",FeedUtils.getCurrentProfilePicThumbnail(getApplicationContext()));
					owner.put("gender", userDetails.optString("gender"));
					owner.put("name", userDetails.optString("firstName") + " " + userDetails.optString(
							"lastName"));
					owner.put("designations", FeedUtils.getDesignationSummary(getApplicationContext(),
							accountDetails.optString("accountId")));
					pollJson.put("owner", owner);
					Log.v("post", pollJson.toString());
					// The URL is built from the account and user ids as websiteUrl +
					// "feeds/<accountId>/<userId>/poll/" and travels with the poll in the result.
					JSONObject dataObj = new JSONObject();
					dataObj.put("url", AppConstants.websiteUrl +
							"feeds/" + accountDetails.optString("accountId") +
							"/" + accountDetails.optString("userId") + "/poll/");
					dataObj.put("data", pollJson);
					Intent intent = new Intent();
					intent.putExtra("data", dataObj.toString());
					// Result code 2 signals a built poll, while onBackPressed returns
					// RESULT_DISCARDED (1) for an empty form.
					setResult(2, intent);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.no_connectivity), Toast.LENGTH_LONG).show();
		}
	}

	private View.OnClickListener getDoneClickListener() {
		return new DoneClickListener(NewPollActivity.this);
	}
	final void pickImage() {
		FeedUtils.openGalleryPicker(this, REQUEST_PICK_IMAGE, false);
	}
	/**
	 * Shows the owner's first name and first designation, plus "+n" for the others; for example,
	 * three designations show the first name followed by " +2". The designation line is hidden
	 * only when parseJsonArray returns null.
	 */
	private void updateProfileSection(){
		FeedUtils.loadProfilePic(findViewById(R.id.profileSec), ownerProfile, AppHelper.dpToPx(35, getApplicationContext()));
		name.setText(ownerProfile.optString("firstName"));
		JSONArray designations = AppHelper.parseJsonArray(ownerProfile.optString("designations"));
		if(designations !=null){
			desig.setVisibility(View.VISIBLE);
			if (designations.length() > 1) {
				desig.setText(designations.optJSONObject(0).optString("name") + " +" + (designations.length() - 1));
			} else if (designations.length() == 1) {
				desig.setText(designations.optJSONObject(0).optString("name"));
			}
		} else {
			desig.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the report preview, requests the app definition for appId and binds the report's poll
	 * view into pollItemSection.
	 */
	private void showReportSection() {
		reportSection.setVisibility(View.VISIBLE);
		viewSection.setVisibility(View.VISIBLE);
		new AppSyncHelper(this).getAppDefinition(appId, DataCache.getString(this, "currentAccountId"));
		new PollItemView(this).bindViews(pollItemSection);
	}
	/**
	 * Clears pollOptions first so each call rebuilds it from the current rows. The checks do not
	 * stop at the first failure, so every failing field gets its error at once. The one exception
	 * is an unparsable end time, which returns false before the later checks run.
	 */
	public boolean validate() {
		pollOptions.clear();
		boolean validated = true;
		try {
			if (tvStartDate.getText().toString().trim().equals("")) {
				tvStartDate.setError(getString(R.string.duration_left_blank), errorIcon);
				validated = false;
			}
			else{
				// Both parses use the device's default time zone, so the end time is compared with
				// now plus 10 minutes in that same zone; at exactly 15:00:00, an end of 15:09
				// fails and 15:10 passes.
				String s = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(endDateTimeFormat.parse(tvStartDate.getText().toString()));
				// The end time must lie at least 10 minutes in the future
				Calendar minTime = Calendar.getInstance();
				minTime.add(Calendar.MINUTE,10);
				Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(s);
				if(date.before(minTime.getTime())){
					validated = false;
					tvStartDate.setError("",errorIcon);
					Toast.makeText(getApplicationContext(),getString(R.string.min_duration_of_10),Toast.LENGTH_SHORT).show();
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		// A question or a picked image is enough on its own.
		if ((etQuestion.getText().toString().trim().equalsIgnoreCase("") && imageUri == null)) {
			etQuestion.requestFocus();
			etQuestion.setError(getString(R.string.field_required), errorIcon);
			validated = false;
		}
		// Blank rows count toward the two-row minimum here, but each blank row is then flagged as
		// required in the loop.
		if (optionEdits.size() < 2) {
			Toast.makeText(getApplicationContext(), getString(R.string.put_poll_option), Toast.LENGTH_SHORT).show();
			validated = false;
		} else {
			for (int i = 0; i < optionEdits.size(); i++) {
				if (!optionEdits.get(i).getText().toString().trim().equalsIgnoreCase("")) {
					// The row index is stored with the text, and the white background is set only
					// when the set accepts the entry.
					if (pollOptions.add(new SortableName(optionEdits.get(i).getText().toString().trim(), i))) {
						optionEdits.get(i).setBackgroundColor(Color.WHITE);
					}
				} else {
					optionEdits.get(i).setError(getString(R.string.field_required), errorIcon);
					validated = false;
				}
			}
		}
		// A private poll needs at least one invited id.
		if (rdPrivate.isChecked()) {
			if (invitedIds.length() < 1) {
				Toast.makeText(getApplicationContext(), getString(R.string.min_invite_for_private_poll),
						Toast.LENGTH_SHORT).show();
				validated = false;
			}
		}
		// Marks each later copy of a repeated trimmed text, so rows "Yes", "No", "Yes" flag only
		// the third; the comparison is case-sensitive because HashSet uses equals.
		Set<String> items = new HashSet<String>();
		for (int i = 0; i < optionEdits.size(); i++)
			if (!optionEdits.get(i).getText().toString().trim().equals("")) {
				if (!items.add(optionEdits.get(i).getText().toString().trim())) {
					optionEdits.get(i).setError(getString(R.string.duplicate_value), errorIcon);
					validated = false;
				}
			}
		return validated;
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// For a picked image, the Uri is stored and scaled into pollImageView by a background
		// task; a null Uri still overwrites imageUri but leaves the preview unchanged.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode != RESULT_CANCELED) {
			imageUri = data.getData();
			if(imageUri !=null){
				FeedUtils.ImageScaleTask imageScaleTask = new FeedUtils.ImageScaleTask(getApplicationContext(), pollImageView);
				imageScaleTask.execute(imageUri);
			}
        } else if (requestCode == REQUEST_INVITE) {
            // For an invite result, count is parsed from a string extra, and a count of zero or
            // less keeps earlier invites; otherwise both arrays are replaced and the arrow becomes
            // a cancel icon even if parsing the arrays throws.
            if (resultCode == 1) {
				int count = Integer.parseInt(data.getStringExtra("count"));
				if (count > 0) {
					try {
						invitedIds = new JSONArray(data.getStringExtra("selectedId"));
						invitedUsers = new JSONArray(data.getStringExtra("selectedUsers"));
						if (count == 1) {
							uploadTextView.setText(count + " selected");
						} else {
							uploadTextView.setText(count + " selected");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					nextIcon.setImageResource(R.drawable.ic_cancel_black_24dp);
				}
            }
        } else if(requestCode == REQUEST_CHANNEL_OR_GROUP){
			// For a channel or group result, the close icon marks that a target has been chosen
			// (resetToProfile restores it), and the "activity" extra decides which store is read.
			if (resultCode == 1) {
				ivClose.setImageResource(R.drawable.icon_audio_close);
				String activity = data.getStringExtra("activity");
				if(activity.equals("channel")){
					applyChannel(data);
				} else if(activity.equals("group")){
					applyGroup(data);
				}
			}
		}
    }

	@Override
	public void onBackPressed() {
		// An empty form closes at once with RESULT_DISCARDED; otherwise a discard dialog decides.
		if (isEmptyPoll()) {
			setResult(RESULT_DISCARDED, new Intent());
			super.onBackPressed();
		} else {
			FeedUtils.showDiscardDialog(this);
		}
	}
	/**
	 * Row removal is handled by PollOptionRemoveListener, which receives both the row view and its
	 * EditText.
	 */
	public View.OnClickListener createDeleteOptionListener(final View pollOptionView, final EditText result) {
		return new PollOptionRemoveListener(this, pollOptionView, result);
	}
	/**
	 * Inflates a row without attaching it, then adds it, records its EditText and forces the
	 * keyboard open. The first two rows get no delete button, and when the third row arrives the
	 * first two get theirs back, so with three or more rows any row can be deleted.
	 */
	public void addPollOption() {
		final View view = getLayoutInflater().inflate(R.layout.feed_new_poll_item, optionsContainer, false);
		final ImageView deleteButton = (ImageView) view.findViewById(R.id.delButton);
		final EditText newPollText = (EditText) view.findViewById(R.id.newPollText);
		newPollText.requestFocus();
		deleteButton.setOnClickListener(createDeleteOptionListener(view, newPollText));
		if (optionsContainer.getChildCount() < 2) {
			deleteButton.setVisibility(View.GONE);
		}
		// The hint number is the row count before adding plus one, so the third row is numbered 3.
		newPollText.setHint(getString(R.string.option) + (optionEdits.size() + 1));
		optionsContainer.addView(view);
		optionEdits.add(newPollText);
		final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(newPollText, InputMethodManager.SHOW_FORCED);
		if (optionsContainer.getChildCount() == 3) {
			optionsContainer.getChildAt(0).findViewById(R.id.delButton).setVisibility(View.VISIBLE);
			optionsContainer.getChildAt(1).findViewById(R.id.delButton).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Only validate fills pollOptions, so before any submit attempt this test depends on the
	 * question and image alone.
	 */
	public boolean isEmptyPoll() {
		return (etQuestion.getText().toString().trim().equals("") && pollOptions.size() == 0 && imageUri == null);
	}
	/**
	 * Switches the posting target back to the user's profile; channel and group keep their values,
	 * but submitPoll ignores them once postedIn is "profile".
	 */
	public void resetToProfile() {
		ivClose.setImageResource(R.drawable.ic_action_next_item_drk);
		postedIn = "profile";
		updateProfileSection();
	}
	/**
	 * These listeners are attached after report mode has checked rdPrivate in onCreate, so that
	 * initial check does not trigger them.
	 */
	public void setupPrivacyListeners() {
		rdPrivate.setOnCheckedChangeListener(new NewPollCheckedChangeListener(NewPollActivity.this));
		rdPublic.setOnCheckedChangeListener(new HideOnCheckListener(NewPollActivity.this));
	}
	/**
	 * Renumbers the hints from 1 in list order, so after row 2 is removed the former row 3 reads
	 * as option 3 → option 2.
	 */
	public void renumberOptionHints() {
		for (int count = 0; count < optionEdits.size(); count++) {
			optionEdits.get(count).setHint(getString(R.string.option) + " " + (count + 1));
		}
	}
	/**
	 * Loads the channel by the returned _id and shows its name and hashtag in the profile area.
	 */
	private void applyChannel(Intent data){
		postedIn = "channel";
		channel = new ChannelStore(getApplicationContext()).getChannelById(data.getStringExtra("_id"));
		name.setText(channel.getName());
		desig.setText(channel.getHashtag());
		FeedUtils.bindProfilePic(findViewById(R.id.profileSec), channel.getJson());
	}
	/**
	 * Loads the group by the returned _id and hides the designation line; a later
	 * updateProfileSection shows it again when the profile's designations parse.
	 */
	private void applyGroup(Intent data){
		postedIn = "group";
		group = new GroupStore(getApplicationContext()).getGroup(data.getStringExtra("_id"));
		name.setText(group.getName());
		desig.setText("");
		desig.setVisibility(View.GONE);
		FeedUtils.bindProfilePic(findViewById(R.id.profileSec), group.getJson());
	}
}
