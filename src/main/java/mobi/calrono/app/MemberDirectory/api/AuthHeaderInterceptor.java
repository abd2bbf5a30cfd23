/*
 * Rebuilds each outgoing request with JSON Accept and Content-Type headers and an Authorization
 * header set to authToken exactly as given, with no scheme prefix, then passes it down the chain.
 */
package mobi.calrono.app.MemberDirectory.api;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class AuthHeaderInterceptor implements Interceptor {
  final String authToken;

  @Override
  public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
    // addHeader appends, so a same-named header already on the request stays alongside the new
    // one.
    Request request = chain.request().newBuilder().addHeader("Accept", "application/json").addHeader("Content-Type", "application/json").addHeader("Authorization", this.authToken).build();
    return chain.proceed(request);
  }

  AuthHeaderInterceptor(String authToken) {
    super();
    this.authToken = authToken;
  }
}
