package mobi.calrono.app.inventory;

// Posted 1s after suppressAnimations: turns ProductListAdapter.animate back on
class EnableAnimationRunnable implements Runnable {
    final ProductListAdapter a;
    EnableAnimationRunnable(ProductListAdapter a){this.a=a;}
    @Override public void run(){
        // Entry animations resume only for rows bound after this runs.
        a.animate=true;
    }
}
