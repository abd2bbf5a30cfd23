/*
 * Typed view holder for the project detail screen, whose description, tag and attachment sections
 * each pair a label, an add button and content, plus a publish button and a scroll view. Beside
 * the view fields it keeps two ActivityModel variables, project and activity, which a subclass
 * stores through the abstract setters and feeds into the layout. Callers inflate through the
 * static methods and then set both variables.
 */
package mobi.calrono.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.ActivityModel;
import mobi.calrono.app.views.AutoHideTextView;

abstract public class ProjectDetailBinding extends ViewDataBinding {
    /**
     * Last value passed to setProject; may be null, since the setter accepts null.
     */
    protected ActivityModel project;

    /**
     * Last value passed to setActivity; kept apart from project so each can be replaced and
     * rebound on its own.
     */
    protected ActivityModel activity;

    @NonNull
    public final ImageView addAttachmentsButton;

    @NonNull
    public final ImageView addDescButton;

    @NonNull
    public final ImageView addTagsButton;

    @NonNull
    public final RelativeLayout attachmentSection;

    @NonNull
    public final TextView attachmentsLabel;

    @NonNull
    public final RecyclerView attachmentsList;

    @NonNull
    public final AutoHideTextView description;

    @NonNull
    public final TextView descriptionLabel;

    @NonNull
    public final RelativeLayout descriptionSection;

    @NonNull
    public final View projectMonitor;

    @NonNull
    public final Button publishButton;

    @NonNull
    public final Button readMoreButton;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout section;

    @NonNull
    public final RelativeLayout tagSection;

    @NonNull
    public final TextView tagsLabel;

    @NonNull
    public final RecyclerView tagsList;

    /**
     * Parameter names use the short layout ids (addAttachments, descriptionLbl, publishBtn) while
     * the fields use longer names; each is copied once into a final field, so the references never
     * change after construction.
     */
    protected ProjectDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView addAttachments, ImageView addDesc, ImageView addTags, RelativeLayout attachmentSection
        , TextView attachmentsLbl, RecyclerView attachmentsList, AutoHideTextView description, TextView descriptionLbl
        , RelativeLayout descriptionSection, View projectMonitor, Button publishBtn, Button readMore, NestedScrollView scrollView
        , LinearLayout section, RelativeLayout tagSection, TextView tagsLbl, RecyclerView tagsList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addAttachmentsButton = addAttachments;
        this.addDescButton = addDesc;
        this.addTagsButton = addTags;
        this.attachmentSection = attachmentSection;
        this.attachmentsLabel = attachmentsLbl;
        this.attachmentsList = attachmentsList;
        this.description = description;
        this.descriptionLabel = descriptionLbl;
        this.descriptionSection = descriptionSection;
        this.projectMonitor = projectMonitor;
        this.publishButton = publishBtn;
        this.readMoreButton = readMore;
        this.scrollView = scrollView;
        this.section = section;
        this.tagSection = tagSection;
        this.tagsLabel = tagsLbl;
        this.tagsList = tagsList;
    }
    @NonNull
    public static ProjectDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component set on DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ProjectDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_project_detail, root, attachToRoot, component);
    }
    /**
     * Implemented by the concrete binding, which stores the model, marks it dirty and schedules a
     * rebind; null is accepted.
     */
    public abstract void setProject(@Nullable ActivityModel Project);
    /**
     * Same contract as setProject, but for the second model, which the concrete binding tracks
     * with its own dirty bit.
     */
    public abstract void setActivity(@Nullable ActivityModel Activity);
}
