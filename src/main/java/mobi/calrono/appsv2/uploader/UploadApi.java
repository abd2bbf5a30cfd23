/*
 * Retrofit service interface for the upload API; it declares no endpoints.
 */
package mobi.calrono.appsv2.uploader;

public interface UploadApi {
}
