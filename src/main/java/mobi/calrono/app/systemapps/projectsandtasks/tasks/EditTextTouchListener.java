/*
 * On finger lift, performs the view's click, then focuses the holder's title input and shows its
 * cursor; returning false lets the touched view still handle the event itself.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.view.MotionEvent;
import android.view.View;

class EditTextTouchListener implements View.OnTouchListener {
    final SubtaskHolder holder;

    EditTextTouchListener(SubtaskHolder subtaskHolder) {
        holder = subtaskHolder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
            holder.titleInput.requestFocus();
            holder.titleInput.setCursorVisible(true);
        }
        return false;
    }
}
