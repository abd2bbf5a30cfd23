/*
 * A response entry that wraps a list of JSON objects under a type and name. The constructor and
 * the setter reject null arguments through Kotlin's intrinsic checks, which throw instead of
 * storing the value.
 */
package mobi.calrono.app.myday.data.pojo;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.json.JSONObject;

public final class AppShotcutModel extends ResponseModel {
    private List<? extends JSONObject> apps;

    public final List<JSONObject> getApps() {
        return (List<JSONObject>) this.apps;
    }

    public AppShotcutModel(List<? extends JSONObject> apps, String type, String name) {
        // The two-argument superclass constructor stores type as both type and subType.
        super(type, name);
        Intrinsics.checkParameterIsNotNull(apps, "apps");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.apps = apps;
    }

    public final void setApps(List<? extends JSONObject> apps) {
        Intrinsics.checkParameterIsNotNull(apps, "<set-?>");
        this.apps = apps;
    }
}
