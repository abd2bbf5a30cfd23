package mobi.calrono.app.misdashboard;

import kotlin.jvm.functions.Function1;

/* Function reference bound to DashboardViewModel.handleResponse. */
final class HandleResponseFunction extends kotlin.jvm.internal.FunctionReference implements Function1 {
    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DashboardViewModel.class);
    }

    @Override
    public final String getName() {
        return "handleResponse";
    }

    @Override
    public final String getSignature() {
        // getName() and getSignature() must match the name and signature of DashboardViewModel.handleResponse.
        return "handleResponse(Lmobi/calrono/app/misdashboard/DashboardResponse;)V";
    }

    HandleResponseFunction(DashboardViewModel dashboardViewModel) {
        super(1, dashboardViewModel);
    }

    @Override
    public Object invoke(Object response) {
        // handleResponse returns nothing, so Unit.INSTANCE is returned in its place.
        invokeHandleResponse((DashboardResponse) response);
        return kotlin.Unit.INSTANCE;
    }

    public final void invokeHandleResponse(DashboardResponse response) {
        ((DashboardViewModel) this.receiver).handleResponse(response);
    }
}
