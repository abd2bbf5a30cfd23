package mobi.calrono.app.misdashboard;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class ActionConsumer implements Consumer {
    private final Function1 function;

    ActionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        // Passes each value to function.invoke and drops its return value.
        this.function.invoke(value);
    }
}
