/*
 * Small mutable record of a video's id, name and path that Gson fills, with the id read from the
 * JSON key _id.
 */
package mobi.calrono.app.feedsV2.models;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public class VideoModelDb {

    /**
     * The id defaults to the literal text id, and name and path default to empty strings, so a
     * missing key still leaves a non-null value.
     */
    @SerializedName("_id")
    private String id = "id";

    private String name = "";

    private String path = "";

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    /**
     * Each setter throws on null, keeping null out through this path. Gson writes the fields
     * directly and does not pass through these setters.
     */
    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final void setPath(String path) {
        Intrinsics.checkParameterIsNotNull(path, "<set-?>");
        this.path = path;
    }
}
