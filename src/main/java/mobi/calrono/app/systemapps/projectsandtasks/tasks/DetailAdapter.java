/*
 * Feeds the task detail screen: each DetailItem's type string is mapped to a view type, which
 * picks the holder and layout to inflate, and every bind passes the adapter's edit mode. Checklist
 * entries are inserted into and removed from the shared item list at an offset of four rows, with
 * addedItemCount tracking how many were inserted so positions past the first four can be shifted
 * when edit access is missing.
 */
package mobi.calrono.app.systemapps.projectsandtasks.tasks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import mobi.calrono.app.databinding.ProjectsActivityBinding;
import mobi.calrono.app.databinding.TaskDetailDescriptionItemBinding;
import mobi.calrono.app.svasa.R;

public class DetailAdapter extends RecyclerView.Adapter<BaseDetailHolder> {

    /**
     * The same list the caller passes in or via setItems; insertItem and removeItem change it in
     * place.
     */
    private List<DetailItem> items;
    private TaskDetailActivity activity;
    /**
     * Raised by insertItem and lowered by removeItem; getItem and adjustPosition add it to
     * positions after the fourth.
     */
    private int addedItemCount = 0; // the number of items added i.e checklist items
    private int headerCount = 0;
    /**
     * Read on every bind, so a change shows only after a rebind; see enableEditMode and
     * disableEditMode.
     */
    public boolean editMode;


    DetailAdapter(TaskDetailActivity activity, List<DetailItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(BaseDetailHolder holder, int position) {
        holder.bind(items.get(position), editMode);
    }

    int getAddedItemCount() {
        return addedItemCount;
    }

    public List<DetailItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null type would make the switch throw a NullPointerException.
        String type = items.get(position).getType();
        // Numbers must match the cases in onCreateViewHolder; "due_date" gives 1 and a
        // DueDateHolder, and any unknown type falls to 7, the users row.
        switch (type) {
            case "description":
                return 0;
            case "priority":
            case "project":
            case "due_date":
                return 1;
            case "checkList":
                return 2;
            case "checkListItem":
                return 3;
            case "activity":
                return 4;
            case "tags":
                return 5;
            case "attachments":
                return 6;
            default:
                return 7;
        }
    }

    public void setItems(List<DetailItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Without edit access positions above 3 are shifted by the inserted count: position 5 with 2
     * inserted items reads index 7.
     */
    DetailItem getItem(int position, boolean hasEditAccess) {
        if (position > 3 && !hasEditAccess)
            return items.get(position + getAddedItemCount());
        else {
            return items.get(position);
        }
    }

    @Override
    public BaseDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BaseDetailHolder holder;
        // inflates the layout for the view type
        switch (viewType) {
            case 0:
                // Inflated with attachToRoot false because RecyclerView attaches the row itself;
                // types 0 and 4 use generated bindings, the rest plain layouts.
                TaskDetailDescriptionItemBinding descriptionItemBinding = TaskDetailDescriptionItemBinding.inflate(inflater, parent, false);
                holder = new DescriptionHolder(activity, descriptionItemBinding);
                break;
            case 1:
                View dueDateView = inflater.inflate(R.layout.task_detail_due_date_item, parent, false);
                holder = new DueDateHolder(activity, dueDateView);
                break;
            case 2:
                View subTaskView = inflater.inflate(R.layout.task_detail_subtask_item, parent, false);
                holder = new ChecklistViewHolder(activity, subTaskView);
                break;
            case 3:
                View detailView = inflater.inflate(R.layout.multi_select_editable_list_item, parent, false);
                holder = new SubtaskHolder(activity, detailView);
                break;
            case 4:
                ProjectsActivityBinding binding = ProjectsActivityBinding.inflate(inflater, parent, false);
                holder = new ActivitiesViewHolder(activity, binding);
                break;
            case 5:
                View tagsView = inflater.inflate(R.layout.task_detail_tags_item, parent, false);
                holder = new TaskTagsSection(activity, tagsView);
                break;
            case 6:
                View attachmentsView = inflater.inflate(R.layout.task_detail_attachments_item, parent, false);
                holder = new AttachmentsViewHolder(activity, attachmentsView);
                break;
            default:
                View usersView = inflater.inflate(R.layout.task_detail_users_item, parent, false);
                holder = new UsersHolder(activity, usersView);
                break;
        }
        return holder;
    }

    // method to adjust position of a view, useful because some views are dynamic and position
    // can change dynamically i.e checklist items
    int adjustPosition(int i, boolean editMode) {
        int actualPosition;
        // Same shift as getItem: i = 4 in view mode with 3 inserted items gives 7, while in edit
        // mode 4 stays 4.
        if (i > 3 && !editMode) {
            actualPosition = i + getAddedItemCount();
        } else {
            actualPosition = i;
        }
        return actualPosition;
    }

    void updateItem(int position, Map<String, Object> data) {
        // Checklist positions are counted from index 4, after the first four rows; position 0 is
        // index 4.
        int index = position + 4;
        // Passing true skips the shift, so the index is used as is.
        getItem(index, true).setValue(data);
        notifyItemChanged(index);
    }

    void insertItem(int position, Map<String, Object> data) {
        int index = position + 4;
        DetailItem item = new DetailItem();
        item.setValue(data);
        item.setType("checkListItem");
        // Inserted items are typed checkListItem so getItemViewType makes them SubtaskHolder rows.
        items.add(index, item);
        addedItemCount++;
        notifyItemInserted(index);
    }

    void removeItem(int position) {
        int index = position + 4;
        // An index outside the list throws IndexOutOfBoundsException before the count or the view
        // is changed.
        items.remove(index);
        addedItemCount--;
        notifyItemRemoved(index);
    }

    public void enableEditMode(boolean notify) {
        // With notify false the mode changes without rebinding visible rows.
        editMode = true;
        if (notify)
            notifyDataSetChanged();
    }

    void disableEditMode(boolean notify) {
        editMode = false;
        if (notify)
            notifyDataSetChanged();
    }
}
