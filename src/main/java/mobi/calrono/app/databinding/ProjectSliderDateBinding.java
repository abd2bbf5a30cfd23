/*
 * Exposes the single date TextView of the project slider date item and inflates that layout. The
 * three-argument inflate supplies the default binding component. The deprecated four-argument form
 * takes a component explicitly and casts the result of inflateInternal to this type.
 */
package mobi.calrono.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.svasa.R;

public abstract class ProjectSliderDateBinding extends ViewDataBinding {

    public final TextView dateText;

    protected ProjectSliderDateBinding(Object _bindingComponent, View _root,
                                       int _localFieldCount, TextView date) {
        super(_bindingComponent, _root, _localFieldCount);

        // The constructor parameter is named date but is stored as dateText.
        dateText = date;
    }

    public static ProjectSliderDateBinding inflate(LayoutInflater inflater,
                                                   ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProjectSliderDateBinding inflate(LayoutInflater inflater,
                                                   ViewGroup root, boolean attachToRoot, Object component) {
        // The cast relies on the layout resolving to a subclass of this type, such as
        // ProjectSliderDateBindingImpl.
        return (ProjectSliderDateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.project_slider_date_item, root, attachToRoot, component);
    }

}
