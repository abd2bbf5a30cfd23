/*
 * Holds the views of the task creation form for a subclass to supply through the protected
 * constructor. These are a name input, an assigned-user section with circular avatar and name, a
 * date section with icon and text, and a create button inside a bottom section.
 */
package mobi.calrono.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.util.CircularImageView;

abstract public class TaskFormBinding extends ViewDataBinding {
    @NonNull
    public final CircularImageView assignedUserImage;

    @NonNull
    public final ConstraintLayout bottomSection;

    @NonNull
    public final TextView createButton;

    @NonNull
    public final ImageView dateIcon;

    @NonNull
    public final LinearLayout dateSection;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final EditText taskNameInput;

    @NonNull
    public final TextView userNameText;

    @NonNull
    public final LinearLayout userSection;

    /**
     * Each view is taken in this parameter order and kept in a final field, so the references stay
     * fixed for the binding's life.
     */
    protected TaskFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircularImageView assignedUserImage, ConstraintLayout bottomSection, TextView createButton, ImageView dateIcon
        , LinearLayout dateSection, TextView dateText, EditText taskNameInput, TextView userNameText
        , LinearLayout userSection
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.assignedUserImage = assignedUserImage;
        this.bottomSection = bottomSection;
        this.createButton = createButton;
        this.dateIcon = dateIcon;
        this.dateSection = dateSection;
        this.dateText = dateText;
        this.taskNameInput = taskNameInput;
        this.userNameText = userNameText;
        this.userSection = userSection;
    }
}
