/*
 * Shows a task's attachments as a horizontal list, with an add button that starts a file upload
 * through the host activity; bind hides the list when there are no attachments and hides the add
 * button when editing is not allowed.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.AttachmentsAdapter;

public class AttachmentsViewHolder extends BaseDetailHolder {
    private TextView titleLabel;
    private RecyclerView attachmentsList;
    private ImageView addButton;
    private AttachmentsAdapter attachmentsAdapter;

    public AttachmentsViewHolder(TaskDetailActivity taskDetailActivity, View itemView) {
        super(itemView, taskDetailActivity);
        // addButton and attachmentsList are assigned only in bindViews, so they must be bound
        // during the super call; the adapter is built once per holder from the task's project id
        // and task id, so activity.task must already be loaded.
        addButton.setOnClickListener(v -> activity.launchFileUpload());
        attachmentsAdapter = new AttachmentsAdapter(activity, true, activity.task.getProjectId(), activity.taskId);
        attachmentsList.setAdapter(attachmentsAdapter);
    }
    void setAddButtonVisible(boolean canEdit) {
        if (!canEdit) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void applyTheme() {
        titleLabel.setTypeface(activity.theme.settings.getMedium());
        titleLabel.setTextColor(activity.theme.primaryColor);
    }

    @Override
    void bind(DetailItem detailsItem, boolean canEdit) {
        setAddButtonVisible(canEdit);
        // A null or empty value hides the list; otherwise the same adapter receives the new list,
        // so a non-null value must be an ArrayList.
        if (detailsItem.getValue() != null && ((ArrayList) detailsItem.getValue()).size() > 0) {
            ArrayList attachments = (ArrayList) detailsItem.getValue();
            attachmentsList.setVisibility(View.VISIBLE);
            attachmentsAdapter.setAttachments(attachments);
        } else {
            attachmentsList.setVisibility(View.GONE);
        }
    }
    @Override
    void bindViews(View itemView) {
        titleLabel = itemView.findViewById(R.id.attachmentsLbl);
        attachmentsList = itemView.findViewById(R.id.attachmentsList);
        // Horizontal and not reversed, so the first attachment sits at the start edge.
        attachmentsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        addButton = itemView.findViewById(R.id.addAttachments);
        titleLabel.setText(R.string.attachments);
    }

    @Override
    void bindDataBinding(ViewDataBinding binding) {}

}
