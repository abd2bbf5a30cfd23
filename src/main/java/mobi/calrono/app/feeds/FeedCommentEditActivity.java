/*
 * Edits an existing comment or name passed in as JSON and keeps user tags as spans in the text
 * box. onCreate leaves at once when feeds are unavailable for the account. Otherwise it reads the
 * extras, wires the tag-aware box, rebuilds its text with tag spans and the cursor at the end, and
 * titles the toolbar from the "activity" extra. The Done action returns RESULT_OK with the edited
 * JSON and the original position, or shows a toast and stays when the text is blank or unchanged.
 * Back leaves directly only when the text equals the original; otherwise it hides the keyboard and
 * shows a discard dialog.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.tagview.TaggableEditText;
import mobi.calrono.app.feeds.tagview.TaggedUserSpan;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedCommentEditActivity extends FeedBaseActivity {

    TaggableEditText commentBox;
    int position;
    String activityType;
    private JSONObject commentData;
    private JSONObject accountData;
    private RelativeLayout parentLayout;

    private void applyTagSpans() {
        // Replace each tagged range with the tag's name
        StringBuilder elementName = new StringBuilder(commentData.optString("comment"));
        SpannableString spannableString = new SpannableString(elementName);

        if (commentData.optJSONArray("tags") != null) {
            JSONArray oldTags = AppHelper.parseJsonArray(commentData.optJSONArray("tags").toString());

            //Update the string first
            int tagIndex = 0;
            int offset = 0;
            for (; tagIndex < oldTags.length(); tagIndex++) {
                JSONObject tagObj = oldTags.optJSONObject(tagIndex);
                int startIndex = tagObj.optInt("start") + offset;
                int endIndex = tagObj.optInt("end") + offset;

                // Tags must be in ascending start order and lie inside the text, or substring
                // throws StringIndexOutOfBoundsException.
                String nameToBeReplace = elementName.substring(startIndex, endIndex);
                String newName = tagObj.optString("name");
                elementName.replace(startIndex, endIndex, newName);

                int newEndIndex = endIndex + (newName.length() - nameToBeReplace.length());
                AppHelper.putJsonValue(tagObj, "start", startIndex);
                AppHelper.putJsonValue(tagObj, "end", newEndIndex);
                offset += newName.length() - nameToBeReplace.length();
            }

            //Then add tag span
            spannableString = new SpannableString(elementName);
            // The bound comes from commentData's tags, but entries are read from oldTags, whose
            // positions were updated above; both have the same length.
            for (tagIndex = 0; tagIndex < commentData.optJSONArray("tags").length(); tagIndex++) {
                TaggedUserSpan objSpan = new TaggedUserSpan(getApplicationContext());
                JSONObject tag = oldTags.optJSONObject(tagIndex);

                //create member for the span
                JSONObject memberInfo = new JSONObject();
                AppHelper.putJsonValue(memberInfo, "_id", tag.optString("_id"));
                AppHelper.putJsonValue(memberInfo, "name", tag.optString("name"));
                AppHelper.putJsonValue(memberInfo, "gender", tag.optString("gender"));
                AppHelper.putJsonValue(memberInfo, "profile_pic_thumbnail", tag.optString("link"));
                objSpan.setUser(new GroupMember(memberInfo));

                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a name outside the tag
                // span.
                spannableString.setSpan(objSpan, tag.optInt("start"), tag.optInt("end"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        commentBox.setText(spannableString);
    }

    private void readIntentExtras() {
        activityType = getIntent().getStringExtra("activity");
        commentData = AppHelper.parseJsonObject(getIntent().getStringExtra("data"));
        accountData = AppHelper.buildAccountPayload(getApplicationContext(), getIntent().getStringExtra("accountId"));
        position = getIntent().getIntExtra("position", 0);
    }

    /**
     * Returns null after a toast when the text is blank or whitespace only, or when both the text
     * and the tag ids are unchanged. Otherwise it writes the new text into commentData, sets or
     * removes its tags, and puts the whole commentData string in the "data" extra.
     */
    private Intent buildResultIntent() {
        if (commentBox.getText().toString().trim().length() > 0) {
            Intent resultIntent = new Intent();

            //check tag for changes
            JSONArray currentTags = FeedUtils.getTaggedUsersJson(commentBox);

            if (commentBox.getText().toString().equals(commentData.optString("comment")) && tagsUnchanged(currentTags)) {
                Toast.makeText(getApplicationContext(), R.string.comment_not_changed, Toast.LENGTH_LONG).show();
                return null;
            }

            //update user tag
            AppHelper.putJsonValue(commentData, "comment", commentBox.getText().toString());
            // An empty tag list removes the key, so the result never carries an empty tags array.
            if (currentTags != null && currentTags.length() != 0) {
                AppHelper.putJsonValue(commentData, "tags", currentTags);
            } else {
                commentData.remove("tags");
            }
            resultIntent.putExtra("data", commentData.toString());
            return resultIntent;
        } else {
            Toast.makeText(getApplicationContext(), R.string.empty_comment, Toast.LENGTH_LONG).show();
            return null;
        }
    }

    private void setupTagging() {
        commentBox.setFeedInfo(accountData.optString("accountId"), accountData.optString("userId"));
        commentBox.setupSuggestions(null, parentLayout);
    }

    /**
     * Spans are applied first because the replaced names change the length the cursor is moved to.
     */
    private void placeCursorAtEnd() {
        applyTagSpans();
        commentBox.setSelection(commentBox.getText().length());
    }

    /**
     * Position is echoed back so that the caller can patch the right list item.
     */
    final void submitResult() {
        Intent resultIntent = this.buildResultIntent();
        if (resultIntent != null) {
            resultIntent.putExtra("position", position);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the comment text is compared, so a change to tags alone still leaves without
        // asking.
        if (commentData.optString("comment").equals(commentBox.getText().toString())) {
            super.onBackPressed();
        } else {
            hideKeyboard(commentBox);
            FeedUtils.showDiscardDialog(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so no layout is inflated when the screen quits at once.
        if (FeedFileUtils.isFeedsUnavailable(getApplicationContext(), this.getAccountId())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_feed_comment_edit);
        toolbar = findViewById(R.id.tool_bar);

        this.readIntentExtras();
        commentBox = findViewById(R.id.commentBox);
        parentLayout = findViewById(R.id.pieChart_parentLayout);

        this.setupTagging();
        this.placeCursorAtEnd();

        // "comment" maps to edit_comment, "group" to edit_name, and anything else to "Edit"; the
        // "activity" extra must not be null here.
        String title = activityType.equals("comment") ? getString(R.string.edit_comment) :
                activityType.equals("group") ? getString(R.string.edit_name) : "Edit";

        setupToolbar(title, new BackClickListener(this));
        setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.filter_page_menu, menu);

        TextView textView = (TextView) menu.findItem(R.id.action_done).getActionView().findViewById(R.id.menuItemText);
        textView.setText(getString(R.string.done));
        textView.setTextColor(imageLoader.textColor);
        // The Done item's custom text view submits through SendCommentListener.
        textView.setOnClickListener(new SendCommentListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Compares tag ids in order only; names and positions are ignored. Old [A, B] against current
     * [B, A] counts as changed. With no old tags, the result depends only on whether currentTags
     * is empty.
     */
    private boolean tagsUnchanged(JSONArray currentTags) {
        //check for updated tags
        JSONArray oldTags = commentData.optJSONArray("tags");

        if (oldTags == null && currentTags.length() > 0) return false;
        if (oldTags == null && currentTags.length() == 0) return true;

        if (oldTags.length() != currentTags.length()) return false;

        for (int tagIndex = 0; tagIndex < oldTags.length(); tagIndex++) {
            if (!currentTags.optJSONObject(tagIndex).optString("_id").equals(oldTags.optJSONObject(tagIndex).optString("_id")))
                return false;
        }

        return true;
    }
}
