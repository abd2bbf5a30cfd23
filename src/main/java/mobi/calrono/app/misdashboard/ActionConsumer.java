package mobi.calrono.app.misdashboard;

import e.d.d.d_2;

import f.d.a.b_2;

final class ActionConsumer implements d_2 {
    private final b_2 function;

    ActionConsumer(b_2 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object obj) {
        // Passes each value to function.a and drops its return value.
        this.function.a(obj);
    }
}
