/*
 * Holds typed references to the five views of one assigned-users list row, so callers reach them
 * without lookups by id. A subclass supplies the views through the protected constructor, and the
 * static inflate methods build the layout and return the concrete binding.
 */
package mobi.calrono.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.svasa.R;

public abstract class AssignedUsersListItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final View background;

    @NonNull
    public final View divider;

    @NonNull
    public final View indicator;

    @NonNull
    public final TextView label;

    /**
     * The parameter order differs from the field order, with divider last here, so a subclass must
     * pass the views in this order.
     */
    protected AssignedUsersListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarImage, View background, View indicator, TextView label, View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.background = background;
        this.indicator = indicator;
        this.label = label;
        this.divider = divider;
    }
    @NonNull
    public static AssignedUsersListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the process-wide default binding component set on DataBindingUtil, so
        // callers that set none need only these three arguments.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AssignedUsersListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.assigned_users_list_item, root, attachToRoot, component);
    }
}
