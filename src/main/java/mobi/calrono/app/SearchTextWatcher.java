/*
 * Debounces typing in WorkflowAssignActivity's search field. Each change clears the activity's
 * mHandler and posts the search runnable 400 ms later, so a search runs only after typing stops
 * for that long. It also shows the clear icon while the trimmed text is non-empty.
 */
package mobi.calrono.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

class SearchTextWatcher implements TextWatcher{
    final WorkflowAssignActivity activity;
    Runnable searchRunnable;
    SearchTextWatcher(WorkflowAssignActivity activity){
        this.activity = activity;
        this.searchRunnable = new NameSubmitRunnable(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Log.v("test",start+"  "+count+"  "+after);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // removeCallbacksAndMessages(null) drops everything queued on mHandler, not just the
        // search. Typing "abc" quickly posts three times, and only the last post fires.
        activity.mHandler.removeCallbacksAndMessages(null);
        activity.mHandler.postDelayed(searchRunnable, 400);

        if(activity.searchField.getText().toString().trim().length()>0){
            activity.searchClose.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the icon's space, so the field does not shift when the icon hides.
            activity.searchClose.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
