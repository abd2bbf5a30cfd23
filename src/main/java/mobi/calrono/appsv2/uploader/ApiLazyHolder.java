/*
 * Supplies the upload API to a Kotlin lazy value. invoke builds a new API through ApiClient each
 * time it is called, and the lazy wrapper calls it only once.
 */
package mobi.calrono.appsv2.uploader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ApiLazyHolder extends Lambda<UploadApi> implements Function0<UploadApi>{
    public static final ApiLazyHolder instance=new ApiLazyHolder();
    @Override
    public final UploadApi invoke() {
        return ApiClient.instance.createApi();
    }

    ApiLazyHolder() {
        // 0 is the function's arity, since invoke takes no arguments.
        super(0);
    }
}
