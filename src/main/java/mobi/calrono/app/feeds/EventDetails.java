/*
 * Shows one event from a feed: its title, cover, owner, dates, location, website link, RSVP counts
 * and the viewer's own RSVP status. It also offers actions to change that status, invite people,
 * edit, delete or cancel. All event state lives in one JSONObject, eventData, which comes from the
 * launching intent's data extra or, when opened from a notification, from a server fetch.
 * bindEventData copies eventData into the views, and RSVP changes update eventData and the count
 * TextViews together. Server calls use URLs built from the account id, user id and event id, and
 * the closing paths pack eventData's counts and status into a result intent for the caller.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Animation.AnimationListener with empty callbacks, so any animation reporting to this
 * activity triggers nothing.
 */
public class EventDetails extends FeedBaseActivity implements Animation.AnimationListener {

	/**
	 * Holds the event's state for the whole screen. It is null until the intent data parses or the
	 * server fetch succeeds, which is why updateLikeButton and finishWithResult check for null
	 * first.
	 */
	JSONObject eventData;
	TextView goingCountText, maybeCountText, invitedCountText,ownerNameText,ownerSecondNameText,urlText,
	dateText,timeText,locationText,statusText,createdAtText,titleText,applicantNameText,readMoreText,
	descriptionText,commentCountText,statusInfoText;
	ImageView profilePic, coverPic, backButton,settingsIcon;
	/**
	 * Index of the event in the caller's list, read from the position extra and echoed back in the
	 * result intents so the caller can update that row.
	 */
	int eventPosition;
	View profileSection;
	LinearLayout likeSection,commentSection,rsvpItem,goingItem,maybeItem,inviteItem,mapSection,ticketSection,inviteSection;
	ScrollView scrollView;
	RelativeLayout headerLayout,coverSection,coverOverlay,listHeader,inviteLayout,invitePeopleSection,chartLayout;
	String coverColor;
	/**
	 * True while the description is clipped to four lines, so a tap on the read-more text expands
	 * it. The post at the end of bindEventData resets it from the laid-out line count.
	 */
	boolean descriptionExpanded = true;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screens apart
     * by them.
     */
    static int REQUEST_COMMENTS = 1,REQUEST_INVITE=8,REQUEST_EDIT=9,REQUEST_GOING = 10,
    		REQUEST_MAYBE=11,REQUEST_INVITED = 12;
	ProgressBar loader;
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes at once when feeds can't be used for this account, before any layout is set.
		if(FeedFileUtils.isFeedsUnavailable(getApplicationContext(), getAccountId())){
			finish();
			return;
		}
		// Lets the content draw under the status bar, so the cover picture reaches the top edge;
		// setTranslucentStatusBar then tints that bar.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		setContentView(R.layout.feed_event_detail);
		setTranslucentStatusBar();
		
		statusText = (TextView) findViewById(R.id.status);
		applicantNameText = (TextView) findViewById(R.id.txtApplicantName);
		backButton = (ImageView) findViewById(R.id.imageView1);
		coverPic = (ImageView) findViewById(R.id.coverPic);
		goingCountText = (TextView) findViewById(R.id.eventGoingCount);
		maybeCountText = (TextView) findViewById(R.id.eventMaybeCount);
		invitedCountText = (TextView) findViewById(R.id.eventInvitedCount);
		ownerNameText = (TextView) findViewById(R.id.tvName);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		ownerSecondNameText = (TextView) findViewById(R.id.tvSecondName);
		createdAtText = (TextView) findViewById(R.id.tvDateTime);
		invitePeopleSection = (RelativeLayout) findViewById(R.id.invite_people_section);
		inviteSection = (LinearLayout) findViewById(R.id.invite_section);
		settingsIcon = (ImageView) findViewById(R.id.ivSettings);
		statusInfoText = (TextView) findViewById(R.id.statusInfo);
		coverSection = (RelativeLayout) findViewById(R.id.coverPictureSection);
		headerLayout = (RelativeLayout) findViewById(R.id.hedderlayout);
		coverOverlay = (RelativeLayout) findViewById(R.id.transparentView);
		titleText = (TextView) findViewById(R.id.eventTitle);
		listHeader = (RelativeLayout) findViewById(R.id.listHeader);
		chartLayout = (RelativeLayout) findViewById(R.id.pieChart_parentLayout);
		inviteLayout = (RelativeLayout) findViewById(R.id.inviteLayout);
		loader = (ProgressBar) findViewById(R.id.loader);
		profileSection = findViewById(R.id.profileSection);
		goingItem = (LinearLayout) findViewById(R.id.item_going);
		maybeItem = (LinearLayout) findViewById(R.id.item_maybe);
		inviteItem = (LinearLayout) findViewById(R.id.item_invite);
		mapSection = (LinearLayout) findViewById(R.id.mapSection);
		
