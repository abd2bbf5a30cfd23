/*
 * Factory function for the lazy Uploader singleton. Each invoke makes a new Uploader, and the lazy
 * wrapper calls it only once.
 */
package mobi.calrono.appsv2.uploader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UploaderLazyHolder extends Lambda<Uploader> implements Function0<Uploader>{
   public static final  UploaderLazyHolder instance=new UploaderLazyHolder();
   @Override
   public final Uploader invoke() {
      return new Uploader();
}

   UploaderLazyHolder() {
      super(0);
   }
}
