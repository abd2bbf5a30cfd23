/*
 * A Runnable that, when run, calls ProductListFragment.fetchInventoryFor on its owner with both
 * flags false.
 */
package mobi.calrono.app.inventory;

final class DelayedRefreshTask implements Runnable {

  final ProductListFragment owner;

  @Override
  public final void run() {

    ProductListFragment.fetchInventoryFor(
        this.owner, false, false);
  }

  DelayedRefreshTask(final ProductListFragment owner) {
    super();
    this.owner = owner;
  }
}