		emptyImageSecondary = (ImageView) findViewById(R.id.ivLike);
		emptyLabel = (TextView) findViewById(R.id.likeCount);
		commentCountText = (TextView) findViewById(R.id.commentCount);
		likeSection = (LinearLayout) findViewById(R.id.likeSection);
		commentSection = (LinearLayout) findViewById(R.id.commentSection);
		readMoreText = (TextView) findViewById(R.id.eventReadMore);
		descriptionText = (TextView) findViewById(R.id.eventDesc);
		profilePic = (ImageView) findViewById(R.id.profilePic);
		dateText = (TextView) findViewById(R.id.eventDate);
		timeText = (TextView) findViewById(R.id.eventTime);
		locationText = (TextView) findViewById(R.id.eventLocation);
		rsvpItem = (LinearLayout) findViewById(R.id.item_going1);
		urlText = (TextView) findViewById(R.id.eventUrl);
		ticketSection = (LinearLayout) findViewById(R.id.ticketSection);
		
		
		if(getIntent().getBooleanExtra("notification", false)){
			// Opened from a notification: load the event from the server
			chartLayout.setVisibility(View.INVISIBLE);
			// The id arrives as a long, but markNotifications takes an int, so it is cast. When
			// the extra is absent, the -1 default passes through as -1.
			long id = getIntent().getLongExtra("pk", -1);
			DatabaseHelper.getInstance(getApplicationContext()).markNotifications((int) id);
			loader.setVisibility(View.VISIBLE);
			JSONObject data = AppHelper.parseJsonObject(getIntent().getStringExtra("notification_data"));
			// The fetch URL has the form websiteUrl + feeds/accountId/userId/eventId/get/. The
			// RSVP and admin calls use the same shape with a different last segment.
			String url = AppConstants.websiteUrl+"feeds/"+accountDetails.optString("accountId")+"/"+accountDetails.optString("userId")+"/"+data.optString("_id")+"/get/";
			JSONObject pdata = new JSONObject();
			AppHelper.putJsonValue(pdata, "url", url);
			AppHelper.getAccountName(EventDetails.this, accountDetails.optString("accountId"));
			new ServerRequestTask(getApplicationContext(), new ResponseCallback() {
				
				@Override
				public void onResponse(String response,int resposneCode) {
					// Only a 200 reply is examined. A success flag binds the result string as the
					// event, while a failure carrying a reason shows that reason and closes the
					// screen. The loader is hidden after any reply, whatever its code.
					if(resposneCode == 200){
						JSONObject resultObject = AppHelper.parseJsonObject(response);
						if(resultObject.optBoolean("success")){
							eventData = AppHelper.parseJsonObject(resultObject.optString("result"));
							bindEventData();
							// The chart, hidden while the fetch runs, comes back only once the
							// data is bound.
							chartLayout.setVisibility(View.VISIBLE);
						}else if(resultObject.has("reason")){
							Toast.makeText(getApplicationContext(), resultObject.optString("reason"), Toast.LENGTH_LONG).show();
							finish();
						}
					}
					loader.setVisibility(View.GONE);
				}
			}, 1, accountDetails.optString("accountId")).execute(pdata);
			// A comment notification also opens the comments screen right away, on top of this one
			// and without waiting for the fetch. It sends position and comment_count as 0.
			if(data.optString("action").equalsIgnoreCase("commented")){
				Intent intent = new Intent(EventDetails.this, FeedCommentsActivity.class);
	    		intent.putExtra("accountDetailsDto", accountDetails.toString());
	    		intent.putExtra("position", 0);
	    		intent.putExtra("comment_count", 0);
	    		intent.putExtra("_id", data.optString("_id"));
	    		intent.putExtra("disabled", false);
	    		startActivity(intent);
			}
			AppHelper.markNotificationRead(getApplicationContext(), data.optString("_id"), data.optString("accountId"));
		}else{
			try {
				// In a normal launch the caller passes the event as a JSON string in the data
				// extra. If it fails to parse, the exception is only printed and eventData stays
				// null.
				eventData = new JSONObject(getIntent().getStringExtra("data"));
			
				bindEventData();
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Parallax cover and collapsing title while scrolling
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged() {
				// The cover moves up at half the scroll speed; for example, a scrollY of 100px
				// gives a topMargin of -50px.
				int scrollY = scrollView.getScrollY();
				RelativeLayout.LayoutParams cparams = (RelativeLayout.LayoutParams) coverSection.getLayoutParams();
				cparams.topMargin = -(scrollY/2);
				coverSection.setLayoutParams(cparams);
				
				// Below 115dp of scroll the title slides up and right with the content; past that
				// point the title and overlay snap to fixed positions. The two branches meet at
				// the threshold: at scrollY = dp(115), topMargin is dp(155) - dp(115) = dp(40) and
				// leftMargin is dp(15) + dp(115)/2.5, about dp(61). These are the values the else
				// branch sets.
				if(scrollY<=AppHelper.dpToPx(115,EventDetails.this)){
					
					RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
					titleParams.topMargin = AppHelper.dpToPx(155,EventDetails.this) - scrollY;
					titleParams.leftMargin = AppHelper.dpToPx(15,EventDetails.this) + (int)(scrollY/2.5f);
				
					titleText.setLayoutParams(titleParams);
					
					
					// The overlay scrolls fully with the content and stays transparent until the
					// threshold. There it is pinned at -115dp and made opaque to act as the
					// collapsed header.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverOverlay.getLayoutParams();
					params.topMargin = -scrollY;
					coverOverlay.setLayoutParams(params);
					coverOverlay.setAlpha(0);
				}else{
					RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
					titleParams.topMargin = AppHelper.dpToPx(40,EventDetails.this);
					titleParams.leftMargin = AppHelper.dpToPx(61,getApplicationContext());
					titleText.setLayoutParams(titleParams);
					
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverOverlay.getLayoutParams();
					params.topMargin = AppHelper.dpToPx(-115,EventDetails.this);
					coverOverlay.setLayoutParams(params);
					coverOverlay.setAlpha(1);
				}
				// The list header fades in over the first 280 raw pixels of scroll; for example,
				// 140px gives alpha 0.5.
				listHeader.setAlpha(scrollY / 280f);
			}
		});
		
		rsvpItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showRsvpMenu(v);
			}
		});
		// The going, maybe and invite rows open the same FeedLikesActivity, told apart by the
		// action extra. Only going and maybe ask for a result, whose count onActivityResult writes
		// back.
		goingItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EventDetails.this, FeedLikesActivity.class);
				intent.putExtra("accountDetailsDto", accountDetails.toString());
				intent.putExtra("action", "going");
				intent.putExtra("_id", eventData.optString("_id"));
				startActivityForResult(intent, REQUEST_GOING);
			}
		});
		maybeItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EventDetails.this, FeedLikesActivity.class);
				intent.putExtra("accountDetailsDto", accountDetails.toString());
				intent.putExtra("action", "maybe");
				intent.putExtra("_id", eventData.optString("_id"));
				startActivityForResult(intent, REQUEST_MAYBE);
			}
		});
		inviteItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EventDetails.this, FeedLikesActivity.class);
				intent.putExtra("accountDetailsDto", accountDetails.toString());
				intent.putExtra("_id", eventData.optString("_id"));
				// The invite list is opened with an empty JSON array as its data extra.
				intent.putExtra("data", new JSONArray().toString());
				intent.putExtra("action", "invite");
				startActivity(intent);
			}
		});
		invitePeopleSection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The invite picker is scoped to the event's channel when it has one, otherwise to
				// its group. invited_count is passed as a string, and the selection comes back
				// under REQUEST_INVITE.
				Intent intent = new Intent(EventDetails.this, InviteSelectionActivity.class);
		    	intent.putExtra("accountDetailsDto", accountDetails.toString());
		    	intent.putExtra("action", "event");
		    	intent.putExtra("title", "Invitees");
		    	if(eventData.has("channel")){
		    		intent.putExtra("channel_id", eventData.optJSONObject("channel").optString("_id"));
		    	}else if(eventData.has("group")){
		    		intent.putExtra("group_id", eventData.optJSONObject("group").optString("_id"));
		    	}
		    	intent.putExtra("count", eventData.optString("invited_count"));
		    	intent.putExtra("_id", eventData.optString("_id"));
		    	startActivityForResult(intent, REQUEST_INVITE);
			}
		});
		
		readMoreText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles between the full text and four lines, flipping the label between read
				// less and read more.
				if(descriptionExpanded){
					descriptionText.setMaxLines(Integer.MAX_VALUE);
					descriptionExpanded = false;
					readMoreText.setText(getString(R.string.read_less));
				}else{
					descriptionText.setMaxLines(4);
					descriptionExpanded = true;
					readMoreText.setText(getString(R.string.read_more));
				}
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back arrow sets the same result as the system back key before closing.
				finishWithResult(false);
				finish();
			}
		});
		mapSection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a location with a longitude key opens the map. The address, latitude and
				// longitude go to FeedMapActivity as string values inside one JSON string.
				if (eventData.optJSONObject("location").has("longitude")) {
					JSONObject data = new JSONObject();
					AppHelper.putJsonValue(data, "action", "disply");
					AppHelper.putJsonValue(data, "location",
							eventData.optJSONObject("location").optString("address"));
					AppHelper
							.putJsonValue(data, "latitude", eventData
									.optJSONObject("location").optString("latitude"));
					AppHelper
							.putJsonValue(data, "longitude", eventData
									.optJSONObject("location").optString("longitude"));

					Intent mapIntent = new Intent(EventDetails.this, FeedMapActivity.class);

					mapIntent.putExtra("location", data.toString());
					startActivityForResult(mapIntent, REQUEST_SECOND);
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.location_not_available),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		
		settingsIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAdminMenu(v);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the like icon from eventData each time the screen comes to the front.
		updateLikeButton();
	}

	/**
	 * Picks the like icon's background from eventData's liked flag, and does nothing before
	 * eventData is set.
	 */
	private void updateLikeButton(){
		if(eventData != null){
			if(eventData.optBoolean("liked")){
				emptyImageSecondary.setBackgroundResource(R.drawable.feed_like_animator_back);
			}else{
				emptyImageSecondary.setBackgroundResource(R.drawable.feed_like_animator);
			}
		}
	}
	
	@SuppressLint("NewApi")
	private boolean showRsvpMenu(View v){
		PopupMenu popupMenu = new PopupMenu(this,v);
		popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()){
				case R.id.going:
					if(!eventData.optString("status").equals("going")){
						markGoing();
					}
					return true;
				case R.id.maybe:
					if(!eventData.optString("status").equals("maybe")){
						markMaybe();
					}
					return true;
				case R.id.notGoing:
					// Not going is stored as the string ngoing, the same text markNotGoing uses as
					// its last URL segment.
					if(!eventData.optString("status").equals("ngoing")){
						markNotGoing();
					}
					return true;
				}
				return false;
			}

			
		});
		popupMenu.inflate(R.menu.feed_popup_event);
		// Hide the option matching the current status
		if (statusText.getText().toString()
				.equalsIgnoreCase(getString(R.string.yes))) {
			// The check reads the displayed status label, not eventData. It hides menu items by
			// position: index 0 for yes, 1 for maybe, 2 for no.
			popupMenu.getMenu().getItem(0).setVisible(false);
		} else if (statusText.getText().toString()
				.equalsIgnoreCase(getString(R.string.may_be))) {
			popupMenu.getMenu().getItem(1).setVisible(false);
		} else if (statusText.getText().toString()
				.equalsIgnoreCase(getString(R.string.no))) {
			popupMenu.getMenu().getItem(2).setVisible(false);
		}
		popupMenu.show();
		return false;
	}
	
	@SuppressLint("NewApi")
	private boolean showAdminMenu(View v){
		PopupMenu popupMenu = new PopupMenu(this,v);
		popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()){
				case R.id.item_admin:
					showDeleteDialog();
					return true;
				case R.id.item_remove_admin:
					showCancelDialog();
					return true;
				case R.id.item_delete:
					Intent intent = new Intent(EventDetails.this, NewEventActivity.class);
					intent.putExtra("accountDetailsDto", accountDetails.toString());
					intent.putExtra("action", "edit");
					intent.putExtra("data", eventData.toString());
					startActivityForResult(intent,REQUEST_EDIT);
					return true;
				}
				return false;
			}

			
		});
		popupMenu.inflate(R.menu.feed_popup_group);
		popupMenu.getMenu().getItem(0).setTitle(getString(R.string.edit));
		popupMenu.getMenu().getItem(1).setTitle(getString(R.string.delete));
		// The third item is retitled Cancel event and forced visible.
		popupMenu.getMenu().getItem(2).setTitle("Cancel event");
		popupMenu.getMenu().getItem(2).setVisible(true);
		popupMenu.show();
		return false;
	}
	
	/**
	 * Copies eventData into the views; it runs at start and again after an edit returns. Most
	 * steps sit in one try block that catches Exception, so a failure such as an unparsable
	 * start_date skips the rest of that block (dates, location, website). The owner, created-at,
	 * like-listener and read-more steps after it still run.
	 */
	public void bindEventData(){
		try {
			eventPosition = getIntent().getIntExtra("position", 0);
			goingCountText.setText(eventData.optString("going_count"));
			maybeCountText.setText(eventData.optString("maybe_count"));
			invitedCountText.setText(eventData.optString("invited_count"));
			applicantNameText.setText(eventData.optString("name"));
			titleText.setText(eventData.optString("name"));
			descriptionText.setText(eventData.optString("description"));
			// Inviting is hidden once the event is canceled, expired or disabled; a missing flag
			// counts as false.
			if(eventData.optBoolean("canceled", false) || eventData.optBoolean("is_expired", false) || eventData.optBoolean("disabled", false)){
				inviteLayout.setVisibility(View.GONE);
			}
			// Only the owner sees the invite-people button and the settings icon. For everyone
			// else both are hidden and the invite section's weight sum drops to 1.
			if(!eventData.optJSONObject("owner").optString("_id").equals(accountDetails.optString("userId"))){
				inviteSection.setWeightSum(1.0f);
				invitePeopleSection.setVisibility(View.GONE);
				settingsIcon.setVisibility(View.GONE);
			}
			loadCoverImage();
			
			updateLikeButton();
			emptyLabel.setText(eventData.optString("liked_count"));
			commentCountText.setText(eventData.optString("comment_count"));
			updateStatusViews();
			
			
			
			// The server keeps 24-hour times, as the createdAt parse below reads them.
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.US);
			// Both full timestamps must parse here, or the catch below ends the block.
			Date startDate = format.parse(eventData.optString("start_date"));
			Date endDate = format.parse(eventData.optString("end_date"));
			
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
			// Parsing with the date-only pattern stops after the year, so the time part is ignored
			// and both values fall at midnight of their day. Equal values mean a one-day event,
			// shown as one date and a time range; for example, 18:30 and 21:00 become 06:30 pm -
			// 09:00 pm.
			if(sdf.parse(eventData.optString("start_date")).equals(sdf.parse(eventData.optString("end_date")))){
				dateText.setText(new SimpleDateFormat("dd-MMMM-yyy",
						Locale.US).format(startDate));
				timeText.setText(new SimpleDateFormat("hh:mm a",
						Locale.US).format(startDate).toLowerCase()+" - "+new SimpleDateFormat("hh:mm a",
								Locale.US).format(endDate).toLowerCase());
				
				
			}else{
				// Multi-day events show a date range, with the two times separated by two spaces
				// and no dash.
				dateText.setText(new SimpleDateFormat("dd MMM yyy",
						Locale.US).format(startDate)+" - "+new SimpleDateFormat("dd MMM yyy",
								Locale.US).format(endDate));
				timeText.setText(new SimpleDateFormat("hh:mm a",
						Locale.US).format(startDate).toLowerCase()+"  "+new SimpleDateFormat("hh:mm a",
								Locale.US).format(endDate).toLowerCase());
			}
			
			
			locationText.setText(eventData.optJSONObject("location").optString("address"));
			
			if(eventData.has("website") && !eventData.optString("website").trim().equalsIgnoreCase("") && eventData.opt("website")!= null && !eventData.optString("website").trim().equalsIgnoreCase("null")){
				findViewById(R.id.lineTicket).setVisibility(View.VISIBLE);
				ticketSection.setVisibility(View.VISIBLE);
				urlText.setText(eventData.optString("website"));
				ticketSection.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Uri streetAddress = Uri.parse("http://"+ urlText.getText());
						Intent map = new Intent(Intent.ACTION_VIEW, streetAddress);
						startActivity(map);
					}
				});
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The owner's picture, name and designations are bound outside the try block, so they
		// appear even when the dates fail.
		FeedUtils.bindProfilePic(profileSection, eventData.optJSONObject("owner"));
		
		ownerNameText.setText(eventData.optJSONObject("owner").optString("name"));
		
		eventData.optJSONObject("owner").optJSONArray("designations");
		FeedUtils.showDesignations(eventData.optJSONObject("owner"), ownerSecondNameText);
		try {
			// createdAt goes through FeedDateUtils.convertDate into the dd-MM-yyyy HH:mm:ss form
			// before relative formatting. A ParseException is swallowed and leaves the previous
			// text in place.
			createdAtText.setText(DateFormatter.formatRelative(new SimpleDateFormat(
					"dd-MM-yyyy HH:mm:ss",Locale.US).parse(FeedDateUtils.convertDate(eventData
					.optString("createdAt")))));
		} catch (ParseException e) {
		}
		// FeedUtils builds the like icon's click handling from this eventData instance; a rebind
		// after an edit replaces it with one for the new object.
		emptyImageSecondary.setOnClickListener(FeedUtils.createObjectClickListener(this, eventData));
		// Line count is only known after layout
		readMoreText.post(new Runnable() {
			
			@Override
			public void run() {
				// Runs after layout. A description longer than four lines is clipped to four with
				// read more shown; otherwise the link hides and no limit applies. Running this
				// again after an edit resets the toggle.
				if(descriptionText.getLineCount()>4){
					readMoreText.setVisibility(View.VISIBLE);
					descriptionText.setMaxLines(4);
					descriptionExpanded = true;
					readMoreText.setText(getString(R.string.read_more));
				}else{
					readMoreText.setVisibility(View.GONE);
					descriptionText.setMaxLines(Integer.MAX_VALUE);
					descriptionExpanded = false;
				}
			}
		});
		
		
	}
	
	/**
	 * With a non-empty images array, the first URL is loaded, coverColor becomes white and tapping
	 * the overlay opens that one image full screen. With an empty array, only the default picture
	 * is set. Without an images key, the default picture's dominant colour tints the overlay and
	 * list header, and the cast needs default_event to be a bitmap drawable.
	 */
	private void loadCoverImage() {
		if (eventData.has("images")) {
			if (eventData.optJSONArray("images").length() > 0) {
				ImageLoader.loadImage(eventData.optJSONArray("images")
						.optString(0), coverPic);
				coverColor = "#ffffff";
				coverOverlay.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						JSONArray images = new JSONArray();
						images.put(eventData.optJSONArray("images")
								.optString(0));
						Intent intent = new Intent(EventDetails.this,
								FullScreenImageDisply.class);
						intent.putExtra("images", images.toString());
						intent.putExtra("root", "");
						intent.putExtra("position", 0);
						startActivity(intent);

					}
				});
			}else{
				coverPic.setImageResource(R.drawable.default_event);
			}
		} else {
			coverPic.setImageResource(R.drawable.default_event);
			coverColor = FeedUtils.getDominantColorHex(((BitmapDrawable)coverPic.getDrawable()).getBitmap());
			coverOverlay.setBackgroundColor(Color.parseColor(coverColor));
			listHeader.setBackgroundColor(Color.parseColor(coverColor));
		}
	}
	
	/**
	 * Called from the RSVP menu only when the status isn't already going, so a going vote is never
	 * counted twice. Leaving maybe lowers the maybe count by one. The going endpoint is then
	 * posted without waiting for a reply, and going_count rises by one; for example, maybe 3 /
	 * going 5 becomes 2 / 6. The counts are read back from the TextViews, so those must hold plain
	 * integers.
	 */
	public void markGoing(){
		if (eventData.has("status")) {
			if (eventData.optString("status").equalsIgnoreCase("maybe")) {
				maybeCountText
						.setText(""
								+ (Integer.parseInt(maybeCountText.getText()
										.toString()) - 1));
				AppHelper.putJsonValue(
						eventData,
						"maybe_count",
						Integer.parseInt(maybeCountText.getText().toString()));

			}
		}
		JSONObject object = new JSONObject();
        String url = AppConstants.websiteUrl+"feeds/"+accountDetails.optString("accountId")+"/"+accountDetails.optString("userId")+"/"+eventData.optString("_id")+"/going/";
        AppHelper.putJsonValue(object,"url",url);
        new ServerRequestTask(getApplicationContext(),1,accountDetails.optString("accountId")).execute(object);
        
		AppHelper.putJsonValue(eventData, "status", "going");
		goingCountText.setText(""+(Integer.parseInt(goingCountText.getText().toString())+1));
		AppHelper.putJsonValue(eventData, "going_count", Integer.parseInt(goingCountText.getText().toString()));
		updateStatusViews();
	}
	
	/**
	 * Mirrors markGoing: leaving going lowers going_count by one, the maybe endpoint is posted
	 * without waiting, and maybe_count rises by one.
	 */
	public void markMaybe(){
		if (eventData.has("status")) {
			if (eventData.optString("status").equalsIgnoreCase("going")) {
				goingCountText
						.setText(""
								+ (Integer.parseInt(goingCountText.getText()
										.toString()) - 1));
				AppHelper.putJsonValue(
						eventData,
						"going_count",
						Integer.parseInt(goingCountText.getText().toString()));

			}
		}
		JSONObject object = new JSONObject();
        String url = AppConstants.websiteUrl+"feeds/"+accountDetails.optString("accountId")+"/"+accountDetails.optString("userId")+"/"+eventData.optString("_id")+"/maybe/";
        AppHelper.putJsonValue(object,"url",url);
        new ServerRequestTask(getApplicationContext(),1,accountDetails.optString("accountId")).execute(object);
		AppHelper.putJsonValue(eventData, "status", "maybe");
		maybeCountText.setText(""+(Integer.parseInt(maybeCountText.getText().toString())+1));
		AppHelper.putJsonValue(eventData, "maybe_count", Integer.parseInt(maybeCountText.getText().toString()));
		updateStatusViews();
	}
	
	/**
	 * An unrecognised status makes the label visible but leaves its text and colour unchanged.
	 * With no status key, the label prompts for a reply instead.
	 */
	public void updateStatusViews(){
		if(eventData.has("status")){
			statusText.setVisibility(View.VISIBLE);
			if(eventData.optString("status").equalsIgnoreCase("going")){
				statusText.setTextColor(getResources().getColor(R.color.freedraw_green));
				statusText.setText(getString(R.string.yes));
				statusInfoText.setText(getString(R.string.status_going));
			}else if(eventData.optString("status").equalsIgnoreCase("maybe")){
				statusText.setTextColor(getResources().getColor(R.color.freedraw_orange));
				statusText.setText(getString(R.string.maybe));
				statusInfoText.setText(getString(R.string.status_maybe));
			}else if(eventData.optString("status").equalsIgnoreCase("ngoing")){
				statusText.setTextColor(getResources().getColor(R.color.freedraw_red));
				statusText.setText(getString(R.string.no));
				statusInfoText.setText(getString(R.string.status_not_going));
			}
		}else{
			statusText.setText("Are you going?");
			statusInfoText.setText("Take action");
		}
	}
	
	public void setTranslucentStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// An ARGB colour with a partial alpha byte, so the status bar is a translucent black
			// over the cover.
			window.setStatusBarColor(Color.parseColor("#50000000"));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_COMMENTS){
			if(resultCode != 0){
				commentCountText.setText(""+data.getIntExtra("comment_count", 0));
			}
		}else if(requestCode == REQUEST_INVITE){
			// selectedId is a JSON array string of the selections, and count is the new total as a
			// string. The total is shown and stored first; the add-members post goes out only when
			// the array is non-empty.
			if (resultCode == 1) {
				if (data.getStringExtra("selectedId") != null) {
					try {
						JSONArray array = new JSONArray(data
								.getStringExtra("selectedId"));
						invitedCountText.setText(data.getStringExtra("count"));
						AppHelper.putJsonValue(eventData, "invited_count",
								Integer.parseInt(data.getStringExtra("count")));
						if (array.length() > 0) {
							// The request body is {type: event, _id: eventId, members: array},
							// wrapped under data next to the url.
							JSONObject object = new JSONObject();
							JSONObject requestData = new JSONObject();
							AppHelper.putJsonValue(object, "type", "event");
							AppHelper.putJsonValue(object, "_id",
									eventData.optString("_id"));
							AppHelper.putJsonValue(object, "members", array);
							AppHelper.putJsonValue(requestData, "data", object);
							AppHelper
									.putJsonValue(
											requestData,
											"url",
											AppConstants.websiteUrl
													+ "feeds/"
													+ accountDetails
															.optString("accountId")
													+ "/"
													+ accountDetails
															.optString("userId")
													+ "/add-members/");

							new ServerRequestTask(getApplicationContext(), 2,
									accountDetails.optString("accountId"))
									.execute(requestData);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}else if(requestCode == REQUEST_EDIT){
			if (resultCode == 1) {
				// An edited event replaces eventData whole and every view is bound again from it.
				eventData = AppHelper.parseJsonObject(data
						.getStringExtra("data"));
				bindEventData();
			}

		}else if(requestCode == REQUEST_GOING){
			if(resultCode == 1){
				// A missing count extra yields 0.
				int count = data.getIntExtra("count", 0);
				AppHelper.putJsonValue(eventData, "going_count", count);
				goingCountText.setText(""+count);
			}
		}else if(requestCode == REQUEST_MAYBE){
			if(resultCode == 1){
				int count = data.getIntExtra("count", 0);
				AppHelper.putJsonValue(eventData, "maybe_count", count);
				maybeCountText.setText(""+count);
			}
		}else if(requestCode == REQUEST_INVITED){
			if(resultCode == 1){
				int count = data.getIntExtra("count", 0);
				AppHelper.putJsonValue(eventData, "invited_count", count);
				goingCountText.setText(""+count);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Sets the result before the default back handling finishes the activity.
		finishWithResult(false);	
		super.onBackPressed();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	
	public void showCancelDialog(){
		// Confirming posts the cancel action. FeedUtils.currentDialog is dismissed afterwards, so
		// it has to be the dialog just shown.
		FeedUtils.showAlertDialog(EventDetails.this, "Are you sure to cancel event?", R.drawable.icon_delete_header, getResources().getColor(R.color.logout_header), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendEventAction("cancel");
				FeedUtils.currentDialog.dismiss();
			}
		});
	}
	public void showDeleteDialog(){
		// Confirming posts the delete action; the reply handling in sendEventAction closes the
		// screen on success.
		FeedUtils.showDialogWithCancel(EventDetails.this, "Are you sure to delete?", R.drawable.icon_delete_header, getResources().getColor(R.color.logout_header), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendEventAction("delete");
				FeedUtils.currentDialog.dismiss();
			}
		}, null,"Delete");
	}
	/**
	 * Leaving going or maybe lowers that count by one. Not going has no count of its own, so
	 * nothing rises; the status is stored as ngoing after the post.
	 */
	public void markNotGoing(){
		if (eventData.has("status")) {
			if (eventData.optString("status").equalsIgnoreCase("going")) {
				goingCountText
						.setText(""
								+ (Integer.parseInt(goingCountText.getText()
										.toString()) - 1));
				AppHelper.putJsonValue(
						eventData,
						"going_count",
						Integer.parseInt(goingCountText.getText().toString()));

			} else if (eventData.optString("status").equalsIgnoreCase("maybe")) {
				maybeCountText
						.setText(""
								+ (Integer.parseInt(maybeCountText.getText()
										.toString()) - 1));
				AppHelper.putJsonValue(
						eventData,
						"maybe_count",
						Integer.parseInt(maybeCountText.getText().toString()));

			}
		}
		JSONObject object = new JSONObject();
		String url = AppConstants.websiteUrl+"feeds/"+accountDetails.optString("accountId")+"/"+accountDetails.optString("userId")+"/"+eventData.optString("_id")+"/ngoing/";
		AppHelper.putJsonValue(object,"url",url);
		new ServerRequestTask(getApplicationContext(),1,accountDetails.optString("accountId")).execute(object);
		AppHelper.putJsonValue(eventData, "status", "ngoing");
		updateStatusViews();
	}
	
	/**
	 * Posts to the URL ending in eventId/action/ and waits for the reply; only a 200 with a
	 * success flag closes the screen. Delete sets result 1 with event_id, event_deleted and
	 * position, while any other action goes through finishWithResult(true), which adds the
	 * canceled flag. A failed request leaves the screen open with no message.
	 */
	public void sendEventAction(final String action){
        JSONObject object = new JSONObject();
        String url = AppConstants.websiteUrl+"feeds/"+accountDetails.optString("accountId")+"/"+accountDetails.optString("userId")+"/"+eventData.optString("_id")+"/"+action+"/";
        AppHelper.putJsonValue(object, "url", url);
        new ServerRequestTask(getApplicationContext(), new ResponseCallback() {
			
			@Override
			public void onResponse(String response,int resposneCode) {
				if(resposneCode == 200){
					JSONObject result = AppHelper.parseJsonObject(response);
					if(result.optBoolean("success")){
						if(action.equals("delete")){
							Intent intent = new Intent();
				        	intent.putExtra("event_id", eventData.optString("_id"));
				        	intent.putExtra("event_deleted", true);
				        	intent.putExtra("position", eventPosition);
							setResult(1,intent);
						}else{
							finishWithResult(true);
						}
						finish();
					}
				}
			}
		},1,accountDetails.optString("accountId"))
        .execute(object);
	}
	
	/**
	 * liked_count and comment_count are read from the TextViews, which must hold integers. The
	 * other counts come from eventData with optInt, so missing keys give 0, and status is empty
	 * when never set. Without eventData the result is 0 with no intent.
	 */
	public void finishWithResult(boolean canceled) {
		if (eventData != null) {
			Intent intent = new Intent();
			intent.putExtra("position", eventPosition);
			intent.putExtra("liked", eventData.optBoolean("liked"));
			intent.putExtra("liked_count",
					Integer.parseInt(emptyLabel.getText().toString()));
			intent.putExtra("comment_count",
					Integer.parseInt(commentCountText.getText().toString()));
			if(eventData.has("status")){
				intent.putExtra("status", eventData.optString("status"));
			}else{
				intent.putExtra("status", "");
			}
			intent.putExtra("invited_count", eventData.optInt("invited_count"));
			intent.putExtra("maybe_count", eventData.optInt("maybe_count"));
			intent.putExtra("going_count", eventData.optInt("going_count"));
			
			if(canceled){
				intent.putExtra("canceled",true);
			}
			setResult(1, intent);
		} else {
			setResult(0);
		}
	}
}
