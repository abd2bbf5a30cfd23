/*
 * Loads the cascading filter levels and product lists from the database off the UI thread,
 * starting at a given stage and running through every later one. Each stage's query is narrowed by
 * the fragment's earlier selections (selectedFilter0 to selectedFilter3) and stores its result in
 * the host activity's lists. publishProgress then hands the stage number to onProgressUpdate,
 * which updates the matching label or adapter on the UI thread. isSelectionPending is false from
 * onPreExecute until onPostExecute sets it back to true.
 */
package mobi.calrono.app.KURVZInventory.cart;

import android.os.AsyncTask;

import java.util.ArrayList;

import mobi.calrono.app.database.DatabaseHelper;

class CartLoadTask extends AsyncTask<Void, Integer, Void> {
    final InventoryItemSelectorFragment fragment;
    /**
     * When true, each stage also passes its values to the fragment's filter controls, and
     * onPreExecute resets the filters from the starting stage.
     */
    final boolean notifyUi;
    /**
     * First stage to reload, 0 to 4; for example, 2 reloads tags, selectedProducts and products
     * and publishes progress 2, 3 and 4, while a value outside 0 to 4 matches no case and loads
     * nothing.
     */
    final int stage;

    CartLoadTask(InventoryItemSelectorFragment fragment, boolean notifyUi, final int stage) {
        this.fragment = fragment;
        this.notifyUi = notifyUi;
        this.stage = stage;
    }

    @Override
    protected Void doInBackground(Void... args) {
        DatabaseHelper db;
        // Each stage falls through to reload every later stage as well
        switch (stage) {
            case 0:
                fragment.activity.names.clear();
                fragment.activity.names = DatabaseHelper.getInstance(fragment.getActivity()).getProductFilterValues("main_value", null, null, null, null);

                if (notifyUi)
                    fragment.setFilterValue(0, fragment.activity.names);

                publishProgress(0);

            case 1:

                fragment.activity.ids.clear();

                // With no main values the ids query is skipped and ids stays empty, which in turn
                // skips the tags query at stage 2.
                if (fragment.activity.names.size() > 0) {
                    db = DatabaseHelper.getInstance(fragment.getActivity());
                    fragment.activity.ids = db.getProductFilterValues("value1", null, null, null, fragment.selectedFilter0);
                }
                if (notifyUi)
                    fragment.setFilterValue(1, fragment.activity.ids);
                publishProgress(1);

            case 2:
                fragment.activity.tags.clear();

                if (fragment.activity.ids.size() > 0)
                    fragment.activity.tags = DatabaseHelper.getInstance(fragment.getActivity()).getProductFilterValues("value2", fragment.selectedFilter1, null, null, fragment.selectedFilter0);

                if (notifyUi)
                    fragment.setFilterValue(2, this.fragment.activity.tags);

                publishProgress(2);

            case 3:
                // A fresh list is built rather than clearing the old one, so the list the headers
                // adapter already holds is not changed until progress 3 swaps it in.
                fragment.activity.selectedProducts = new ArrayList<>();
                fragment.activity.selectedProducts.addAll(fragment.toInventoryItems(DatabaseHelper.getInstance(fragment.getActivity()).getProductFilterValues("value3", fragment.selectedFilter1, fragment.selectedFilter2,
                        null, fragment.selectedFilter0)));

                if (notifyUi)
                    fragment.updateSelectedCategory();

                publishProgress(3);

            case 4:


                // Like selectedProducts, this gets a new list and only reaches the items adapter
                // at progress 4.
                fragment.activity.products = new ArrayList<>();
                fragment.activity.products.addAll(DatabaseHelper.getInstance(fragment.getActivity()).getKurvzProducts("value4", fragment.selectedFilter1, fragment.selectedFilter2,
                        fragment.selectedFilter3 , fragment.selectedFilter0));
                publishProgress(4);
                // Stage 4 is the only exit from the switch, so every starting stage ends here.
                break;
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.isSelectionPending = false;

        if (notifyUi) {
            fragment.resetFilters(stage);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // values[0] is the stage that just finished in doInBackground; this runs on the UI thread,
        // so the views are touched only here.
        switch (values[0]) {
            case 0:
                fragment.selectedItemMainText.setText(fragment.selectedFilter0);
                break;

            case 1:
                fragment.selectedItem1Text.setText(fragment.selectedFilter1);
                break;

            case 2:
                fragment.selectedItem2Text.setText(fragment.selectedFilter2);
                break;

            case 3:
                fragment.headersAdapter.headers = fragment.activity.selectedProducts;
                if (fragment.headersAdapter.headers.size() > 0) {
                    // The first row of a nonempty result is marked selected by default.
                    fragment.headersAdapter.headers.get(0).setSelected(true);
                }
                fragment.headersAdapter.notifyDataSetChanged();
                break;

            case 4:
                fragment.itemsAdapter.items = fragment.activity.products;
                if (fragment.itemsAdapter.items.size() > 0) {
                    fragment.itemsAdapter.items.get(0).setSelected(true);
                }
                fragment.itemsAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onPostExecute(Void aVoid){
        super.onPostExecute(aVoid);
        fragment.isSelectionPending = true;
    }
}
