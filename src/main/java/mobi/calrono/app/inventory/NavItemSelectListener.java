package mobi.calrono.app.inventory;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import mobi.calrono.app.svasa.R;

// BottomNavigationView item handler on CartFragment: only R.id.addItem triggers submit(); any other item returns false
class NavItemSelectListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    final CartFragment f;
    NavItemSelectListener(CartFragment f) { this.f = f; }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true shows addItem as selected in the bar. False leaves other items unselected
        // and takes no action.
        if(item.getItemId() == R.id.addItem){
            f.submit();
            return true;
        }else{
            return false;
        }
    }
}
