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
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Log.v("test",i+"  "+i1+"  "+i2);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Clearing the handler on each keystroke debounces the search: only text left unchanged
        // for 400 ms is submitted. This removes every pending message on that handler, not just
        // the search.
        activity.mHandler.removeCallbacksAndMessages(null);
        activity.mHandler.postDelayed(searchRunnable, 400);

        if(activity.searchField.getText().toString().trim().length()>0){
            activity.searchClose.setVisibility(View.VISIBLE);
        }else{
            activity.searchClose.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
