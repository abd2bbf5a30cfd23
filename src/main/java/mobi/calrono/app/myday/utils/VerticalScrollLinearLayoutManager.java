package mobi.calrono.app.myday.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Overrides canScrollHorizontally() to always return false and builds the base class with a null Context.
 */
public final class VerticalScrollLinearLayoutManager extends LinearLayoutManager {
     @Override
     public boolean canScrollHorizontally() {
         return false;
    }

     protected VerticalScrollLinearLayoutManager() {
         super((Context)null);
    }
}
