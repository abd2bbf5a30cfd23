/*
 * Background task that stores a list of feed models in the local database. It reads the list out
 * of a Kotlin ObjectRef when it runs and calls insertFeed once for each item, in list order.
 */
package mobi.calrono.app.feedsV2;

import android.app.Application;
import android.os.AsyncTask;

import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.ArrayList;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.room.dao.FeedsDao;

public final class SaveFeedsTask extends AsyncTask<Void, Void, Void> {
   final ObjectRef models;

   SaveFeedsTask(ObjectRef models) {
   this.models = models;
   }

   @Override
   protected Void doInBackground(Void... params) {
      Application app = CalronoApplication.getInstance();
      CalronoDBTools db = CalronoDBTools.getInstance(app.getApplicationContext());
      int i = 0;

      // The size is read once before the loop, so the list must not grow or shrink while the task
      // runs. The element is read through the ref, so it reflects whatever list the ref holds at
      // that moment.
      for(int size = ((ArrayList)this.models.element).size(); i < size; ++i) {
         FeedsDao dao = db.getPostDao();

         BaseFeedsModel model = (BaseFeedsModel)((ArrayList)this.models.element).get(i);
         dao.insertFeed(model);
      }

      return null;
   }
}
