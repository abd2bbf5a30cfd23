/*
 * Shows a header for a linked page: a text row for each of the linked page's "text" fields, plus
 * an image picker for its "media" field. The values live in a nested object in the activity's
 * current node, keyed by the page field's "_id". bindData creates that object before anything
 * reads it. The first bindData loads the linked page's fields and builds the rows once; later
 * binds only reload the image and redistribute error messages. initViews must run before bindData
 * because it sets hostActivity and finds the container views.
 */
package mobi.calrono.appsv2.fieldviews;

import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkedPageField extends FieldViewHolder {
    /**
     * Stays null until the first bind loads the linked page's fields; bindData uses that null to
     * decide whether to build the rows.
     */
    JSONArray linkedPages;

    /**
     * Maps each text sub-field's "_id" to its inflated row; refreshErrors finds the rows through
     * this map.
     */
    HashMap<String, View> fieldViews = new HashMap<>();
    FormFragment formFragment;
    AppActivity hostActivity;
    LinearLayout holder;
    CircularImageView logo;
    RelativeLayout imagePicker;
    View line;
    /**
     * The page field last bound; createItemView reads its "_id" to locate the nested value object.
     */
    JSONObject pageData;
    /**
     * Set only when the linked page has a media field, so later binds can find the image array
     * again.
     */
    private String mediaFieldId;

    public LinkedPageField(View v) {
        super(v);
    }

    /**
     * Requires pageData to be set and the nested object for pageData's "_id" to exist, which
     * bindData guarantees before calling this.
     */
    private View createItemView(JSONObject item) {
        View v = hostActivity.getLayoutInflater().inflate(R.layout.app_header_item, null, false);
        EditText editText = (EditText) v.findViewById(R.id.editText);

        editText.setHintTextColor(hostActivity.theme.hintTextColor);
        editText.setTextColor(hostActivity.theme.headerTextColor);
        editText.setTypeface(hostActivity.theme.typefaces.getRegular());
        // Apply the themed cursor drawable through the hidden TextView field
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            // Any failure here is ignored and the field keeps its default cursor.
            f.set(editText, hostActivity.theme.cursorDrawable);
        } catch (Exception e) {
        }
        ImageView clearButton = (ImageView) v.findViewById(R.id.clearButton);

        editText.setHint(item.optString("lbl"));
        // Prefills the field from the nested object; a missing sub-field value gives "".
        editText.setText(hostActivity.peekNode().optJSONObject(pageData.optString("_id")).optString(item.optString("_id")));
        // The watcher is told the sub-field's "_id" along with the input and its clear button.
        TextWatcher textChangeListener = createTextWatcher(clearButton, editText, item.optString("_id"));
        editText.addTextChangedListener(textChangeListener);

        configureInput(item, editText);
        // This runs after configureInput. A plain text field, neither url, phone, email nor number,
        // gets sentence capitals in place of the type configureInput chose.
        if (!item.optBoolean("url") && !item.optBoolean("phone") && !item.optBoolean("email") && !item.optBoolean("number")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    | (item.optBoolean("multiline") ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0));
        }

        clearButton.setOnClickListener(createClearListener(editText));
        // A second field with the same "_id" replaces the earlier entry in fieldViews.
        fieldViews.put(item.optString("_id"), v);
        return v;
    }

    @Override
    public void initViews(FormFragment f) {
        formFragment = f;

        hostActivity = (AppActivity) formFragment.getActivity();
        holder = (LinearLayout) rootView.findViewById(R.id.holder);
        logo = (CircularImageView) rootView.findViewById(R.id.logo);
        imagePicker = (RelativeLayout) rootView.findViewById(R.id.imagePicker);
        line = rootView.findViewById(R.id.line);
        // Tapping the logo hands this holder and the fragment to a storage permission listener.
        logo.setOnClickListener(new StoragePermissionListener(this, f));
        rootView.setBackgroundColor(hostActivity.theme.headerBackgroundColor);
        line.setBackgroundColor(hostActivity.theme.dividerColor);
        TextView addPhoto = (TextView) rootView.findViewById(R.id.addPhoto);
        addPhoto.setTextColor(hostActivity.theme.headerTextColor);
    }

    /**
     * Hides every registered error view first. It then passes each linked field that has a view
     * its message.
     */
    public void refreshErrors() {
        // Does nothing before the first bind has loaded linkedPages.
        if (linkedPages != null) {
            for (String key : fieldViews.keySet()) {
                View currItem = fieldViews.get(key);
                TextView errorView = (TextView) currItem.findViewById(R.id.errorMsg);
                errorView.setVisibility(View.GONE);
            }
            for (int i = 0; i < linkedPages.length(); i++) {
                JSONObject subField = linkedPages.optJSONObject(i);
                View currItem = fieldViews.get(subField.optString("_id"));
                // Linked fields that are not text have no row and are skipped.
                if (currItem != null) {
                    AutoHideTextView errorView = (AutoHideTextView) currItem.findViewById(R.id.errorMsg);
                    // Error text is trimmed before display.
                    errorView.setText(linkedPages.optJSONObject(i).optString("errorMessage").trim());
                }
            }
        }
    }

    @Override
    public void bindData(JSONObject item, int position) {
        pageData = item;

        // Creates the empty nested object on first use, so the code below can write sub-field
        // values into it.
        if (!hostActivity.peekNode().has(item.optString("_id")))
            AppHelper.putJsonValue(hostActivity.peekNode(), item.optString("_id"), new JSONObject());
        // Rows are built only once per holder, so rebinding does not add duplicate views to
        // holder.
        if (linkedPages == null) {
            linkedPages = hostActivity.getPageFields(item.optString("linked_page"));
            if (linkedPages != null) {
                for (int i = 0; i < linkedPages.length(); i++) {
                    JSONObject currItem = linkedPages.optJSONObject(i);
                    // Only "text" and "media" types are handled; other field types are ignored.
                    if (currItem.optString("type").equals("text")) {
                        View fieldView = createItemView(currItem);
                        holder.addView(fieldView);
                    } else if (currItem.optString("type").equals("media")) {
                        imagePicker.setVisibility(View.VISIBLE);
                        // Records the media field's id. The else branch below uses mediaFieldId to
                        // find the image array again.
                        formFragment.title = currItem.optString("_id");
                        mediaFieldId = currItem.optString("_id");
                        formFragment.currentId = pageData.optString("_id");
                        // A missing image array is created holding one empty image entry, so index
                        // 0 exists for the checks below.
                        if (hostActivity.peekNode().optJSONObject(item.optString("_id")).optJSONArray(currItem.optString("_id")) == null) {
                            AppHelper.putJsonValue(hostActivity.peekNode().optJSONObject(item.optString("_id")), currItem.optString("_id"), new JSONArray());
                            hostActivity.peekNode().optJSONObject(item.optString("_id")).optJSONArray(currItem.optString("_id")).put(formFragment.createImageEntry(""));
                        }
                        if (hostActivity.peekNode().optJSONObject(item.optString("_id")).optJSONArray(currItem.optString("_id")).length() > 0) {
                            // The white circle background is applied only when the first image has
                            // a non-empty filepath; the image loader is still called either way.
                            if (!hostActivity.peekNode().optJSONObject(item.optString("_id")).optJSONArray(currItem.optString("_id")).optJSONObject(0).optString("filepath").equals(""))
                                imagePicker.setBackgroundResource(R.drawable.white_circle);
                            ImageLoader.loadMediumImage(hostActivity.peekNode().optJSONObject(item.optString("_id")).optJSONArray(currItem.optString("_id")).optJSONObject(0).optString("filepath"), logo);
                        }
                    }
                }
                // Snapshots the current node into formJson as a parsed copy, including the objects
                // created above.
                formFragment.formJson = AppHelper.parseJsonObject(hostActivity.peekNode().toString());
            }
        } else {
            // With no media field, mediaFieldId is null and the image step is skipped.
            JSONArray images = mediaFieldId == null ? null : hostActivity.peekNode().optJSONObject(item.optString("_id")).optJSONArray(mediaFieldId);
            if (images != null && images.length() > 0) {
                if (!images.optJSONObject(0).optString("filepath").equals(""))
                    imagePicker.setBackgroundResource(R.drawable.white_circle);
                ImageLoader.loadMediumImage(images.optJSONObject(0).optString("filepath"), logo);
            }
            // Errors are redistributed only on later binds, not on the first one.
            refreshErrors();
        }
    }

    public View.OnClickListener createClearListener(EditText input) {
        return new ClearTextListener(this, input);
    }

    /**
     * Each check that matches overwrites the input type set before it, so the last match wins.
     * Checks run in the order phone, email, number, url. For example, a field flagged both phone
     * and url ends with the URI type. multiline changes only the line count, the gravity and the
     * IME options. A number field gets the decimal flag when "minPrecision" or "maxPrecision" is
     * present.
     */
    public void configureInput(JSONObject j, EditText input) {
        input.setMinLines(0);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        if (j.optBoolean("phone")) {
            input.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        if (j.optBoolean("multiline")) {
            input.setSingleLine(false);
            input.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            input.setGravity(Gravity.TOP);
            input.setMinLines(3);
        }

        if (j.optBoolean("email")) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        if (j.optBoolean("number")) {
            if (j.has("minPrecision") || j.has("maxPrecision")) {
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        if (j.optBoolean("url")) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        }
    }

    /**
     * Ties the watcher to the sub-field's "_id", so typed text can be stored under that key.
     */
    public TextWatcher createTextWatcher(ImageView clearButton, EditText input, String itemId) {
        return new SubFieldTextWatcher(this, itemId, input, clearButton);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onView(FormFieldProcessor processor, JSONArray items, JSONObject childData, String refreshCaller, JSONObject d) {
    }

    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray deletedValueMap, JSONObject childData, String refreshCaller, JSONObject autoUpdatedObject) {

    }

    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray modifiedValueMap, JSONObject childData, String refreshCaller, JSONObject d) {

    }
}
