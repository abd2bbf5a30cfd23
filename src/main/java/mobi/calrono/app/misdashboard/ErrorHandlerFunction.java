package mobi.calrono.app.misdashboard;

import f.d.a.b_2;

/* Function reference bound to DashboardViewModel.onError. */
final class ErrorHandlerFunction extends f.d.b.i_2 implements b_2 {
    @Override
    public final f.f.e_2 f() {
        return f.d.b.p.a(DashboardViewModel.class);
    }

    @Override
    public final String e() {
        return "onError";
    }

    @Override
    public final String h() {
        // e() and h() must match the name and signature of DashboardViewModel.onError.
        return "onError(Ljava/lang/Throwable;)V";
    }

    ErrorHandlerFunction(DashboardViewModel dashboardViewModel) {
        super(1, dashboardViewModel);
    }

    @Override
    public Object a(Object p1) {
        onError2((Throwable) p1);
        // onError returns nothing, so f.m_2.a is returned in its place.
        return f.m_2.a;
    }

    public final void onError2(Throwable p1) {
        ((DashboardViewModel) this.c).onError(p1);
    }
}
