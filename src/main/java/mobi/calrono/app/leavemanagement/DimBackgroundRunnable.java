/*
 * Sets the alpha of fullDayText's background in SelectSessionFragment to 100, out of 255, when
 * run.
 */
package mobi.calrono.app.leavemanagement;

class DimBackgroundRunnable implements Runnable {

    final SelectSessionFragment host;


    DimBackgroundRunnable(SelectSessionFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void run() {
        this.host.fullDayText.getBackground().setAlpha(100);
    }
}
