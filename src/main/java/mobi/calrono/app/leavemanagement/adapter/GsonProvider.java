/*
 * Supplies a new Gson instance each time it is invoked, and the shared INSTANCE serves as the
 * no-argument factory for a lazily created property.
 */
package mobi.calrono.app.leavemanagement.adapter;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GsonProvider extends Lambda<Gson> implements Function0<Gson> {
	public static final GsonProvider INSTANCE = new GsonProvider();

	@Override
	public final Gson invoke() {
		return new Gson();
	}

	GsonProvider() {
		super(0);
	}
}
