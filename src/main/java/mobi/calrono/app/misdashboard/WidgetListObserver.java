/*
 * Observer that turns a dashboard's stored widget JSON into the flat item list shown by the
 * fragment's recycler view. Each widget is expanded by type. critical_number and graph each become
 * one item. A table becomes a header item followed by its data rows, or, when it holds more than
 * one nested table, one table_summary item per table. A non-empty array shows the list and hides
 * the empty image, an empty array does the reverse and clears the adapter, null input is ignored,
 * and any error is rethrown unchanged.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.misdashboard.adapters.DashboardAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WidgetListObserver<T> implements Observer<String> {
   WidgetListObserver(DashboardFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onChanged(String json) {
      try {
         if(json != null) {
            // items gathers the flattened entries in widget order, and it is handed to the adapter
            // only after the loop has finished.
            JSONArray items = new JSONArray();
            // The JSONException thrown when the text is not a JSON array is rethrown by the catch
            // at the end.
            JSONArray widgets = new JSONArray(json);
            if(widgets.length() > 0) {
               int count = widgets.length();

               for(int index = 0; index < count; ++index) {
                  JSONObject widget = widgets.getJSONObject(index);
                  // A widget with no type, or with a type not listed below, adds no item.
                  String type = widget.optString("type");
                  if(type != null) {
                     // Each branch also compares the whole string with equals, so only an exact
                     // type match adds an item.
                     switch(type.hashCode()) {
                     case -1815846935:
                        if(type.equals("critical_number")) {
                           items.put(DashboardFragment.createWidgetObject(this.fragment, widget, "critical_number"));
                        }
                        break;
                     case 98615630:
                        if(type.equals("graph")) {
                           items.put(DashboardFragment.createWidgetObject(this.fragment, widget, "graph"));
                        }
                        break;
                     case 110115790:
                        if(type.equals("table")) {
                           // A JSONException in this table is caught here. The items already added
                           // stay in the list, and the loop moves on to the next widget.
                           try {
                              JSONArray tables = widget.optJSONArray("widgets");
                              // Zero or one nested table is expanded row by row, and two or more
                              // appear only as summaries. Example: one table with 3 data rows
                              // gives 4 items, the header and then the rows. Three tables give 3
                              // table_summary items.
                              if(tables.length() <= 1) {
                                 int tableCount = tables.length();

                                 for(int tableIndex = 0; tableIndex < tableCount; ++tableIndex) {
                                    JSONObject tableObject = tables.optJSONObject(tableIndex);
                                    DashboardFragment.Factory factory = DashboardFragment.Factory;
                                    // The header object comes from the fragment's Factory, and its
                                    // headers array is attached to every row added below.
                                    JSONObject header = factory.toTableObject(tableObject);
                                    items.put(header);
                                    JSONArray rows = tableObject.optJSONArray("data");
                                    int rowCount = rows.length();

                                    for(int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
                                       JSONObject row = rows.optJSONObject(rowIndex);
                                       // put changes the parsed row object in place before that
                                       // same object is added to items.
                                       row.put("headers", header.optJSONArray("headers"));
                                       items.put(row);
                                    }
                                 }
                              } else {
                                 int tableCount = tables.length();

                                 for(int tableIndex = 0; tableIndex < tableCount; ++tableIndex) {
                                    // The nested object's type is overwritten in place, so the
                                    // object added next is already marked table_summary.
                                    tables.optJSONObject(tableIndex).put("type", "table_summary");
                                    items.put(tables.optJSONObject(tableIndex));
                                 }
                              }
                           } catch (JSONException e) {
                              e.printStackTrace();
                           }
                        }
                     }
                  }
               }

               // These view updates run after the loop, so an exception that escapes the loop
               // skips them.
               ViewGroup recyclerView = DashboardFragment.getBinding(this.fragment).recyclerView;
               recyclerView.setVisibility(View.VISIBLE);
               ImageView emptyImage = DashboardFragment.getBinding(this.fragment).emptyImage;
               emptyImage.setVisibility(View.INVISIBLE);
               // setData and notifyDataSetChanged are each skipped when the fragment has no
               // adapter yet.
               DashboardAdapter dashboardAdapter = DashboardFragment.getAdapter(this.fragment);
               if(dashboardAdapter != null) {
                  dashboardAdapter.setData(items);
               }

               RecyclerView.Adapter adapter = DashboardFragment.getAdapter(this.fragment);
               if(adapter != null) {
                  adapter.notifyDataSetChanged();
               }

            } else {
               // An empty array hides the list, shows the empty image and replaces the adapter's
               // data with an empty array.
               ViewGroup recyclerView = DashboardFragment.getBinding(this.fragment).recyclerView;
               recyclerView.setVisibility(View.INVISIBLE);
               ImageView emptyImage = DashboardFragment.getBinding(this.fragment).emptyImage;
               emptyImage.setVisibility(View.VISIBLE);
               DashboardAdapter dashboardAdapter = DashboardFragment.getAdapter(this.fragment);
               if(dashboardAdapter != null) {
                  dashboardAdapter.setData(new JSONArray());
               }

               RecyclerView.Adapter adapter = DashboardFragment.getAdapter(this.fragment);
               if(adapter != null) {
                  adapter.notifyDataSetChanged();
               }

            }
         }
      } catch (Throwable thrown) {
         // Every throwable, including the checked JSONException, leaves onChanged as the same
         // object without being wrapped.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable, checked or not, without wrapping it.
   @SuppressWarnings("unchecked")
   private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
      // The RuntimeException return type lets callers write throw rethrow(...), and nothing is
      // ever returned because this line always throws.
      throw (E) thrown;
   }

   final DashboardFragment fragment;
}
