/*
 * Lets a user create a group or view and edit an existing one, chosen by the "mode" intent extra
 * ("edit" or anything else for a new group). In edit mode the group is read from the local
 * GroupStore and its members are fetched from the server page by page into GroupMembersAdapter. In
 * create mode the user enters a name and optional picture, then picks members in
 * InviteSelectionActivity, and only that result sends the create request. Picture changes go
 * through gallery or camera, then the CropImage library, and all sub-screens report back through
 * onActivityResult using the request-code fields. Server calls run through ServerRequestTask with
 * callback objects that hold this activity.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.HashMap;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGroupActivity  extends FeedBaseActivity implements Animation.AnimationListener,ResponseCallback {
	TextView addMemberButton;
	ListView membersList;
	RelativeLayout footerSection;
	ProgressBar footerLoader, loadingBar;
	ImageView  editButton,profilePicView;
	/**
	 * Request codes for startActivityForResult; each is distinct (1, 2, 3, 4, 5, 10) so
	 * onActivityResult can route every result to one branch.
	 */
	static int pickImageRequest = 1;
	RelativeLayout exitSection;
	EditText groupNameField;
	String updatedName;
	String mode, membersUrl;
	GroupStore groupDatabase;
	Animation zoomInAnimation;
	boolean isNewGroup = false;
	View footerView;
	TextView membersTitle;
	int memberCount=0;
	GroupInfo groupData;
	LinearLayout userSection;
	protected boolean loading = false;
	boolean saveInProgress=false,loadingMembers=false;
	boolean profilePicChanged = false;
	boolean menuRefreshNeeded;
	boolean canEdit = true, groupChanged = false;
	JSONObject pendingGroup = new JSONObject();
	String groupId;
	static int inviteRequest = 2;
	static int addMembersRequest = 3;
	static int cropRequest = 4;
	static int editTextRequest = 5;
	GroupMembersAdapter membersAdapter;
	HashMap<Integer,JSONObject> membersById = new HashMap<Integer,JSONObject>();
	static int cameraRequest = 10;
	private ProgressDialog progressDialog;
	Uri profilePicUri, cameraImageUri;
	int listPosition;
	/**
	 * Decides whether back may close the screen at once; in edit mode only an unsaved new picture
	 * blocks it, and in create mode any typed name or chosen picture does.
	 */
	public boolean canLeaveWithoutPrompt() {
		if (mode.equals("edit")) {
			return !profilePicChanged;
		}else{
			return groupNameField.getText().toString().trim().equals("") && profilePicUri == null;
		}

	}

	/**
	 * Shows the group's original-size picture as a one-image list in the full-screen viewer,
	 * starting at index 0.
	 */
	final void openGroupImage() {
		JSONArray imageList = new JSONArray();
		imageList.put(groupData.getProfilePicOriginal());
		Intent i = new Intent(this, FullScreenImageDisply.class);
		i.putExtra("images", imageList.toString());
		i.putExtra("position", 0);
		startActivity(i);
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.create_group));
		progressDialog.setCancelable(false);
		progressDialog.show();

	}

	final void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Keeps the camera output Uri across recreation, because the camera app may cause this
	 * activity to be rebuilt before cameraRequest returns.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraImageUri", cameraImageUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before anything else so the cameraRequest branch of onActivityResult still
		// finds the file the camera wrote.
		if (savedInstanceState != null) cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
		
		if(FeedFileUtils.isFeedsUnavailable(getApplicationContext(), getAccountId())){
			finish();
			return;
		}
		setContentView(R.layout.feed_new_group);
		
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		        
		addMemberButton = (TextView) findViewById(R.id.addMember);
		groupNameField = (EditText) findViewById(R.id.etGroup);
		profilePicView = (ImageView) findViewById(R.id.profilePic);
		membersList = (ListView) findViewById(R.id.membersList);
		userSection = (LinearLayout) findViewById(R.id.userSection);
		mode = getIntent().getStringExtra("mode");
		editButton = (ImageView) findViewById(R.id.editProfile);
		membersTitle = (TextView) findViewById(R.id.titleMembers);
		loadingBar = (ProgressBar) findViewById(R.id.loader);
		zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		zoomInAnimation.setAnimationListener(this);
		exitSection = (RelativeLayout) findViewById(R.id.exitSection);

		footerView = (View) getLayoutInflater().inflate(R.layout.feed_footer_loader, null);
		footerLoader = (ProgressBar) footerView.findViewById(R.id.progressBar1);
		footerSection = (RelativeLayout) footerView.findViewById(R.id.progressSection);
		membersList.addFooterView(footerView);

		profilePicView.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.group_icon));


		groupDatabase = new GroupStore(getApplicationContext());

		// In edit mode the name field is disabled for everyone; admins also get the edit button
		// and the add-member button, non-admins lose the add button.
		if (mode.equalsIgnoreCase("edit")) {
			groupData = groupDatabase.getGroup(getIntent().getStringExtra("group_id"));
			canEdit = groupData.isAdmin();
			exitSection.setVisibility(View.VISIBLE);
			menuRefreshNeeded = false;
			if (canEdit) {
				groupNameField.setEnabled(false);
				addMemberButton.setEnabled(true);
				editButton.setVisibility(View.VISIBLE);
			} else {
				editButton.setVisibility(View.INVISIBLE);
				groupNameField.setEnabled(false);
				addMemberButton.setVisibility(View.GONE);
			}
			setupToolbar(groupData.getName(), createToolbarClickListener());
			// Sets groupId and memberCount from the stored group, which later requests and
			// returnResult rely on.
			loadGroupDetails();
			membersUrl = AppConstants.websiteUrl+"feeds/"+accountDetails.optString("accountId")+"/"+accountDetails.optString("userId")+"/group/members/"+groupData.getGroupId()+"/";
			// false asks for the first page, shown with the main loading bar rather than the list
			// footer.
			loadMembers(false);
			userSection.setVisibility(View.VISIBLE);
		} else {
			menuRefreshNeeded = true;
			exitSection.setVisibility(View.GONE);
			addMemberButton.setVisibility(View.GONE);
			membersTitle.setVisibility(View.GONE);
			// An empty group object lets the crop handler call its setters before any group exists
			// on the server.
			groupData = new GroupInfo(new JSONObject());
			groupNameField.setTextSize(22);
			FeedUtils.setAddImagePlaceholder(findViewById(R.id.profileSection), groupData.getJson());
			setupToolbar(getString(R.string.new_group), createToolbarClickListener());
		}
		membersAdapter = new GroupMembersAdapter(this, new JSONArray());
		membersList.setAdapter(membersAdapter);
		String userId = accountDetails.optString("userId");
		String accountId = accountDetails.optString("accountId");

		String postUrl = AppConstants.websiteUrl+"feeds/"+accountId+"/"+userId+"/group/members/"+groupId+"/";
		addMemberButton.setOnClickListener(new AddMembersClickListener(this));
		editButton.setOnClickListener(new SearchEnableClickListener(this));
		exitSection.setOnClickListener(new ExitGroupClickListener(this));
		// This picture listener is replaced by NewGroupEditClickListener when the options menu is
		// created.
		profilePicView.setOnClickListener(new NewGroupSaveClickListener(this));
		attachScrollListener();

	}

	/**
	 * On a grant, the matching request method is run again; it rechecks the permission, finds it
	 * granted and carries on to the camera or gallery.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
       // 121 and 180 are the codes passed by requestCameraPermission and requestStoragePermission.
       if(requestCode == 121) {
		   if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			  requestCameraPermission();
		   }
		}if(requestCode == 180) {
		   if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			   requestStoragePermission();
		   }
		}
   }
	/**
	 * Runtime permission checks exist only from Android M onward, so older devices go straight to
	 * the camera.
	 */
	final void requestCameraPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

			if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED){
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},121);
			}else{
				launchCamera();
			}

		} else{
			launchCamera();

		}
	}
	/**
	 * Opens the gallery picker only once read access to external storage is granted; otherwise
	 * asks and waits for code 180.
	 */
	final void requestStoragePermission() {
		if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},180);
		}else{
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickImageRequest);
		}
	}
	private void launchCamera() {


		Intent i=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A fresh Uri per capture; the camera writes the photo there because EXTRA_OUTPUT is set.
		cameraImageUri = null;
		cameraImageUri = FeedUtils.createImageUri(getApplicationContext());
		i.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
		startActivityForResult(i, cameraRequest);


	}

	private void loadGroupDetails() {

		groupNameField.setText(groupData.getName());
		// An empty thumbnail string means the group has no picture, so the default group icon is
		// shown.
		if (!groupData.getProfilePicThumbnail().equals("")) {
			ImageLoader.loadSmallThumbnail(groupData.getProfilePicThumbnail(), profilePicView);
		} else {
			profilePicView.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.group_icon));
		}
		FeedUtils.bindProfilePicSized(findViewById(R.id.profileSection), groupData.getJson(), AppHelper.dpToPx(40, getApplicationContext()));
		memberCount = groupData.getMemberCount();
		groupId = groupData.getGroupId();
	}

	/**
	 * Sets the result the caller receives; onBackPressed runs it before deciding whether to
	 * prompt, so the result is set even when the discard dialog appears.
	 */
	final void returnResult() {
		if (mode.equalsIgnoreCase("edit")) {
			Intent returnIntent = new Intent();
			// Adding members below sets groupChanged, so the caller then gets code 1 and the group
			// id to refresh.
			if (groupChanged) {
				returnIntent.putExtra("group_id", groupId);
				setResult(1, returnIntent);
			} else {
				setResult(0);
			}
		} else {
			Intent returnIntent = new Intent();
			// In create mode a missing or empty groupId means no group was created, so the caller
			// gets code 0.
			if (groupId == null || groupId.equalsIgnoreCase("")) {
				setResult(0, returnIntent);
			} else {
				returnIntent.putExtra("isNewGroup", isNewGroup);
				returnIntent.putExtra("name", groupNameField.getText().toString());
				returnIntent.putExtra("member_count", memberCount);
				returnIntent.putExtra("_id", groupId);
				if(profilePicUri!=null)
					returnIntent.putExtra("uri", profilePicUri.toString());
				setResult(1, returnIntent);
			}
		}
	}

	/**
	 * In edit mode sends the new name, and any picture Uri, to the group's endpoint; in create
	 * mode only validates the name and moves on to member selection.
	 */
	final void submitGroup() {
		if (mode.equalsIgnoreCase("edit")) {
			JSONObject updatedGroup = new JSONObject();
			try {

				updatedGroup.put("name", groupNameField.getText().toString());
				if(profilePicUri!=null)
				updatedGroup.put("profile_pic_thumbnail", profilePicUri);

			
				JSONObject postData = new JSONObject();
				String userId = accountDetails.optString("userId");
				String accountId = accountDetails.optString("accountId");
				String url = AppConstants.websiteUrl + "feeds/" + accountId + "/" + userId + "/group/" + groupId
						+ "/";
				postData.put("url", url);
				postData.put("data", updatedGroup);
				// The submitted name is kept in updatedName while the request runs.
				updatedName = groupNameField.getText().toString();
				AlertDialog updatingDialog = FeedUtils.showUpdateDialog(this, getString(R.string.updating));
				// The dialog is handed to GroupUpdateCallback along with this activity.
				new ServerRequestTask(getApplicationContext(), new GroupUpdateCallback(this, updatingDialog), 2, accountDetails.optString("accountId")).execute(postData);
				// Returns the field to its read-only state right after sending.
				editButton.setImageResource(R.drawable.icon_edit);
				groupNameField.setEnabled(false);
				groupNameField.setSelection(groupNameField.getText().toString().length());
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), getString(R.string.group_update_failed), Toast.LENGTH_LONG).show();
			}
		} else {
			// A name of only spaces counts as empty; for example "   " trims to "" and shows the
			// mandatory-name toast.
			if (!groupNameField.getText().toString().trim().equals("")) {
				Intent intent = new Intent(this, InviteSelectionActivity.class);
				intent.putExtra("accountDetailsDto", accountDetails.toString());
				intent.putExtra("action", "group");
				intent.putExtra("doneBtn", getString(R.string.add));
				startActivityForResult(intent, inviteRequest);
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.mandatory_group_name_msg), Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	private View.OnClickListener createToolbarClickListener() {
		return new HideKeyboardClickListener(this);
	}

	
    private void attachScrollListener() {
		membersList.setOnScrollListener(new GroupScrollListener(this));
   }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == inviteRequest) {
			try {
				// The picker returns the chosen users as a JSON array string under "selectedId";
				// resultCode 1 with an empty array sends nothing.
				if (resultCode == 1 && data.getStringExtra("selectedId") != null) {
					JSONArray users = new JSONArray(data.getStringExtra("selectedId"));
					if (users.length() > 0) {
						JSONObject postData = new JSONObject();
						try {
							showProgressDialog();
							// A locally generated id is sent as temp_id along with isLocal true.
							String temp_id = DatabaseHelper.getInstance(getApplicationContext()).generateUuid();
							postData.put("name", groupNameField.getText().toString());
							postData.put("isLocal", true);
							postData.put("user_id", accountDetails.optString("userId"));
							// member_count is the number of picked users, so picking 3 users sends
							// 3.
							postData.put("member_count", users.length());
							postData.put("admin", true);
							postData.put("members", users);
							if(profilePicUri!=null)
							postData.put("profile_pic_thumbnail", profilePicUri.toString());

								AppHelper.putJsonValue(postData, "temp_id", temp_id);

							JSONObject createRequest = new JSONObject();
							try {
								String userId = accountDetails.optString("userId");
								String accountId = accountDetails.optString("accountId");
								String url = AppConstants.websiteUrl + "feeds/" + accountId + "/" + userId + "/group/";
								createRequest.put("url", url);
								createRequest.put("data", postData);

								// The progress dialog shown above stays up while
								// GroupCreateCallback handles the reply.
								new ServerRequestTask(getApplicationContext(), new GroupCreateCallback(this), 2, accountDetails.optString("accountId")).execute(createRequest);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == addMembersRequest) {
			try {
				if (resultCode == 1) {
					JSONArray newMembers = new JSONArray();
					JSONArray addedMembers = new JSONArray(data.getStringExtra("data"));
					// The loop index shadows the memberCount field; the field itself is updated
					// after the loop.
					for (int memberCount = 0; memberCount < addedMembers.length(); memberCount++) {
						// Each new member is prepended, so adding A then B lists B, A at the top
						// of the list.
						membersAdapter.items = AppHelper.prependJsonObject(membersAdapter.items, addedMembers.optJSONObject(memberCount));
						// Only the member ids go to the server, while the adapter gets the full
						// member objects.
						newMembers.put(addedMembers.optJSONObject(memberCount).optString("_id"));
					}
					JSONObject postData = new JSONObject();
					JSONObject group = new JSONObject();
					AppHelper.putJsonValue(group, "_id", groupId);
					AppHelper.putJsonValue(group, "type", "group");
					AppHelper.putJsonValue(group, "members", newMembers);
					AppHelper.putJsonValue(postData, "data", group);
					String userId = accountDetails.optString("userId");
					String accountId = accountDetails.optString("accountId");
					String url = AppConstants.websiteUrl + "feeds/" + accountId + "/" + userId + "/add-members/";
					AppHelper.putJsonValue(postData, "url", url);
					// Sent with no callback, so the list and count below are updated without
					// waiting for the server.
					new ServerRequestTask(getApplicationContext(), 2).execute(postData);
					// For example a group of 5 with 2 added members becomes 7, stored on groupData
					// as well.
					memberCount = memberCount + addedMembers.length();
					groupData.setMemberCount(memberCount);
					membersAdapter.notifyDataSetChanged();
					groupChanged = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (requestCode == pickImageRequest && resultCode == RESULT_OK) {
			Uri imageUri = data.getData();
			prepareCropOutput(imageUri, cropRequest);
		} else if( requestCode == cameraRequest && resultCode == RESULT_OK){
			// Uses the Uri chosen in launchCamera, since the camera returns no data Uri when
			// EXTRA_OUTPUT is set.
			prepareCropOutput(cameraImageUri, cropRequest);
		}else if(requestCode == cropRequest) {
			onCropResult(resultCode, requestCode, data);
		}else if(requestCode == cropRequest) {
			onCropResult(resultCode, requestCode, data);
		}
		else if(requestCode == editTextRequest&& resultCode == 1) {

			// The edited name comes back under "text"; the cursor moves to its end and the menu is
			// rebuilt for the changed state.
			groupNameField.setText(data.getStringExtra("text"));
			groupNameField.setSelection(groupNameField.getText().toString().length());
			menuRefreshNeeded = true;
			invalidateOptionsMenu();
		}
		

    	}

	/**
	 * Writes the crop into the cache directory under "cover_cropped" plus
	 * FeedUtils.formatTimestampNow(), then starts the crop screen with the given request code.
	 */
	private void prepareCropOutput(Uri uri,int requestCode){
		Uri cropOutputUri;
		File cropFile = new File(getCacheDir(), "cover_cropped" + FeedUtils.formatTimestampNow());
		cropOutputUri = Uri.fromFile(cropFile);
		startActivityForResult(CropImage.activity(uri).setOutputUri(cropOutputUri).getIntent(this), requestCode);

	}
	/**
	 * On a successful crop, the cropped file becomes both thumbnail and original of groupData, and
	 * profilePicChanged makes back navigation prompt.
	 */
	private void onCropResult(int resultCode, int requestCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode==cropRequest) {


			profilePicUri = CropImage.getActivityResult(data).getUri();
			profilePicChanged = true;
			groupData.setProfilePicThumbnail(profilePicUri.toString());
			groupData.setProfilePicOriginal(profilePicUri.toString());
			ImageView imageView = (ImageView) findViewById(R.id.profilePic);
			// Clearing the image here leaves the drawing to bindProfilePicSized below.
			imageView.setImageURI(null);
			menuRefreshNeeded = true;
			invalidateOptionsMenu();
			TextView deftext = (TextView)findViewById(R.id.defText);
			// Blanks the placeholder text now that a picture exists.
			deftext.setText("");
			FeedUtils.bindProfilePicSized(findViewById(R.id.profileSection), groupData.getJson(), AppHelper.dpToPx(40, getApplicationContext()));

		}

	}

	public void displayPopUp(View itemClicked){
		// The view tag holds the member's index into membersAdapter.items, used as the popup
		// position.
		int memberId = (Integer) itemClicked.getTag();

		// Only admins get a member menu; others' taps do nothing. HONEYCOMB and later use the
		// framework PopupMenu, older versions the AppCompat one.
		if(canEdit) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				showMemberPopup(itemClicked, memberId);
			} else {
				showFeedPopup(itemClicked, memberId);
			}
	}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.filter_page_menu, menu);

		View notifications = menu.findItem(R.id.action_done).getActionView();
		TextView text = (TextView) notifications.findViewById(R.id.menuItemText);

		// menuRefreshNeeded starts true in create mode and false in edit mode, and becomes true
		// after a crop or a name edit returns.
		if(menuRefreshNeeded) {
			if (mode.equalsIgnoreCase("edit")) {
				getActionBarHelper().setTitleStyled(getString(R.string.group_info));
				if (canEdit) {
					text.setText(getString(R.string.update));
				} else {
					// A non-admin's button text is hidden once the menu is rebuilt; before that it
					// is only set to empty text.
					text.setVisibility(View.GONE);
				}
			} else {
				text.setText(getString(R.string.next));
				getActionBarHelper().setTitleStyled(getString(R.string.new_group));
			}
		}else{
			getActionBarHelper().setTitleStyled(getString(R.string.group_info));
			if(canEdit){
				text.setText(getString(R.string.update));
			}else{
				text.setText("");
			}
		}
		text.setTextColor(imageLoader.textColor);

		notifications.setVisibility(View.VISIBLE);
		text.setOnClickListener(new NewGroupSubmitClickListener(this));
		// Replaces the picture listener set in onCreate, so later taps on the picture go to
		// NewGroupEditClickListener.
		profilePicView.setOnClickListener(new NewGroupEditClickListener(this));
		return true;
	}
	/**
	 * Used on versions before HONEYCOMB; the menu listener receives the member's index in the
	 * adapter.
	 */
	private boolean showFeedPopup(View v, final int position) {
		PopupMenu popup = new PopupMenu(getApplicationContext(), v);
		popup.setOnMenuItemClickListener(new GroupMemberMenuListener(this,position));
		popup.inflate(R.menu.feed_popup_group);
		popup.show();
		return false;
	}

	@SuppressLint("NewApi")
	private boolean showMemberPopup(View v, final int position) {
		android.widget.PopupMenu popup = new android.widget.PopupMenu(this, v);
		popup.setOnMenuItemClickListener(new MemberPopupItemClickListener(this,position));
		popup.inflate(R.menu.feed_popup_group);

		// For the current user's own entry, an admin flag hides menu items 0 and 1; for another
		// member who is admin only item 1 is hidden.
		if (membersAdapter.items.optJSONObject(position).optString("_id").equals(accountDetails.optString("userId"))) {
			if (membersAdapter.items.optJSONObject(position).optBoolean("admin") == true) {
				popup.getMenu().getItem(0).setVisible(false);
				popup.getMenu().getItem(1).setVisible(false);
			}
		} else {
			if (membersAdapter.items.optJSONObject(position).optBoolean("admin") == true) {
				popup.getMenu().getItem(1).setVisible(false);
			}
		}
		popup.show();
		return false;
	}

	@SuppressLint("NewApi")
	private boolean showProfilePicPopup(View v, final boolean hasImage) {
			android.widget.PopupMenu popup = new android.widget.PopupMenu(this, v);
			popup.setOnMenuItemClickListener(new NewGroupPictureMenuListener(this));
			popup.inflate(R.menu.group_profilepic_popup);
			// With no thumbnail, items 0 and 3 are hidden, so the menu offers only the entries
			// that need no existing picture.
			if (groupData.getProfilePicThumbnail().equals("")) {
				popup.getMenu().getItem(0).setVisible(false);
				popup.getMenu().getItem(3).setVisible(false);
			}
			popup.show();
			return false;


	}

	// Lets the profile picture click listener open the private popup.
	static boolean openProfilePicPopup(NewGroupActivity activity, View v, boolean hasImage) {
		return activity.showProfilePicPopup(v, hasImage);
	}

	/**
	 * Confirmation dialog whose delete button runs NewGroupClickListener; the deletion request
	 * itself is sent by deleteProfilePicture.
	 */
	public void showDeleteProfilePictureDialog() {
		FeedUtils.showDialogWithCancel(this, getString(R.string.delete_assurance_prompt), R.drawable.icon_delete_header, getResources().getColor(R.color.logout_header), new NewGroupClickListener(this), null, getString(R.string.delete));

	}
	public void deleteProfilePicture() {
		// The request carries only the URL naming this group; NewGroupSaveCallback handles the
		// reply.
		String postUrl = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/delete-profile-picture/group/"+ groupId+"/";
		JSONObject postData = new JSONObject();
		AppHelper.putJsonValue(postData, "url", postUrl);
		new ServerRequestTask(getApplicationContext(), new NewGroupSaveCallback(this), 1, accountDetails.optString("accountId")).execute(postData);
	}

	/**
	 * Paging uses the last loaded member's _id as the cursor, so scrolled may be true only when
	 * the adapter already holds at least one member.
	 */
	final void loadMembers(boolean scrolled) {

		JSONObject postData = new JSONObject();
		if (scrolled == true) {
			// For example, after members ending with id "m9" the next URL is membersUrl + "m9".
			AppHelper.putJsonValue(postData, "url", membersUrl + membersAdapter.items.optJSONObject(membersAdapter.items.length() - 1).optString("_id"));
			footerSection.setVisibility(View.VISIBLE);
		} else {
			AppHelper.putJsonValue(postData, "url", membersUrl);
			loadingBar.setVisibility(View.VISIBLE);
		}
		new ServerRequestTask(getApplicationContext(), new GroupListCallback(this), 1, accountDetails.optString("accountId")).execute(postData);

	}

	@Override
	public String getScreenName() {
		return AppConstants.ModuleNames.feedsModule;
	}

	/**
	 * No action is taken at any stage of the zoom animation.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	

	}

	@Override
	public void onAnimationRepeat(Animation animation) {


	}

	@Override
	public void onAnimationStart(Animation animation) {


	}

	@Override
	public void onResponse(String response, int statusCode) {
		// Only an HTTP 200 reply whose JSON has success true is used; new members are appended to
		// the end of the list.
		if (statusCode == HttpURLConnection.HTTP_OK) {
			JSONObject jsonResponse = AppHelper.parseJsonObject(response);
			if (jsonResponse.optBoolean("success")) {
				JSONArray result = jsonResponse.optJSONArray("result");
				for (int memberCount = 0; memberCount < result.length(); memberCount++) {
					membersAdapter.items.put(result.optJSONObject(memberCount));
				}
				membersAdapter.notifyDataSetChanged();
			}
		}
		// Cleared whatever the status, so a failed page does not block the next load.
		loadingMembers = false;
	}
	@Override
	public void onBackPressed() {
		// The result is set first, so the caller sees it whether the screen closes now or after
		// the discard dialog.
		returnResult();
		if (canLeaveWithoutPrompt()) {
			super.onBackPressed();
		} else {
			FeedUtils.showDiscardDialog(this);
		}
	}
}
