/*
 * Drives a tag search box. Each keystroke filters the form's tags by the trimmed text. After the
 * edit, a companion label is rewritten as a "create new" prompt that quotes what was typed.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

class NewItemTextWatcher implements TextWatcher {
    final ProjectTaskForm searchDialog;
    final TextView searchView;

    NewItemTextWatcher(ProjectTaskForm searchDialog, TextView searchView) {
        this.searchDialog = searchDialog;
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means leading or trailing spaces never change the filter result.
        searchDialog.tagsAdapter.filterTags(s.toString().trim(), searchDialog.tags);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        if (!s.trim().equals("")) {
            // For input ab the label reads "ab" plus a space and the createNew string; the span
            // from 1 to length minus 1 covers indexes 1 to 3, so only ab is bold and both quote
            // marks stay plain.
            SpannableStringBuilder builder = new SpannableStringBuilder(("\"" + s + "\""));
            builder.setSpan(new StyleSpan(Typeface.BOLD), 1,  builder.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
            builder.append(searchDialog.activity.getString(R.string.createNew));
            searchView.setText(builder);
        } else {
            // Blank or whitespace-only input shows the bare prompt with no quoted text.
            searchView.setText(R.string.createNew);
        }
    }
}
