package mobi.calrono.app.misdashboard;

import f.d.a.b_2;

/* Function reference bound to DashboardViewModel.handleResponse. */
final class HandleResponseFunction extends f.d.b.i_2 implements b_2 {
    @Override
    public final f.f.e_2 f() {
        return f.d.b.p.a(DashboardViewModel.class);
    }

    @Override
    public final String e() {
        return "handleResponse";
    }

    @Override
    public final String h() {
        // e() and h() must match the name and signature of DashboardViewModel.handleResponse.
        return "handleResponse(Lmobi/calrono/app/misdashboard/DashboardResponse;)V";
    }

    HandleResponseFunction(DashboardViewModel dashboardViewModel) {
        super(1, dashboardViewModel);
    }

    @Override
    public Object a(Object p1) {
        // handleResponse returns nothing, so f.m_2.a is returned in its place.
        handleResponse2((DashboardResponse) p1);
        return f.m_2.a;
    }

    public final void handleResponse2(DashboardResponse p1) {
        ((DashboardViewModel) this.c).handleResponse(p1);
    }
}
