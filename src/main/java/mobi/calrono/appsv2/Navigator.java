/*
 * Static helpers that build intents and start app screens or outside apps, such as profiles,
 * details pages, search, images, tags, SMS, dialer, mail and WhatsApp. Ids and data travel as
 * string extras, and JSON values are passed in their toString form. Most calls use startActivity.
 * The poll-with-pins and tag-picker calls use startActivityForResult, so the caller receives their
 * results in onActivityResult. The SMS, dial, mail and WhatsApp helpers catch exceptions, so a
 * device with no matching app does not crash the caller.
 */
package mobi.calrono.appsv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.net.URLEncoder;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.CalronoTagsActivity;
import mobi.calrono.app.feeds.FullScreenImageDisply;
import mobi.calrono.app.feeds.PollDetailsActivity;
import mobi.calrono.app.feedsV2.ChannelDetailsActivity;
import mobi.calrono.app.feedsV2.EventDetailsActivity;
import mobi.calrono.app.feedsV2.GroupsListActivity;
import mobi.calrono.app.feedsV2.CalronoSingleSearchActivity;
import mobi.calrono.app.feedsV2.PollsActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.messaging.DetailedConversation;

import org.json.JSONArray;
import org.json.JSONObject;

public class Navigator {
    /**
     * The account details extra is added only when details are given. The profile screen then gets
     * just the _id.
     */
    public static void openUserProfile(Activity activity, String userId, JSONObject userDetails) {
        Intent i = new Intent(activity, UserProfileActivity.class);
        i.putExtra("_id", userId);

        if (userDetails != null) {
            i.putExtra("accountDetailsDto", userDetails.toString());
        }

        activity.startActivity(i);
    }

    /**
     * Builds a send link with the number and an empty URL-encoded message, and limits the intent
     * to the WhatsApp package. resolveActivity returns null when that app is not installed, and in
     * that case, as on any exception, the install hint is shown as a toast.
     */
    public static void openWhatsApp(Context context, String mobile) {
        PackageManager packageManager = context.getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            String text = "";

            String url = "https://api.whatsapp.com/send?phone=" + mobile + "&text=" + URLEncoder.encode(text, "UTF-8");

            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));

            if (i.resolveActivity(packageManager) != null) {
                context.startActivity(i);
            } else {
                Toast.makeText(context, context.getString(R.string.install_whatsup), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.install_whatsup), Toast.LENGTH_LONG).show();
        }
    }

    public static void openEventDetails(Activity activity, String eventId) {
        Intent i = new Intent(activity, EventDetailsActivity.class);
        i.putExtra("_id", eventId);
        activity.startActivity(i);
    }

    /**
     * Opens the default messaging app with the number in an sms: URI. A missing handler throws
     * ActivityNotFoundException, which is caught and logged.
     */
    public static void openSms(Activity activity, String mobile) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("sms:" + mobile));
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPollDetails(Activity activity, String postId) {
        Intent intent = new Intent(activity, PollDetailsActivity.class);
        intent.putExtra("_id", postId);
        activity.startActivity(intent);
    }

    /**
     * Same as the Activity overload, for callers that hold only a Context.
     */
    public static void openUserProfile(Context context, String id, JSONObject userDetails) {
        Intent i = new Intent(context, UserProfileActivity.class);
        i.putExtra("_id", id);

        if (userDetails != null) {
            i.putExtra("accountDetailsDto", userDetails.toString());
        }

        context.startActivity(i);
    }

    public static void openTagSearch(Context context, String tag, String tagsType, String sourceId,
                                     String name) {
        Intent i = new Intent(context, TagSearchActivity.class);
        i.putExtra("tag", tag);
        i.putExtra("source_id", sourceId);
        i.putExtra("tagsType", tagsType);
        i.putExtra("name", name);
        context.startActivity(i);
    }

    /**
     * ACTION_DIAL only fills in the number in the dialer, so no call permission is needed.
     * Failures are logged and swallowed.
     */
    public static void dialNumber(Activity activity, String mobile) {
        try {
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse("tel:" + mobile));
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setFlags replaces any existing flags with FLAG_ACTIVITY_CLEAR_TOP, so a conversation screen
     * already in the task is brought forward and the activities above it are closed. The current
     * account comes from the calling activity.
     */
    public static void openConversation(BaseCalronoActivity activity, JSONObject infoData) {
        Intent myIntent = new Intent(activity, DetailedConversation.class);
        myIntent.putExtra("accountDetailsDto", activity.accountDetails.toString());
        myIntent.putExtra("user", infoData.toString());
        myIntent.putExtra("conversation_page_entry_point", "entry_point_select_user");
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("accountId", activity.getAccountId());
        activity.startActivity(myIntent);
    }

    /**
     * The sub_type extra is added only when given, so the search screen can tell a missing
     * sub-type apart.
     */
    public static void openSearch(String type, Activity activity, String subType) {
        Intent intent = new Intent(activity, CalronoSingleSearchActivity.class);
        intent.putExtra("type", type);

        if (subType != null) {
            intent.putExtra("sub_type", subType);
        }

        activity.startActivity(intent);
    }


    /**
     * The images array is passed as JSON text, and pos is the index of the image to show first.
     */
    public static void openImageViewer(Activity activity, JSONArray array, int pos) {
        Intent intent = new Intent(activity, FullScreenImageDisply.class);
        intent.putExtra("images", array.toString());
        intent.putExtra("position", pos);
        activity.startActivity(intent);
    }


    public static void openGroupsList(Activity activity, String id, String action,
                                      String name) {
        Intent i = new Intent(activity, GroupsListActivity.class);
        i.putExtra("_id", id);
        i.putExtra("name", name);
        i.putExtra("action", action);
        activity.startActivity(i);
    }


    public static void openChannelDetails(Activity activity, String id) {
        Intent i = new Intent(activity, ChannelDetailsActivity.class);
        i.putExtra("_id", id);
        activity.startActivity(i);
    }

    public static void openPolls(Activity activity) {
        Intent i = new Intent(activity, PollsActivity.class);
        activity.startActivity(i);
    }

    /**
     * Started with request code 10, so the calling activity receives the result under that code.
     */
    public static void openPollDetailsWithPins(Activity activity, String postId, String pins) {
        Intent intent = new Intent(activity,
                PollDetailsActivity.class);
        intent.putExtra("_id", postId);
        intent.putExtra("pins", pins);
        activity.startActivityForResult(intent, 10);
    }

    /**
     * EXTRA_EMAIL must be a String array, so the single address is wrapped in one. The chooser
     * lets the user pick a mail app, and subject and body start empty.
     */
    public static void sendEmail(Context context, String email) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current tags are passed only when present, and the result comes back under the caller's
     * request code.
     */
    public static void openTagsPicker(Activity activity, String tagsType, JSONArray selectedTags, int requestCode) {
        Intent v = new Intent(activity, CalronoTagsActivity.class);

        if (selectedTags != null) {
            v.putExtra("tags", selectedTags.toString());
        }

        v.putExtra("type", tagsType);
        activity.startActivityForResult(v, requestCode);
    }
}
