/*
 * Single-method contract for components that can reload their content.
 */
package mobi.calrono.appsv2;

public interface Refreshable {
	void refresh();
}
