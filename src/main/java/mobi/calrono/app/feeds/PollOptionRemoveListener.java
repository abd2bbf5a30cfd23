/*
 * Removes one poll option row on click, then refreshes duplicate errors, delete buttons and option
 * hint numbers in NewPollActivity.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import java.util.HashSet;

import mobi.calrono.app.svasa.R;

class PollOptionRemoveListener implements View.OnClickListener{
    final NewPollActivity activity;
    final View itemView;
    final EditText editText;

    PollOptionRemoveListener(NewPollActivity activity, View itemView, EditText editText) {
        this.activity = activity;
        this.itemView = itemView;
        this.editText = editText;
    }



    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Removal needs more than two options; with two or fewer nothing is removed, though the
        // steps below still run.
        if (activity.optionEdits.size() > 2) {
            activity.optionsContainer.removeView(itemView);
            activity.optionEdits.remove(editText);
        }

        HashSet<String> set = new HashSet<>();

        for (int i = 0; i < activity.optionEdits.size(); i++) {
            // Only the first occurrence of each trimmed text has its error cleared; for example,
            // "a", "b", " a" clears the first two and leaves any error on the third.
            if (set.add(activity.optionEdits.get(i).getText().toString().trim())) {
                activity.optionEdits.get(i).setError(null);
            }
        }

        // With exactly two rows left, both delete buttons are hidden.
        if (activity.optionsContainer.getChildCount() == 2) {
            activity.optionsContainer.getChildAt(0).findViewById(R.id.delButton).setVisibility(View.GONE);
            activity.optionsContainer.getChildAt(1).findViewById(R.id.delButton).setVisibility(View.GONE);
        }
        activity.renumberOptionHints();
    }
}
