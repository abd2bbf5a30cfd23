/*
 * Callback contract with one method that receives an int index.
 */
package mobi.calrono.app.myday;

public interface IndexListener {
   void onIndexChanged(int index);
}
