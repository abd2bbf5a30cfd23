// Stand-in for android-image-cropper's CropImage (the library is not served): builds the intent for
// the CropImageActivity stand-in and reads its result back. The activity picks an image when none is
// given and crops the largest centred area of the requested aspect ratio (the whole image when no
// ratio is set); guidelines and the crop shape only affect the on-screen frame of the real library,
// so they are kept but change nothing here.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {
    /**
     * Unlike the library, there is no public CROP_IMAGE_ACTIVITY_REQUEST_CODE, and
     * PICK_IMAGE_CHOOSER_REQUEST_CODE is package-private.
     */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;

    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    static final String OPTION_ASPECT_X = "aspectRatioX";
    static final String OPTION_ASPECT_Y = "aspectRatioY";
    static final String OPTION_FIX_ASPECT = "fixAspectRatio";
    static final String OPTION_OUTPUT_URI = "outputUri";
    static final String OPTION_GUIDELINES = "guidelines";
    static final String OPTION_CROP_SHAPE = "cropShape";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    /**
     * Unlike the library's builder, this one has no start(Activity) or start(Context, Fragment),
     * so callers launch getIntent themselves.
     */
    public static final class ActivityBuilder {
        private final Uri mSource;
        private final Bundle mOptions = new Bundle();

        private ActivityBuilder(Uri source) {
            mSource = source;
            mOptions.putInt(OPTION_ASPECT_X, 1);
            mOptions.putInt(OPTION_ASPECT_Y, 1);
            mOptions.putBoolean(OPTION_FIX_ASPECT, false);
            mOptions.putString(OPTION_GUIDELINES, CropImageView.Guidelines.ON_TOUCH.name());
            mOptions.putString(OPTION_CROP_SHAPE, CropImageView.CropShape.RECTANGLE.name());
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, mSource);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, new Bundle(mOptions));
            return intent;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            mOptions.putString(OPTION_GUIDELINES, guidelines.name());
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            mOptions.putString(OPTION_CROP_SHAPE, cropShape.name());
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            mOptions.putBoolean(OPTION_FIX_ASPECT, fixAspectRatio);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            if (aspectRatioX <= 0 || aspectRatioY <= 0) {
                throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
            }
            mOptions.putInt(OPTION_ASPECT_X, aspectRatioX);
            mOptions.putInt(OPTION_ASPECT_Y, aspectRatioY);
            mOptions.putBoolean(OPTION_FIX_ASPECT, true);
            return this;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            mOptions.putParcelable(OPTION_OUTPUT_URI, outputUri);
            return this;
        }
    }

    /**
     * Unlike the library's result, this one has no isSuccessful, getOriginalUri, crop rectangle or
     * rotation getters.
     */
    public static final class ActivityResult implements Parcelable {
        private final Uri mOriginalUri;
        private final Uri mUri;
        private final Exception mError;

        ActivityResult(Uri originalUri, Uri uri, Exception error) {
            mOriginalUri = originalUri;
            mUri = uri;
            mError = error;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mOriginalUri, flags);
            dest.writeParcelable(mUri, flags);
            dest.writeSerializable(mError);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                Uri original = in.readParcelable(Uri.class.getClassLoader());
                Uri uri = in.readParcelable(Uri.class.getClassLoader());
                return new ActivityResult(original, uri, (Exception) in.readSerializable());
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
