/*
 * Holds the views of the attachments screen as public final fields, so callers reach them
 * directly. These include two RecyclerViews for attachments and tags, three Group fields, and
 * camera, gallery, docs and edit-tags controls, each present both as an ImageView and as a Button.
 * A subclass finds the views and passes them in through the single constructor. That constructor
 * also forwards the binding component, root and local field count to ViewDataBinding.
 */
package mobi.calrono.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AttachmentsBinding extends ViewDataBinding {

    /**
     * Each field is set once in the constructor and never reassigned, so it names the same view
     * for the life of the binding.
     */
    public final Group actionButtonsGroup;
    public final View bottomDivider;
    public final ImageView editTagsImage;
    public final Button editTagsInEmptyButton;
    public final Group emptyScreenButtonsGroup;
    /**
     * Typed as plain View rather than ImageView, so any view class can fill this slot; the
     * matching constructor parameter is named emptyScreenImg.
     */
    public final View emptyScreenImage;
    public final TextView emptyTextSubTitle;
    public final TextView emptyTextTitle;
    public final LinearLayout layout;
    public final ImageView openCameraImage;
    public final Button openCameraInEmptyButton;
    public final ImageView openDocsImage;
    public final Button openDocsInEmptyButton;
    public final ImageView openGalleryImage;
    public final Button openGalleryInEmptyButton;
    public final RecyclerView rvAttachmentList;
    public final RecyclerView rvTagsList;
    public final Group tagsGroup;
    public final View toolBar;
    public final View topDivider;
    /**
     * view6 and view7 are untyped View slots, filled from layout ids of the same names.
     */
    public final View view6;
    public final View view7;
    /**
     * A subclass must pass views in exactly this parameter order. Several neighbours share a type
     * (ImageView, Button, View), so a swap would still compile but put a view in the wrong field.
     */
    protected AttachmentsBinding(Object _bindingComponent, View _root,
                                 int _localFieldCount, Group actionButtonsGroup, View bottomDivider, ImageView editTagsImage, Button editTagsInEmptyButton, Group emptyScreenButtonsGroup, View emptyScreenImg, TextView emptyTextSubTitle, TextView emptyTextTitle, LinearLayout layout, ImageView openCameraImage, Button openCameraInEmptyButton, ImageView openDocsImage, Button openDocsInEmptyButton, ImageView openGalleryImage, Button openGalleryInEmptyButton, RecyclerView rvAttachmentList, RecyclerView rvTagsList, Group tagsGroup, View toolBar, View topDivider, View view6, View view7) {
        // Forwards the local field count so the base can size its table of observed fields; the
        // shown subclass observes nothing and passes 0.
        super(_bindingComponent, _root, _localFieldCount);

        this.actionButtonsGroup = actionButtonsGroup;
        this.bottomDivider = bottomDivider;
        this.editTagsImage = editTagsImage;
        this.editTagsInEmptyButton = editTagsInEmptyButton;
        this.emptyScreenButtonsGroup = emptyScreenButtonsGroup;
        this.emptyScreenImage = emptyScreenImg;
        this.emptyTextSubTitle = emptyTextSubTitle;
        this.emptyTextTitle = emptyTextTitle;
        this.layout = layout;
        this.openCameraImage = openCameraImage;
        this.openCameraInEmptyButton = openCameraInEmptyButton;
        this.openDocsImage = openDocsImage;
        this.openDocsInEmptyButton = openDocsInEmptyButton;
        this.openGalleryImage = openGalleryImage;
        this.openGalleryInEmptyButton = openGalleryInEmptyButton;
        this.rvAttachmentList = rvAttachmentList;
        this.rvTagsList = rvTagsList;
        this.tagsGroup = tagsGroup;
        this.toolBar = toolBar;
        this.topDivider = topDivider;
        this.view6 = view6;
        this.view7 = view7;
    }
}
