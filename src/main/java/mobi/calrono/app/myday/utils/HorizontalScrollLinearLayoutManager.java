package mobi.calrono.app.myday.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Overrides canScrollVertically() to always return false and builds the base class with a null Context.
 */
public final class HorizontalScrollLinearLayoutManager extends LinearLayoutManager {
     @Override
     public boolean canScrollVertically() {
         return false;
    }

     protected HorizontalScrollLinearLayoutManager() {
         super((Context)null);
    }
}
