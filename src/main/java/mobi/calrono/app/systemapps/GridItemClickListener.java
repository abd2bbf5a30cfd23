/*
 * When a grid item is tapped, starts ImageViewer with every entry of the page's item list and the
 * tapped position.
 */
package mobi.calrono.app.systemapps;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final FileInputPage page;

    GridItemClickListener(FileInputPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(page, ImageViewer.class);

        // Copies the items in order into a JSONArray so the whole list can go as one string extra.
        JSONArray fileListArr = new JSONArray();
        for (int i = 0; i < page.items.size(); i++) {
            fileListArr.put(page.items.get(i));
        }

        intent.putExtra("file_list_arr", fileListArr.toString());
        // The position is zero-based, so tapping the third tile sends 2.
        intent.putExtra("grid_pos", position);
        page.startActivity(intent);
    }
}
