package mobi.calrono.app.MemberDirectory.api;

import j.Interceptor;
import j.Request;
import j.Response;

final class AuthHeaderInterceptor implements Interceptor {
  final String authToken;

  @Override
  public final Response a(Interceptor.Chain chain) {
    // Authorization carries authToken exactly as given, with no prefix or encoding added.
    Request request = chain.e().f().a("Accept", "application/json").a("Content-Type", "application/json").a("Authorization", this.authToken).a();
    return chain.a(request);
  }

  AuthHeaderInterceptor(String authToken) {
    super();
    this.authToken = authToken;
  }
}
