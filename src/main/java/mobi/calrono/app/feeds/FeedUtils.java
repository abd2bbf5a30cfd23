/*
 * Static helpers for the feed screens. Most profile readers and writers fetch the signed-in user's
 * profile JSON from DataCache under "userDetails_" plus the stored current account id, and the
 * writers put the whole object back under the same key. The text builders copy a post's tags,
 * rewrite each tagged range with the user's name, shift the later tags by the change in length and
 * then attach clickable spans at the adjusted offsets; linkifyHashtags can add hashtag spans to
 * that result afterwards. Network helpers pass JSON requests carrying a "url" key to
 * ServerRequestTask, and upload replies are matched to pending posts, feed items and recorded
 * audio through their temp_id. Four of the dialog helpers store the dialog they build in the
 * shared static currentDialog.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.net.HttpURLConnection;

import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.tagview.TaggableEditText;
import mobi.calrono.app.feeds.tagview.TaggedUserSpan;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.feedsV2.models.UserTagModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedUtils {

	/**
	 * Background tints for placeholder avatars; loadProfilePic picks an entry at random, while
	 * bindProfilePic and bindProfilePicSized always use the first one.
	 */
	private static String[] PIC_COLORS = new String[]
			{
					"#4dd0e1",
					"#4fc3f7",
					"#4db6ac",
					"#81c784",
					"#aed581",
					"#d4e157",
					"#ffb74d",
					"#ff8a65",
					"#a1887f",
					"#bdbdbd",
					"#90a4ae",
					"#e57373",
					"#f06292",
					"#ba68c8",
					"#7986cb",
					"#29b6f6",
					"#00bcd4",
					"#00cccb",
					"#ff9a66",
					"#ffd866"
			};
	/**
	 * Appended to the server _id to name a post's recorded audio once the upload succeeds, giving
	 * "<_id>.aac".
	 */
	public static String AUDIO_EXTENSION = ".aac";
	/**
	 * Both directory names go to Context.getDir with MODE_PRIVATE, so they resolve to app-private
	 * folders that the platform creates on demand.
	 */
	public static String AUDIO_DIR_NAME = "calrono_audio";
	public static String TEMP_AUDIO_DIR_NAME = "calrono_temp_audio";

	/**
	 * Replaced by each call to showInfoDialog, showAlertDialog, showConfirmDialog and
	 * showDialogWithCancel, so it only ever refers to the latest of those dialogs.
	 */
	public static AlertDialog currentDialog = null;

	/**
	 * Deep copy, so the text builders can rewrite start and end on the copies without touching the
	 * model's own tag list; a null list throws from the for-each loop.
	 */
	public static List<UserTagModel> copyUserTags(List<UserTagModel> ut)
	{

		List<UserTagModel> newList = new ArrayList<>();

		for (UserTagModel uta : ut) {
			newList.add(new UserTagModel(uta.get_id(), uta.getEnd(), uta.getLink(), uta.getName(), uta.getStart()));
		}

		return newList;
	}

	/**
	 * API 13 and later read the size through Display.getSize; older devices fall back to getWidth,
	 * and the lint suppression covers the newer call.
	 */
	@SuppressLint("NewApi")
	static int getScreenWidth(Activity c) {
		Display display = c.getWindowManager().getDefaultDisplay();
		int screenWidth;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
		} else {
			screenWidth = display.getWidth();
		}
		return screenWidth;
	}

	public static String getCurrentAccountId(Context c)
	{
		return DataCache.getString(c, "currentAccountId");
	}

	/**
	 * Joins first and last name with one space; optString turns missing fields into empty strings,
	 * so a profile with neither gives " ". A profile must already be cached under the current
	 * account, as the result of getJsonObject is used without a null check.
	 */
	public static String getCurrentFullName(Context c)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"));
		return obj.optString("firstName") + " " + obj.optString("lastName");
	}

	/**
	 * Also writes the id to the verbose log under the tag "userid".
	 */
	public static String getCurrentUserId(Context c)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"));
        Log.v("userid", obj.optString("userid"));
		return obj.optString("userid");
	}

	/**
	 * Returns null when the cached profile has no "permissions" array, because optJSONArray does
	 * not create one.
	 */
	public static JSONArray getPermissions(Context c)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"));
		return obj.optJSONArray("permissions");
	}

	/**
	 * Unlike the current-user readers, this takes an explicit user id; departments are stored as a
	 * JSON string and parsed by AppHelper.parseJsonArray.
	 */
	public static JSONArray getDepartments(Context c, String userId)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" + userId);
		return AppHelper.parseJsonArray(obj.optString("departments"));
	}

	public static JSONArray getDesignations(Context c, String userId)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" + userId);
		return AppHelper.parseJsonArray(obj.optString("designations"));
	}

	static String getCurrentGender(Context c)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"));
		return obj.optString("gender");
	}

	static String getCurrentProfilePicThumbnail(Context c)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"));
		return obj.optString("profilePicThumbnailUrl");
	}

	public static void setProfilePicThumbnail(Context c, String url)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"));
		AppHelper.putJsonValue(obj, "profilePicThumbnailUrl", url);
		DataCache.putValue(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"), obj);
	}

	public static void clearProfilePicThumbnail(Context c)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"));
		obj.remove("profilePicThumbnailUrl");
		obj.remove("profilePicThumbnailUrl");
		DataCache.putValue(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"), obj);
	}

	/**
	 * Reads workaddress.country.name, trimmed and lower-cased, so " India " becomes "india"; if
	 * either object level is missing, the result is "".
	 */
	public static String getWorkCountry(Context c, String userId)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" + userId);
		JSONObject workAddress = obj.optJSONObject("workaddress");
		String country = "";
		if (workAddress != null && workAddress.optJSONObject("country") != null) {
			country = workAddress.optJSONObject("country").optString("name").trim().toLowerCase();
		}
		return country;
	}

	/**
	 * Same lookup as getWorkCountry, applied to workaddress.state.name.
	 */
	public static String getWorkState(Context c, String userId)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" + userId);
		JSONObject workAddress = obj.optJSONObject("workaddress");
		String state = "";
		if (workAddress != null && workAddress.optJSONObject("state") != null) {
			state = workAddress.optJSONObject("state").optString("name").trim().toLowerCase();
		}
		return state;
	}

	/**
	 * Same lookup as getWorkCountry, applied to workaddress.city.name.
	 */
	public static String getWorkCity(Context c, String userId)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" + userId);
		JSONObject workAddress = obj.optJSONObject("workaddress");
		String city = "";
		if (workAddress != null && workAddress.optJSONObject("city") != null) {
			city = workAddress.optJSONObject("city").optString("name").trim().toLowerCase();
		}
		return city;
	}

	/**
	 * Uses the device's default zone, so the id changes when the user changes the system time
	 * zone.
	 */
	public static String getTimeZoneId()
	{
		TimeZone timeZone = TimeZone.getDefault();
		return timeZone.getID();
	}

	/**
	 * Designations are cached as a JSON string; a missing key gives "", which fails to parse and
	 * leaves the empty array. With three entries, the first named "Manager", the result is
	 * "Manager +2"; one entry gives just its name and none gives "".
	 */
	public static String getDesignationSummary(Context c, String userId)
	{
		String designationsJson = DataCache.getJsonObject(c, "userDetails_" + userId).optString("designations");
		String formatted = "";

		JSONArray arr = new JSONArray();
		try {
			arr = new JSONArray(designationsJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (arr.length() > 1) {
			formatted = arr.optJSONObject(0).optString("name") + " +" + (arr.length() - 1);
		} else if (arr.length() > 0) {
			formatted = arr.optJSONObject(0).optString("name");
		}

		return formatted;
	}

	/**
	 * Upper-cases only the first character, so "hello world" becomes "Hello world". An empty
	 * string makes substring throw, and the catch then returns the input unchanged.
	 */
	public static String capitalize(String text)
	{
		String parsedStr = text;
		String fl = "";
		String ls = "";

		try {
			fl = parsedStr.substring(0, 1).toUpperCase();
			ls = parsedStr.substring(1);

			parsedStr = fl + ls;
		} catch (Exception e) {

		}

		return parsedStr;
	}

	/**
	 * Unlike the other current-user readers, this checks for a missing cached profile and returns
	 * "".
	 */
	public static String getOrgLogo(Context c)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"));

		if (obj == null) {
			return "";
		}

		return obj.optString("org_logo");
	}

	/**
	 * Fields are joined by underscores, and Locale.US keeps the digits ASCII whatever the device
	 * locale.
	 */
	public static String formatTimestampNow()
	{
		return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
	}

	/**
	 * Read-modify-write: the whole profile object goes back to the cache so that later readers see
	 * the removal.
	 */
	public static void clearCoverPicUrl(Context c)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"));
		obj.remove("coverPicUrl");
		DataCache.putValue(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"), obj);
	}

	/**
	 * Same read-modify-write as clearCoverPicUrl, this time storing the new URL.
	 */
	public static void setCoverPicUrl(Context c, String url)
	{
		JSONObject obj = DataCache.getJsonObject(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"));
		AppHelper.putJsonValue(obj, "coverPicUrl", url);
		DataCache.putValue(c, "userDetails_" +
				DataCache.getString(c, "currentAccountId"), obj);
	}

	/**
	 * Each of these three factories returns a new listener bound to the given activity and item.
	 */
	static View.OnClickListener createFeedClickListener(FeedBaseActivity a, BaseFeedsModel obj)
	{
		return new FeedCommentButtonClickListener(a, obj);
	}

	static View.OnClickListener createModelClickListener(FeedBaseActivity a, BaseFeedsModel dataModel)
	{
		return new PostLikeListener(dataModel, a);
	}

	static View.OnClickListener createObjectClickListener(FeedBaseActivity a, JSONObject dataModel)
	{
		return new FeedLikeListener(a, dataModel);
	}

	// Hex colour taken from the bitmap's palette swatches, black when none is found
	static String getDominantColorHex(Bitmap bitmap)
	{
		// The scaled size is 20% of each side, so a 1000x500 bitmap gives 200x100; the palette
		// itself is generated from the full-size bitmap.
		int width = Math.round(bitmap.getWidth() * 0.2f);
		int height = Math.round(bitmap.getHeight() * 0.2f);
		Bitmap.createBitmap(Bitmap.createScaledBitmap(bitmap, width, height, false));
		if (bitmap != null) {
			androidx.palette.graphics.Palette palette = androidx.palette.graphics.Palette.generate(bitmap);
			// The dark vibrant swatch is preferred; the vibrant swatch is used only when no dark
			// vibrant one exists.
			androidx.palette.graphics.Palette.Swatch primarySwatch = palette.getDarkVibrantSwatch();
			androidx.palette.graphics.Palette.Swatch secondarySwatch = palette.getVibrantSwatch();
			if (primarySwatch != null) {
				float[] hsv = primarySwatch.getHsl();
				Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				// getVibrantColor returns the vibrant swatch's colour when there is one, else its
				// argument. substring(2) drops the alpha byte of the eight-digit ARGB hex, so
				// "ff1a2b3c" becomes "#1a2b3c".
				return "#" + Integer.toHexString(palette.getVibrantColor(primarySwatch.getRgb())).substring(2);
			}
			if (secondarySwatch != null) {
				float[] hsv = secondarySwatch.getHsl();
				Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				return "#" + Integer.toHexString(palette.getVibrantColor(Color.HSVToColor(hsv))).substring(2);
			}
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			return "#000000";
		}
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		return "#000000";
	}

	/**
	 * Returns only a path; the file itself is not created. The name has one-second resolution, so
	 * two calls within the same second return the same path. It returns null when the directory
	 * cannot be created.
	 */
	public static File createImageFile(Context context) {
		File imageDir = new File(AppHelper.getCameraOriginalDir(context));

		if (!imageDir.exists()){
			if (!imageDir.mkdirs()) {
				Log.d(context.getString(R.string.error), "Oops! Failed create ");
				return null;
			}
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		return new File(imageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
	}

	/**
	 * Same naming as createImageFile, but in the freedraw directory. On API 24 and later it
	 * returns a FileProvider content URI, whose authority must match the provider declared with
	 * the package name plus ".fileprovider"; older devices get a plain file URI.
	 */
	public static Uri createImageUri(Context context) {
		File imageDir = new File(AppHelper.getFreedrawImageDir(context));

		if (!imageDir.exists()){
			if (!imageDir.mkdirs()) {
				Log.d(context.getString(R.string.error), "Oops! Failed create ");
				return null;
			}
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File imageFile = new File(imageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
		else return Uri.fromFile(imageFile);
	}

	private static ClickableSpan createHashtagSpan(Context context, String tag)
	{
		return new HashtagSpan(tag, context);
	}

	/**
	 * Only a 200 reply is handled; any other status code leaves postCache and the feed list
	 * unchanged. The reply's temp_id keys the pending post, the matching feed item and any pending
	 * audio upload.
	 */
	public static void handleUploadResponse(final FeedBaseActivity a, String strResponse, int statusCode)
	{
		// The status is checked before the body is parsed, so error pages are never read as JSON.
		if(statusCode==HttpURLConnection.HTTP_OK)
		{
			try {
				JSONObject resObj = AppHelper.parseJsonObject(strResponse);
				if(resObj.optBoolean("success"))
				{
					// Copies the server-assigned _id into the cached pending post before that
					// entry is removed further down.
					AppHelper.putJsonValue(a.postCache.get(resObj.optString("temp_id")), "_id", resObj.optString("_id"));
					// Swaps the placeholder feed item that has the same temp_id for the server's
					// "result" object.
					replaceFeedItem(a, resObj);

					a.feedAdapter.notifyDataSetChanged();

					// Within this branch resObj holds at least "success", so its length is above
					// zero and the list is made visible.
					if (resObj.length() > 0) a.listView.setVisibility(View.VISIBLE);
					else a.listView.setVisibility(View.INVISIBLE);

					// Holds an entry only when the pending post had recorded audio; its token is
					// the path of the temporary recording.
					FeedItemInfo audioUp = a.playerCache.get(resObj.optString("temp_id"));

					if (resObj.length() > 0) a.listView.setVisibility(View.VISIBLE);
					else a.listView.setVisibility(View.INVISIBLE);

					Log.v("id", "res " + audioUp);
					if (audioUp != null) {
						// Renames the temporary recording to "<_id>.aac" in the private audio
						// directory so it can be found by the server id, then clears the token so
						// the old path is no longer referenced.
						File audioStorage = a.getDir(AUDIO_DIR_NAME, Context.MODE_PRIVATE);
						File oldAudio = new File(audioUp.getToken());
						File newAudio = new File(audioStorage, resObj.optString("_id") + AUDIO_EXTENSION);
						oldAudio.renameTo(newAudio);
						audioUp.setToken(null);
					}

					// The pending post is dropped only after the feed list and the audio have been
					// reconciled.
					a.postCache.remove(resObj.optString("temp_id"));
				}
				else
				{
					// On a reply with success false, the pending post is discarded and the
					// server's "error" text is shown.
					a.postCache.remove(resObj.optString("temp_id"));
					Toast.makeText(a.getApplicationContext(), resObj.optString("error"), Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception e) {
				// Any failure here, including a missing postCache entry, is only logged and leaves
				// the feed as it was.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds {name, user_id, owner:{name, gender, following:true, profile_pic_thumbnail,
	 * cover_pic, designations}} from the cached profile, with designations in summary form such as
	 * "Manager +2". A profile must already be cached, since this method does not check for null.
	 */
	public static JSONObject buildUserTagJson(Context c, String userId)
	{
		JSONObject userProfileJson = DataCache.getJsonObject(c, "userDetails_" + userId);
		JSONObject tagJson = new JSONObject();
		JSONObject userJson = new JSONObject();
		AppHelper.putJsonValue(userJson, "name", userProfileJson.optString("firstName") + " " +
				userProfileJson.optString("lastName"));
		AppHelper.putJsonValue(tagJson, "name", userProfileJson.optString("firstName") + " " +
				userProfileJson.optString("lastName"));
		AppHelper.putJsonValue(tagJson, "gender", userProfileJson.optString("gender"));
		AppHelper.putJsonValue(tagJson, "following", true);
		AppHelper.putJsonValue(userJson, "user_id", userProfileJson.optString("userid"));
		AppHelper.putJsonValue(tagJson, "profile_pic_thumbnail", userProfileJson.optString("profilePicThumbnailUrl"));
		AppHelper.putJsonValue(tagJson, "cover_pic", userProfileJson.optString("coverPicUrl"));
		AppHelper.putJsonValue(tagJson, "designations", FeedUtils.getDesignationSummary(c, userId));
		AppHelper.putJsonValue(userJson,"owner", tagJson);

		return userJson;
	}

	/**
	 * Builds a flat object with name, _id, thumbnail, designation summary, gender and pic_color,
	 * which defaults to "#bdbdbd". If no profile is cached, the result is an empty object.
	 */
	public static JSONObject buildUserJson(Context c, String userId)
	{
		JSONObject userProfileJson = DataCache.getJsonObject(c, "userDetails_" + userId);
		JSONObject userJson = new JSONObject();
		if(userProfileJson!=null) {
			AppHelper.putJsonValue(userJson, "name", userProfileJson.optString("firstName") + " " +
					userProfileJson.optString("lastName"));
			AppHelper.putJsonValue(userJson, "_id", userProfileJson.optString("userid"));
			AppHelper.putJsonValue(userJson, "profile_pic_thumbnail", userProfileJson.optString("profilePicThumbnailUrl"));
			AppHelper.putJsonValue(userJson, "designations", FeedUtils.getDesignationSummary(c, userId));
			AppHelper.putJsonValue(userJson, "gender", userProfileJson.optString("gender"));
			AppHelper.putJsonValue(userJson, "pic_color", userProfileJson.optString("pic_color", "#bdbdbd"));
		}
		return userJson;
	}

	/**
	 * The dialog cannot be dismissed by touching outside it. It is shown only while the activity
	 * is not finishing but is returned either way, and it is not stored in currentDialog.
	 */
	public static AlertDialog showUpdateDialog(Activity a, String errors)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(a);
		LayoutInflater inflater = a.getLayoutInflater();
		@SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.alert_dialog_update, null);
		TextView msgView = dialogLayout.findViewById(R.id.message);
		msgView.setText(errors);

		dialog.setView(dialogLayout);

		AlertDialog dialogInstance = dialog.create();
		dialogInstance.setCanceledOnTouchOutside(false);

		if(!a.isFinishing()) dialogInstance.show();

		return dialogInstance;
	}

	/**
	 * Single-button variant: the cancel button and its label are hidden. A null doneLabel keeps
	 * the layout's default text. The dialog is shown even if the activity is finishing.
	 */
	public static void showInfoDialog(Activity a, String errors, int icon, int color,
									  View.OnClickListener doneListener, String doneLabel)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(a);
		LayoutInflater inflater = a.getLayoutInflater();
		@SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.alert_dialog, null);

		TextView msgView = dialogLayout.findViewById(R.id.message);
		TextView doneTv = dialogLayout.findViewById(R.id.tvDone);
		TextView cancelTv = dialogLayout.findViewById(R.id.tvCancel);
		RelativeLayout cancelBtn = dialogLayout.findViewById(R.id.btn_cancel);
		RelativeLayout okBtn = dialogLayout.findViewById(R.id.btDone);
		msgView.setText(errors);
		ImageView iconView = dialogLayout.findViewById(R.id.titleIcon);

		// Both the button container and its label are hidden, so no empty gap is left where the
		// cancel button was.
		cancelBtn.setVisibility(View.GONE);
		cancelTv.setVisibility(View.GONE);

		if (doneLabel != null)
			doneTv.setText(doneLabel);

		dialogLayout.findViewById(R.id.titleSection).setBackgroundColor(color);
		iconView.setImageResource(icon);

		dialog.setView(dialogLayout);

		currentDialog = dialog.create();
		currentDialog.show();

		okBtn.setOnClickListener(doneListener);
	}

	/**
	 * Both buttons keep the layout's labels; cancel is wired to DialogHideListener and done to the
	 * caller's listener.
	 */
	public static void showAlertDialog(Activity a, String errors,int icon,int color,
									   View.OnClickListener dismisslistener)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(a);
		LayoutInflater inflater = a.getLayoutInflater();
		@SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.alert_dialog, null);

		TextView msgView = dialogLayout.findViewById(R.id.message);
		TextView doneTv = dialogLayout.findViewById(R.id.tvDone);
		TextView cancelTv = dialogLayout.findViewById(R.id.tvCancel);
		RelativeLayout cancelBtn = dialogLayout.findViewById(R.id.btn_cancel);
		RelativeLayout okBtn = dialogLayout.findViewById(R.id.btDone);
		msgView.setText(errors);
		ImageView iconView = dialogLayout.findViewById(R.id.titleIcon);

		dialogLayout.findViewById(R.id.titleSection).setBackgroundColor(color);
		iconView.setImageResource(icon);

		dialog.setView(dialogLayout);

		currentDialog = dialog.create();
		currentDialog.show();

		cancelBtn.setOnClickListener(new DialogHideListener());
		okBtn.setOnClickListener(dismisslistener);
	}

	/**
	 * The caller supplies both listeners, and either label may be null to keep the layout text.
	 */
	public static void showConfirmDialog(Activity a, String errors, int icon, int color,
										 View.OnClickListener doneListener, View.OnClickListener cancelListener,
										 String cancelLabel, String doneLabel)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(a);
		LayoutInflater inflater = a.getLayoutInflater();
		@SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.alert_dialog, null);

		TextView msgView = dialogLayout.findViewById(R.id.message);
		TextView doneTv = dialogLayout.findViewById(R.id.tvDone);
		TextView cancelTv = dialogLayout.findViewById(R.id.tvCancel);
		RelativeLayout cancelBtn = dialogLayout.findViewById(R.id.btn_cancel);
		RelativeLayout okBtn = dialogLayout.findViewById(R.id.btDone);
		msgView.setText(errors);
		ImageView iconView = dialogLayout.findViewById(R.id.titleIcon);

		if (doneLabel != null)
			doneTv.setText(doneLabel);

		if (cancelLabel != null)
			cancelTv.setText(cancelLabel);

		dialogLayout.findViewById(R.id.titleSection).setBackgroundColor(color);
		iconView.setImageResource(icon);

		dialog.setView(dialogLayout);

		currentDialog = dialog.create();
		currentDialog.show();

		cancelBtn.setOnClickListener(cancelListener);
		okBtn.setOnClickListener(doneListener);
	}

	/**
	 * Cancel is wired to DialogDismissListener. The dialog is still built and stored in
	 * currentDialog when the activity is finishing; only showing it is skipped.
	 */
	public static void showDialogWithCancel(Activity a, String errors, int icon, int color,
											View.OnClickListener doneListener, String cancelLabel,
											String doneLabel)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(a);
		LayoutInflater inflater = a.getLayoutInflater();
		@SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.alert_dialog, null);

		TextView msgView = dialogLayout.findViewById(R.id.message);
		TextView doneTv = dialogLayout.findViewById(R.id.tvDone);
		TextView cancelTv = dialogLayout.findViewById(R.id.tvCancel);
		RelativeLayout cancelBtn = dialogLayout.findViewById(R.id.btn_cancel);
		RelativeLayout okBtn = dialogLayout.findViewById(R.id.btDone);
		msgView.setText(errors);
		ImageView iconView = dialogLayout.findViewById(R.id.titleIcon);

		if (doneLabel != null)
			doneTv.setText(doneLabel);

		if (cancelLabel != null)
			cancelTv.setText(cancelLabel);

		dialogLayout.findViewById(R.id.titleSection).setBackgroundColor(color);
		iconView.setImageResource(icon);

		dialog.setView(dialogLayout);

		currentDialog = dialog.create();

		if(!a.isFinishing()) currentDialog.show();

		cancelBtn.setOnClickListener(new DialogDismissListener());
		okBtn.setOnClickListener(doneListener);
	}

	/**
	 * Passing null for both labels keeps the layout's default button texts; done runs
	 * CloseDialogClickListener for the activity.
	 */
	static void showDiscardDialog(Activity a)
	{
		showDialogWithCancel(a, a.getString(R.string.discard_confirmation_text), R.drawable.icon_discard_header,
				a.getResources().getColor(R.color.logout_header), new CloseDialogClickListener(a), null, null);
	}

	/**
	 * Posts {data, url} to "<websiteUrl>feeds/<accountId>/<userId>/bulk-follow/", with the follow
	 * map as data; the reply goes to rc.
	 */
	public static void bulkFollow(BaseCalronoActivity a, JSONObject suggToFollowMap, ResponseCallback rc)
	{
		JSONObject reqJson = new JSONObject();
		String reqUrl = AppConstants.websiteUrl + "feeds/" + a.accountDetails.optString("accountId") +
				"/" + a.accountDetails.optString("userId") + "/bulk-follow/";

		AppHelper.putJsonValue(reqJson, "data", suggToFollowMap);
		AppHelper.putJsonValue(reqJson, "url", reqUrl);

		new ServerRequestTask(a, rc, 2,
				a.accountDetails.optString("accountId")).execute(reqJson);
	}

	/**
	 * Sends only the url, with no data and no callback, so the caller is not told about the
	 * outcome.
	 */
	public static void followUser(String url, BaseCalronoActivity a)
	{
		JSONObject reqJson = new JSONObject();

		AppHelper.putJsonValue(reqJson, "url", url);

		new ServerRequestTask(a, 1,
				a.accountDetails.optString("accountId")).execute(reqJson);
	}

	/**
	 * A missing pic_color is chosen at random and written back into res, so later binds of the
	 * same object keep the same tint.
	 */
	public static void loadProfilePic(View v, JSONObject res, int sizeInPx)
	{
		try {
			if (!res.has("pic_color"))
			{
				Random random = new Random();
				int index = random.nextInt(PIC_COLORS.length);
				AppHelper.putJsonValue(res, "pic_color", PIC_COLORS[index]);
			}

			CircularImageView picv = v.findViewById(R.id.profilePic);
			TextView defTv = v.findViewById(R.id.defText);

			ViewGroup.LayoutParams params = picv.getLayoutParams();
			// Width and height are both set to sizeInPx so that the avatar stays square.
			params.width = sizeInPx;
			params.height = sizeInPx;

			picv.setLayoutParams(params);

			defTv.setText("");

			if(!res.optString("profile_pic_thumbnail").equals("")) {
				ImageLoader.loadSmallThumbnail(res.optString("profile_pic_thumbnail"), picv);
				// Clearing the colour filter stops the placeholder tint from being applied over
				// the loaded photo.
				picv.setColorFilter(0);
			}
			else
			{
				picv.setImageResource(R.drawable.circle_vector);
				picv.setColorFilter(Color.parseColor(res.optString("pic_color")));

				// Initials come from the first characters of "name" and "lastName", so name "Asha"
				// with lastName "Rao" gives "AR"; a full name in "name" without lastName gives
				// just "A".
				String initials = "";

				if(!res.optString("name").equals(""))
					initials += res.optString("name").charAt(0);

				if(!res.optString("lastName").equals(""))
					initials += res.optString("lastName").charAt(0);

				defTv.setText(initials);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The tinted circle and the initials are drawn first, so they show while the thumbnail loads
	 * through the callback. defTv may be absent from the layout.
	 */
	public static void bindProfilePic(View v, JSONObject res)
	{
		try {
			if (!res.has("pic_color"))
			{
				AppHelper.putJsonValue(res, "pic_color", PIC_COLORS[0]);
			}

			CircularImageView picv = v.findViewById(R.id.profilePic);
			TextView defTv = v.findViewById(R.id.defText);

			picv.setImageResource(R.drawable.circle_vector);
			picv.setColorFilter(Color.parseColor(res.optString("pic_color")));

			if (defTv != null)
				defTv.setText(FeedUtils.getInitials(res.optString("name")));

			if(!res.optString("profile_pic_thumbnail").equals("")){
				// The original-size URL is kept in the view tag, which is where
				// openFullScreenImage reads it from.
				picv.setTag(res.optString("profile_pic_original"));

				ProfilePicLoadCallback callback = new ProfilePicLoadCallback(picv, defTv);

				// set_default_picture overrides everything else: the tint and initials are cleared
				// and the generic user icon is shown, whether or not a thumbnail exists.
				if(res.optBoolean("set_default_picture")){
					picv.setColorFilter(0);
					if (defTv != null)
						defTv.setText("");
					picv.setImageResource(R.drawable.icon_user);
				} else ImageLoader.loadThumbnailWithCallback(res.optString("profile_pic_thumbnail"), picv, callback);
			} else if(res.optBoolean("set_default_picture")){
				picv.setColorFilter(0);
				if (defTv != null)
					defTv.setText("");
				picv.setImageResource(R.drawable.icon_user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like bindProfilePic, but it resizes the view, uses the first palette entry for a missing
	 * colour and requires a defText view. The callback also receives res.
	 */
	public static void bindProfilePicSized(View v, JSONObject res, int sizeInPx)
	{
		try {
			if (!res.has("pic_color"))
			{
				Random random = new Random();
				int index = random.nextInt(PIC_COLORS.length);
				AppHelper.putJsonValue(res, "pic_color", PIC_COLORS[0]);
			}

			CircularImageView picv = v.findViewById(R.id.profilePic);
			TextView defTv = v.findViewById(R.id.defText);

			ViewGroup.LayoutParams params = picv.getLayoutParams();
			params.width = sizeInPx;
			params.height = sizeInPx;

			picv.setLayoutParams(params);
			picv.setImageResource(R.drawable.circle_vector);
			picv.setColorFilter(Color.parseColor(res.optString("pic_color")));
			defTv.setText(FeedUtils.getInitials(res.optString("name")));

			if(!res.optString("profile_pic_thumbnail").equals("")){
				v.findViewById(R.id.profilePic).setTag(res.optString("profile_pic_original"));

				AvatarLoadCallback callback = new AvatarLoadCallback(picv, defTv, res);
				ImageLoader.loadThumbnailWithCallback(res.optString("profile_pic_thumbnail"), picv, callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The label is visible only when "designations" is present and non-empty; otherwise it is
	 * hidden.
	 */
	public static void showDesignations(JSONObject res, TextView designationTv)
	{
		if(res.has("designations"))
		{
			if(!res.optString("designations").equals(""))
			{
				designationTv.setVisibility(View.VISIBLE);
				designationTv.setText(res.optString("designations"));
			}
			else designationTv.setVisibility(View.GONE);
		}
		else designationTv.setVisibility(View.GONE);
	}

	/**
	 * Both branches do the same thing: the viewer gets a JSON array holding the view's tag,
	 * usually the original image URL, and position 0. With no tag, the array is empty.
	 */
	public static void openFullScreenImage(Activity view, boolean isSmall, ImageView iv)
	{
		Intent intent = new Intent(view, FullScreenImageDisply.class);
		JSONArray imageJson = new JSONArray();
		if(isSmall) {
			if(iv.getTag()!=null)
			imageJson.put(iv.getTag().toString());
		}
		else {
			if(iv.getTag()!=null)
			imageJson.put(iv.getTag().toString());
		}
		intent.putExtra("images", imageJson.toString());
		intent.putExtra("position", 0);
		view.startActivity(intent);
	}

	public static void openImagePicker(Fragment host, int type)
	{
		Intent intent;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			intent = new Intent(Intent.ACTION_GET_CONTENT,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		else {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		intent.setType("*/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		host.startActivityForResult(Intent.createChooser(intent, host.getString(R.string.select_picture)), type);
	}

	/**
	 * Limited to images; multiple selection is requested only when multiSelect is set and the
	 * device is on API 18 or later.
	 */
	public static void openGalleryPicker(Activity a, int type, boolean multiSelect)
	{
		Intent intent;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			intent = new Intent(Intent.ACTION_GET_CONTENT,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		else {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		intent.setType("image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && multiSelect) {
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		a.startActivityForResult(Intent.createChooser(intent, a.getString(R.string.select_picture)),
				type);
	}

	/**
	 * Limited to local videos, one at a time; the chooser title reuses the picture-selection
	 * string.
	 */
	public static void openVideoPicker(Activity a, int type)
	{
		Intent intent;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			intent = new Intent(Intent.ACTION_GET_CONTENT,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		else {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		intent.setType("video/*");
		intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		a.startActivityForResult(Intent.createChooser(intent, a.getString(R.string.select_picture)),
				type);
	}

	static void setAddImagePlaceholder(View v, JSONObject clientDetails)
	{
		try {
			TextView defTv = v.findViewById(R.id.defText);
			defTv.setText(R.string.add_image);
			// setTextSize(float) uses sp units, so this is 10sp.
			defTv.setTextSize(10);
			defTv.setTextColor(ContextCompat.getColor(v.getContext(), R.color.def_text_color));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches any substring of the array's JSON text, keys included, so "12" is found in ["123"]
	 * and "name" in any array of objects with that key.
	 */
	public static boolean containsValue(String value, JSONArray JSON)
	{
		return JSON.toString().contains(value);
	}

	/**
	 * Two or more words give the first letter of the first two words, so "asha k rao" becomes
	 * "AK"; a single word gives its first two letters ("Asha" becomes "AS") or one letter if it is
	 * that short. Null or blank input gives "".
	 */
	public static String getInitials(String name)
	{
		if(name==null||name.trim().equals(""))
			return "";

		String initials = "";
		String[] splitStr = name.trim().split("\\s+");
		if(splitStr.length>=2)
			initials = splitStr[0].substring(0, 1).toUpperCase() +
					splitStr[1].substring(0, 1).toUpperCase();
		else {
			if(splitStr[0].length()==1)
				initials = splitStr[0].substring(0, 1).toUpperCase();
			else initials = splitStr[0].substring(0, 2).toUpperCase();
		}

		return initials;
	}

	public static SpannableString buildFeedText(Activity feedsListener,
												JSONObject replyTagObj,
												JSONObject clientDetails,
												boolean toLimit)
	{
		// The tags are re-parsed from their string form so that rewriting start and end below
		// leaves replyTagObj's own array untouched; the object must have a "tags" array.
		JSONArray tags = AppHelper.parseJsonArray(replyTagObj.optJSONArray("tags").toString());
		StringBuilder feedTextSb;
		boolean isLimited = false;
		if(replyTagObj.has("text")) {
			// Text of 500 or more characters is cut to 497 when limiting, and the "..." added
			// later brings it back to 500. Objects without "text" use "comment" instead.
			if(replyTagObj.optString("text").length()>=500 && toLimit)
			{
				feedTextSb = new StringBuilder(replyTagObj.optString("text").substring(0, 497));
				isLimited = true;
			}
			else feedTextSb = new StringBuilder(replyTagObj.optString("text"));
		}
		else {
			feedTextSb = new StringBuilder(replyTagObj.optString("comment"));
		}

		int tagQuantity = tags.length(), startIndex, endIndex, offset;
		JSONObject currentObj;
		String tagged;
		String temp;
		ClickableSpan[] tagSpans;

		SpannableString feedsText = new SpannableString(feedTextSb.toString());

		try {
			for (int tag=0; tag<tagQuantity; tag++) {

				currentObj = tags.optJSONObject(tag);
				startIndex = currentObj.optInt("start");
				endIndex = currentObj.optInt("end");

				// Because && binds tighter than ||, every tag passes this test when toLimit is
				// false, whatever its bounds.
				if (startIndex < feedTextSb.length() &&
						endIndex <= feedTextSb.length()||!toLimit) {

					// the tagged text is replaced by the user's name followed by a space
					tagged = feedTextSb.substring(startIndex, endIndex);
					temp = currentObj.optString("name") + " ";

					// The trailing space is left out of the offset. For a tag 0..5 over "@asha"
					// with the name "Asha Rao", temp is 9 characters, the offset is 9-1-5 = 3, the
					// new end is 8 and later tags move 3 to the right. When the name is as long as
					// the tagged text, the text is left as it is.
					offset = temp.length() - 1 - tagged.length();
					AppHelper.putJsonValue(currentObj, "end", endIndex + offset);

					if (offset!=0) {
						feedTextSb.replace(startIndex, endIndex, temp);
						shiftTagOffsets(tags, tag + 1, offset);
					}
				}
				else
				{
					// A tag that crosses the truncation point is cut from the text, and the loop
					// stops, so no later tag is rewritten.
					if(startIndex<=feedTextSb.length() && endIndex>feedTextSb.length())
						feedTextSb.replace(startIndex, feedTextSb.length(), "");
					else if(startIndex<feedTextSb.length())
						feedTextSb.replace(startIndex, endIndex, "");
					break;
				}
			}

			if(toLimit&&isLimited)
			{
				feedTextSb.append("...");
			}

			// Rebuilt from the edited buffer so that the span offsets below line up with the
			// rewritten names.
			feedsText = new SpannableString(feedTextSb.toString());

			// Spans use the adjusted offsets; the first tag out of range ends the method and
			// returns the spans attached so far.
			tagSpans = new ClickableSpan[replyTagObj.optJSONArray("tags").length()];

			for (int tag=0; tag<replyTagObj.optJSONArray("tags").length(); tag++)
			{
				currentObj = tags.optJSONObject(tag);

				startIndex = currentObj.optInt("start");
				endIndex = currentObj.optInt("end");

				if (startIndex < feedTextSb.length() &&
						endIndex <= feedTextSb.length()||!toLimit) {

					temp = currentObj.optString("_id");

					int templateId = currentObj.optInt("template", -1);
					tagSpans[tag] = new ClickableFeedSpan(temp, feedsListener, clientDetails);
					feedsText.setSpan(tagSpans[tag], startIndex, endIndex,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				else
				{
					return feedsText;
				}
			}

		} catch (Exception e) {
			// On any exception the last assigned text is returned: before the rebuild it is the
			// unedited text with no spans, after it the edited text with the spans added so far.
			e.printStackTrace();
		}

		return feedsText;
	}

	public static SpannableString buildFeedText(Activity feedsListener,
												BaseFeedsModel replyTagObj,
												JSONObject clientDetails,
												boolean toLimit)
	{
		// Polls render their question and other posts their text; a null value becomes "".
		String postText = "";
		if(replyTagObj.getType().equals("poll")) {
			if(((PollPostModel) replyTagObj).getQuestion()!=null)
				postText = ((PollPostModel) replyTagObj).getQuestion();
		} else {
			if(replyTagObj.getText()!=null)
				postText = replyTagObj.getText();
		}

		// Works on copies so that the offset rewriting never changes the model's tags.
		List<UserTagModel> listOfTags = copyUserTags(replyTagObj.getTags());


		int tagQuantity, startIndex, endIndex, offset;
		boolean isLimited = false;
		UserTagModel currentObj;
		String tagged;
		String temp;
		ClickableSpan[] tagSpans;
		StringBuilder feedTextSb = null;
		SpannableString feedsText = null;

		try {
			if (!postText.equals("")) {
				// Same limit as the JSON overload: 497 characters plus "..." when the text reaches
				// 500 and toLimit is set.
				if (postText.length() >= 500 && toLimit) {
					feedTextSb = new StringBuilder(postText.substring(0, 497));
					isLimited = true;
				} else feedTextSb = new StringBuilder(postText);
			} else feedTextSb = new StringBuilder(postText);

			tagQuantity = listOfTags.size();
			feedsText = new SpannableString(feedTextSb.toString());

			for (int tag=0; tag<tagQuantity; tag++) {

				currentObj = listOfTags.get(tag);
				startIndex = currentObj.getStart();
				endIndex = currentObj.getEnd();

				if (startIndex < feedTextSb.length() &&
						endIndex <= feedTextSb.length()||!toLimit) {
					// the tagged text is replaced by the user's name followed by a space
					tagged = feedTextSb.substring(startIndex, endIndex);
					temp = currentObj.getName() + " ";
					// Same offset rule as the JSON overload: a 5-character tag for a 7-character
					// name gives offset 8-1-5 = 2.
					offset = temp.length() - 1 - tagged.length();
					currentObj.setEnd(endIndex + offset);

					if (offset!=0) {
						feedTextSb.replace(startIndex, endIndex, temp);
						shiftUserTagOffsets(listOfTags, tag + 1, offset);
					}

				} else {
					if(startIndex<=feedTextSb.length() && endIndex>feedTextSb.length())
						feedTextSb.replace(startIndex, feedTextSb.length(), "");
					else if(startIndex<feedTextSb.length())
						feedTextSb.replace(startIndex, endIndex, "");
					break;
				}
			}

			if(toLimit&&isLimited) feedTextSb.append("...");

			feedsText = new SpannableString(feedTextSb.toString());

			// The model's tag count equals the copy's, and the copy supplies the shifted offsets.
			tagSpans = new ClickableSpan[replyTagObj.getTags().size()];

			for (int tag=0; tag<replyTagObj.getTags().size(); tag++) {

				currentObj = listOfTags.get(tag);
				startIndex = currentObj.getStart();
				endIndex = currentObj.getEnd();

				if(startIndex < feedTextSb.length() &&
						endIndex <= feedTextSb.length()||!toLimit){
					temp = currentObj.get_id();
					// Model-based posts get UserNameSpan, where the JSON overload uses
					// ClickableFeedSpan.
					tagSpans[tag] = new UserNameSpan(temp, clientDetails, feedsListener);
					feedsText.setSpan(tagSpans[tag], startIndex, endIndex,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					return feedsText;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return feedsText;
	}

	/**
	 * Same tag rewriting as buildFeedText for models, but with no truncation or ellipsis; toLimit
	 * only gates the bounds check. Mentions become UserMentionSpan.
	 */
	public static SpannableString buildPollText(Activity feedsListener,
												BaseFeedsModel replyTagObj,
												JSONObject clientDetails,
												boolean toLimit)
	{
		String postText = "";
		if(replyTagObj.getType().equals("poll")) {
			if(((PollPostModel) replyTagObj).getQuestion()!=null)
				postText = ((PollPostModel) replyTagObj).getQuestion();
		} else {
			if(replyTagObj.getText()!=null)
				postText = replyTagObj.getText();
		}

		List<UserTagModel> listOfTags = copyUserTags(replyTagObj.getTags());

		int tagQuantity, startIndex, endIndex, offset;
		UserTagModel currentObj;
		String tagged;
		String temp;
		ClickableSpan[] tagSpans;
		StringBuilder feedTextSb = null;
		SpannableString feedsText = null;

		try {
			if (!postText.equals("")) {
				feedTextSb = new StringBuilder(postText);
			} else feedTextSb = new StringBuilder(postText);

			tagQuantity = listOfTags.size();
			feedsText = new SpannableString(feedTextSb.toString());

			for (int tag=0; tag<tagQuantity; tag++) {

				currentObj = listOfTags.get(tag);
				startIndex = currentObj.getStart();
				endIndex = currentObj.getEnd();

				if (startIndex < feedTextSb.length() &&
						endIndex <= feedTextSb.length()||!toLimit) {
					// the tagged text is replaced by the user's name followed by a space
					tagged = feedTextSb.substring(startIndex, endIndex);
					temp = currentObj.getName() + " ";
					offset = temp.length() - 1 - tagged.length();
					currentObj.setEnd(endIndex + offset);

					if (offset!=0) {
						feedTextSb.replace(startIndex, endIndex, temp);
						shiftUserTagOffsets(listOfTags, tag + 1, offset);
					}

				} else {
					if(startIndex<=feedTextSb.length() && endIndex>feedTextSb.length())
						feedTextSb.replace(startIndex, feedTextSb.length(), "");
					else if(startIndex<feedTextSb.length())
						feedTextSb.replace(startIndex, endIndex, "");
					break;
				}
			}

			feedsText = new SpannableString(feedTextSb.toString());

			tagSpans = new ClickableSpan[replyTagObj.getTags().size()];

			for (int tag=0; tag<replyTagObj.getTags().size(); tag++) {

				currentObj = listOfTags.get(tag);
				startIndex = currentObj.getStart();
				endIndex = currentObj.getEnd();

				if(startIndex < feedTextSb.length() &&
						endIndex <= feedTextSb.length()||!toLimit){
					temp = currentObj.get_id();
					tagSpans[tag] = new UserMentionSpan(temp, clientDetails, feedsListener);
					feedsText.setSpan(tagSpans[tag], startIndex, endIndex,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					return feedsText;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return feedsText;
	}

	public static SpannableString linkifyHashtags(Context ctx, SpannableString feedsText, String plainText, JSONObject feedItem)
	{
		// plainText is used only when no spannable is passed in; otherwise spans are added to the
		// given object, which is also returned.
		if (feedsText == null) feedsText = new SpannableString(plainText);

		try {
			int currentMatchEnd = 0;
			// A hashtag needs at least one letter, so "#q3" and "#a_b" match but "#2024" does not.
			Pattern hashtagPattern = Pattern.compile("#\\w*[a-zA-Z]+\\w*");

			String fullText = feedsText.toString();
			Matcher hashtagMatcher = hashtagPattern.matcher(fullText);

			while(hashtagMatcher.find()) {
				feedsText.setSpan(createHashtagSpan(ctx, hashtagMatcher.group()),
						fullText.indexOf(hashtagMatcher.group(), currentMatchEnd),
						fullText.indexOf(hashtagMatcher.group(), currentMatchEnd) + hashtagMatcher.group().length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Each match is located with indexOf from the end of the previous one, so repeated
				// hashtags get spans at successive positions.
				currentMatchEnd = fullText.indexOf(hashtagMatcher.group(), currentMatchEnd) + hashtagMatcher.group().length();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return feedsText;
	}

	/**
	 * Adds offset to both ends of every tag from index start onward; with an offset of 3, a tag at
	 * 10..15 becomes 13..18. A negative offset moves tags left.
	 */
	public static void shiftUserTagOffsets(List<UserTagModel> tagMap, int start, int offset)
	{
		int currentStart;

		int currentEnd;

		int tags = tagMap.size();

		UserTagModel currentObj;

		for (int i=start; i<tags; i++) {

			currentObj = tagMap.get(i);

			currentStart = currentObj.getStart() + offset;
			currentEnd = currentObj.getEnd() + offset;

			currentObj.setStart(currentStart);
			currentObj.setEnd(currentEnd);
		}
	}

	/**
	 * JSON counterpart of shiftUserTagOffsets, writing the shifted start and end back into each
	 * tag object.
	 */
	public static void shiftTagOffsets(JSONArray tagMap, int start, int offset)
	{
		JSONObject currentObj;
		int currentStart, currentEnd;
		int tags = tagMap.length();

		for (int i=start; i<tags; i++) {
			currentObj = tagMap.optJSONObject(i);
			currentStart = currentObj.optInt("start") + offset;
			currentEnd = currentObj.optInt("end") + offset;

			AppHelper.putJsonValue(currentObj, "start", currentStart);
			AppHelper.putJsonValue(currentObj, "end", currentEnd);
		}
	}

	/**
	 * Returns null when the edit text reports no tag list. Each entry records name, _id, thumbnail
	 * as link, and the span's current start and end, which Spanned reports as -1 for a span no
	 * longer attached.
	 */
	public static JSONArray getTaggedUsersJson(TaggableEditText et)
	{
		List<TaggedUserSpan> taggedUsers = et.getTaggedUsers();

		if(taggedUsers==null) return null;

		int count = taggedUsers.size();
		JSONArray taggedUserSpans = new JSONArray();
		for (int i = 0; i < count; i++) {
			JSONObject current = new JSONObject();
			GroupMember member = taggedUsers.get(i).getUser();
			AppHelper.putJsonValue(current, "name", member.getName());
			AppHelper.putJsonValue(current, "_id", member.getId());
			AppHelper.putJsonValue(current, "link", member.getProfilePicThumbnail());
			AppHelper.putJsonValue(current, "start", et.getText().getSpanStart(taggedUsers.get(i)));
			AppHelper.putJsonValue(current, "end", et.getText().getSpanEnd(taggedUsers.get(i)));
			taggedUserSpans.put(current);
		}
		return taggedUserSpans;
	}

	/**
	 * Only the first item whose temp_id matches is replaced; with no match the list is left as it
	 * is.
	 */
	public static void replaceFeedItem(FeedBaseActivity a, JSONObject resObj)
	{
		for(int i=0; i<a.feedAdapter.items.length(); i++)
		{
			if(a.feedAdapter.items.optJSONObject(i).optString("temp_id").equals(resObj.optString("temp_id")))
			{
				AppHelper.putObjectAt(a.feedAdapter.items, resObj.optJSONObject("result"), i);
				break;
			}
		}
	}

	public static void submitFeedRequest(FeedBaseActivity a, String url, String sort,
										 String paginator)
	{
		// Offline, the cached feeds for this sort, page and account are loaded from the local
		// database, and the refresh spinner is stopped here because no reply will arrive.
		if (!NetworkUtils.isNetworkAvailable(a.getApplicationContext())) {
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(a);
			a.feedAdapter.setItems(dbHelper.getOfflineFeeds(sort, paginator,
					a.accountDetails.optString("accountId")));
			a.feedAdapter.notifyDataSetChanged();
			if (a.swipeRefresh!=null) a.swipeRefresh.setRefreshing(false);
		} else {
			JSONObject object = new JSONObject();
			try {
				// The request body carries only the user id, and the reply is handled by
				// FeedLoadResponseHandler with the same sort and paginator.
				object.put("user_id", a.accountDetails.optString("userId"));
				JSONObject requestObj = new JSONObject();
				requestObj.put("url", url);
				requestObj.put("data", object);
				AsyncTaskExecutor.execute(
						(android.os.AsyncTask) new ServerRequestTask(a.getApplicationContext(),
								new FeedLoadResponseHandler(a, sort, paginator),
								1,
								a.accountDetails.optString("accountId")),
						requestObj, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * old and newFile are full paths, and the move is a plain File.renameTo, so both must be on
	 * the same filesystem.
	 */
	public static void moveAudioFile(Activity a, String old, String newFile)
	{
		File tempAudioStorage = a.getDir(TEMP_AUDIO_DIR_NAME, Context.MODE_PRIVATE);
		if(!tempAudioStorage.exists()) {
			try {
				tempAudioStorage.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		File audioStorage = a.getDir(AUDIO_DIR_NAME, Context.MODE_PRIVATE);
		if(!tempAudioStorage.exists()) {
			try {
				audioStorage.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		File oldAudio = new File(old);
		File newAudio = new File(newFile);

		oldAudio.renameTo(newAudio);

		Log.v("calrono", "files moved");
	}

	static String formatTimeLeft(Date endDate)
	{
		// The difference is taken against the current time, so an end date in the past gives a
		// negative value and an empty result.
		Date startDate = Calendar.getInstance().getTime();

		//milliseconds
		long different = endDate.getTime() - startDate.getTime();
		System.out.println("startDate : " + startDate);
		System.out.println("endDate : "+ endDate);
		System.out.println("different : " + different);

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;
		// Months count as 30 days and years as 12 such months, that is 360 days.
		long monthsInMilli = daysInMilli * 30;
		long yearsInMilli = monthsInMilli * 12;

		long elapsedYears = different / yearsInMilli;
		different = different % yearsInMilli;
		long elapsedMonths = different / monthsInMilli;
		different = different % monthsInMilli;

		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		long elapsedHours = different / hoursInMilli;
		different = different % hoursInMilli;

		long elapsedMinutes = different / minutesInMilli;
		different = different % minutesInMilli;

		long elapsedSeconds = different / secondsInMilli;

		String leaveStr = "";

		// Only the largest non-zero unit is reported and the remainder is dropped: 3 days 5 hours
		// gives "3 days left" and 1 hour 59 minutes gives "1 hour left". Less than a second left
		// gives "".
		if(elapsedYears>0)
			leaveStr = elapsedYears + (elapsedYears>1?" years ":" year ") + "left";
		else if(elapsedMonths>0)
			leaveStr = elapsedMonths + (elapsedMonths>1?" months ":" month ") + "left";
		else if(elapsedDays>0)
			leaveStr = elapsedDays + (elapsedDays>1?" days ":" day ") + "left";
		else if(elapsedHours>0)
			leaveStr = elapsedHours + (elapsedHours>1?" hours ":" hour ") + "left";
		else if(elapsedMinutes>0)
			leaveStr = elapsedMinutes + (elapsedMinutes>1?" minutes ":" minute ") + "left";
		else if(elapsedSeconds>0)
			leaveStr = elapsedSeconds + (elapsedSeconds>1?" seconds ":" second ") + "left";

		return leaveStr;
	}

	public static String getRsvpLabel(String value)
	{
		String label = "";
		// Unknown values give ""; a null value throws, because switching on a String calls
		// hashCode on it.
		switch(value)
		{
			case "going":
				label = "Going";
				break;
			case "ngoing":
				label = "Not going";
				break;
			case "maybe":
				label = "Interested";
				break;
		}

		return label;
	}

	public static int getDefaultChannelImage(int drawableIndex)
	{
		final int[] drawables = new int[]{
				R.drawable.default_channel,
				R.drawable.default_channel_two
		};
		// Only indexes 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
		return drawables[drawableIndex];
	}

	public static String formatDuration(long duration)
	{
		StringBuffer buf = new StringBuffer();
		// Hours are computed but not shown; minutes are taken within the hour, so 3,725,000 ms (1h
		// 2m 5s) is displayed as "02:05".
		long hours    = duration / (60*60*1000);
		long remaining = duration % (60*60*1000);
		int minutes= (int) (remaining / (60*1000));
		remaining = duration % (60*1000);
		int seconds= (int) ( remaining / 1000);

		buf.append(String.format(Locale.getDefault(), "%02d", minutes))
				.append(":")
				.append(String.format(Locale.getDefault(), "%02d", seconds));

		return buf.toString();
	}

	public static Bitmap loadScaledBitmap(Context c, Uri uri)
	{
		try {

			Bitmap bitmap = ImageLoader.decodeSampledBitmap(c, uri);
			// Both branches apply the same rule: if either side is over 1240 px, the bitmap is
			// fitted into a 1240 box, so 3000x2000 becomes 1240x827.
			if (bitmap.getHeight() > bitmap.getWidth()) {
				if (bitmap.getHeight() > 1240f || bitmap.getWidth() > 1240f) {
					bitmap = scaleBitmap(bitmap, 1240f,
							1240f);
				}
			} else {
				if (bitmap.getHeight() > 1240f || bitmap.getWidth() > 1240f) {
					bitmap = scaleBitmap(bitmap, 1240f,
							1240f);
				}
			}
			return bitmap;
		} catch(Exception e)
		{
			e.printStackTrace();
			Log.e("error-->", Log.getStackTraceString(e));
		}
		// Returned when decoding fails or returns null, after the stack trace has been logged.
		return null;
	}

	/**
	 * Uses the smaller ratio so that the whole image fits in the box with its aspect ratio kept;
	 * smaller images are scaled up, so 620x310 in a 1240 box becomes 1240x620.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
		float widthRatio = width/bitmap.getWidth();

		float heightRatio = height/bitmap.getHeight();

		float minRatio = Math.min(widthRatio, heightRatio);

		int newWidth = Math.round((float) minRatio * bitmap.getWidth());

		int newHeight = Math.round((float) minRatio * bitmap.getHeight());

		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	/**
	 * Always rescales to fit 1240x1240, scaling up or down, with the same aspect-ratio rule as
	 * scaleBitmap.
	 */
	public static Bitmap scaleBitmapToMax(Bitmap bitmap) {
		float widthRatio = 1240f/bitmap.getWidth();

		float heightRatio = 1240f/bitmap.getHeight();

		float minRatio = Math.min(widthRatio, heightRatio);

		int newWidth = Math.round((float) minRatio * bitmap.getWidth());

		int newHeight = Math.round((float) minRatio * bitmap.getHeight());

		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	public static void clearDefaultText(View v)
	{
		TextView defTv = v.findViewById(R.id.defText);
		if(defTv!=null)defTv.setText("");
	}

	/**
	 * Decodes the picked image off the main thread and scales it to 300dp wide before putting it
	 * into the given ImageView.
	 */
	public static class ImageScaleTask extends AsyncTask<Uri, Bitmap, Bitmap>
	{
		Uri pickedUri;
		Context context;
		ImageView imageView;

		public ImageScaleTask(Context context, ImageView imageView)
		{
			this.context = context;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Uri... params)
		{
			try {

				// 300dp in pixels; at density 2.0 this is 600 px.
				float minImageWidth = context.getResources().getDisplayMetrics().density * 300f;

				pickedUri = params[0];

				Bitmap bitmap = ImageLoader.decodeSampledBitmap(context, pickedUri);

				// The height follows the width ratio, so a 1200x800 source at density 2.0 becomes
				// 600x400.
				int newHeight = (int) (bitmap.getHeight() * (minImageWidth / bitmap.getWidth()));

				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) minImageWidth, newHeight,
						true);

				return scaledBitmap;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// Any failure yields null, and onPostExecute then sets a null bitmap, which clears the
			// view.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			// Runs on the main thread after the background work, so the view is updated there.
			imageView.setImageBitmap(result);
			super.onPostExecute(result);
		}
	}

}
