/*
 * Exposes the nine views of one attachment detail page as final fields: a zoomable image, a
 * document panel with type icon, loader and download button, and a tag list, all inside a
 * swipe-back container. Subclasses hand in the views through the protected constructor, and the
 * inflate methods build the layout and return the matching binding.
 */
package mobi.calrono.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.base.SwipeBackLayout;
import mobi.calrono.app.feeds.TouchImageView;
import mobi.calrono.app.svasa.R;

public abstract class AttachmentDetailItemBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout docLayout;

    @NonNull
    public final ImageView docTypeIcon;

    @NonNull
    public final ImageView downloadButton;

    @NonNull
    public final TouchImageView imageGallery;

    @NonNull
    public final ProgressBar loader;

    @NonNull
    public final SwipeBackLayout swipeBack;

    @NonNull
    public final TextView tagsLabel;

    @NonNull
    public final RecyclerView tagsList;

    @NonNull
    public final TextView typeLabel;

    /**
     * Each argument is stored unchanged in the field of the same name; this parameter order is
     * what the concrete binding's casts from its bindings array must follow.
     */
    protected AttachmentDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout docLayout, ImageView docTypeIcon, ImageView downloadButton, TouchImageView imageGallery
        , ProgressBar loader, SwipeBackLayout swipeBack, TextView tagsLabel, RecyclerView tagsList
        , TextView typeLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.docLayout = docLayout;
        this.docTypeIcon = docTypeIcon;
        this.downloadButton = downloadButton;
        this.imageGallery = imageGallery;
        this.loader = loader;
        this.swipeBack = swipeBack;
        this.tagsLabel = tagsLabel;
        this.tagsList = tagsList;
        this.typeLabel = typeLabel;
    }
    @NonNull
    public static AttachmentDetailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AttachmentDetailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and adds it to root when attachToRoot is true; with
        // a null root the returned tree is detached and its root layout params are not resolved
        // against a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pntattachment_detail_item, root, attachToRoot, component);
    }
}
