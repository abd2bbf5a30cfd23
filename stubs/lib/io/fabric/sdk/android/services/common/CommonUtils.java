// Stand-in for Fabric's CommonUtils (io.fabric.sdk.android.services.common, not served): only
// isRooted(Context), as BaseAccountActivity calls it. It looks for a test-keys build or an su binary.
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isRooted(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        return new File("/system/app/Superuser.apk").exists() || new File("/system/xbin/su").exists();
    }
}
