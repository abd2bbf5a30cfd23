package mobi.calrono.app.leavemanagement.Fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the note's clear button while the note holds text and hides it when the note is empty.
 */
class NoteTextWatcher implements TextWatcher {
    final ApplyLeaveFragment fragment;

    NoteTextWatcher(ApplyLeaveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.setNoteClearVisible(s.length() > 0);
    }
}
