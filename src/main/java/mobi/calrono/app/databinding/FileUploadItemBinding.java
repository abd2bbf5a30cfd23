/*
 * Holds the views of one file upload row (icon, thumbnail, progress bar, cancel button, name and
 * container) for a subclass to fill through the protected constructor. The inflate methods always
 * create the row detached, with no parent.
 */
package mobi.calrono.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mobi.calrono.app.svasa.R;

public abstract class FileUploadItemBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ProgressBar uploadProgress;

  protected FileUploadItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fileIcon, ImageView thumbnail, ProgressBar uploadProgress, ImageView cancelButton,
      ConstraintLayout container, TextView fileName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileIcon = fileIcon;
    this.thumbnail = thumbnail;
    this.uploadProgress = uploadProgress;
    this.cancelButton = cancelButton;
    this.container = container;
    this.fileName = fileName;
  }

  @NonNull
  public static FileUploadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FileUploadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the caller must add the returned root view to a container
    // itself, and the layout's root layout params are not resolved against any parent at inflate
    // time.
    return ViewDataBinding.inflateInternal(inflater, R.layout.pnt_file_upload_item, null, false, component);
  }
}
