/*
 * Declares a public select hook that takes an item position.
 */
package mobi.calrono.app;

public class SelectorBase {
    public void select(int position) {
        throw null;
    }
}
