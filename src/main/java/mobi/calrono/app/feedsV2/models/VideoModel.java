/*
 * Describes one video file by name, path, id string, extension, pixel size and byte size, as an
 * immutable value set once in the constructor and exposed through getters only.
 */
package mobi.calrono.app.feedsV2.models;

import kotlin.jvm.internal.Intrinsics;

public final class VideoModel {
    private final String filename;
    private final String filepath;
    private final String fileUuid;
    private final String fileExtension;
    private final int width;
    private final int height;
    private final long filesize;

    /**
     * A null filename, filepath, fileUuid or fileExtension is rejected with an exception before
     * any field is set. Width, height and filesize are primitives and take any value, including 0
     * or negatives. Gson, as used by VideoModelConverterPOST, creates instances without running
     * this constructor, so these checks apply only to direct construction.
     */
    public VideoModel(String filename, String filepath, String fileUuid, String fileExtension, int width, int height, long filesize) {
        Intrinsics.checkParameterIsNotNull(filename, "filename");
        Intrinsics.checkParameterIsNotNull(filepath, "filepath");
        Intrinsics.checkParameterIsNotNull(fileUuid, "fileUuid");
        Intrinsics.checkParameterIsNotNull(fileExtension, "fileExtension");
        this.filename = filename;
        this.filepath = filepath;
        this.fileUuid = fileUuid;
        this.fileExtension = fileExtension;
        this.width = width;
        this.height = height;
        this.filesize = filesize;
    }

    public final String getFileExtension() {
        return this.fileExtension;
    }

    public final String getFileUuid() {
        return this.fileUuid;
    }

    public final String getFilename() {
        return this.filename;
    }

    public final String getFilepath() {
        return this.filepath;
    }

    public final long getFilesize() {
        return this.filesize;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }
}
