package mobi.calrono.app.myday.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Overrides b() to always return false and builds the base class with a null Context.
 */
public final class VerticalScrollLinearLayoutManager extends LinearLayoutManager {
     @Override
     public boolean b() {
         return false;
    }

     protected VerticalScrollLinearLayoutManager() {
         super((Context)null);
    }
}
