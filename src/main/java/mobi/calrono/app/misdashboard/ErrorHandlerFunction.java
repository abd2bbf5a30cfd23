package mobi.calrono.app.misdashboard;

import kotlin.jvm.functions.Function1;

/* Function reference bound to DashboardViewModel.onError. */
final class ErrorHandlerFunction extends kotlin.jvm.internal.FunctionReference implements Function1 {
    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DashboardViewModel.class);
    }

    @Override
    public final String getName() {
        return "onError";
    }

    @Override
    public final String getSignature() {
        // getName() and getSignature() must match the name and signature of DashboardViewModel.onError.
        return "onError(Ljava/lang/Throwable;)V";
    }

    ErrorHandlerFunction(DashboardViewModel dashboardViewModel) {
        super(1, dashboardViewModel);
    }

    @Override
    public Object invoke(Object error) {
        invokeOnError((Throwable) error);
        // onError returns nothing, so Unit.INSTANCE is returned in its place.
        return kotlin.Unit.INSTANCE;
    }

    public final void invokeOnError(Throwable error) {
        ((DashboardViewModel) this.receiver).onError(error);
    }
}
