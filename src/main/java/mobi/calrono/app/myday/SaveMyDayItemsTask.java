/*
 * Writes the results of My Day models into the local post store on a background thread. Each
 * model's type string is first mapped to a small code, then the code selects the insert: events
 * use insertEventPost, channel suggestions insertChannel, and polls and posts insertFeed. Models
 * of any other type are skipped.
 */
package mobi.calrono.app.myday;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayChannelModel;
import mobi.calrono.app.myday.data.models.MyDayEventModel;
import mobi.calrono.app.myday.data.models.MyDayPollModel;
import mobi.calrono.app.myday.data.models.MyDayPostModel;
import mobi.calrono.app.room.CalronoDBTools;

final class SaveMyDayItemsTask extends AsyncTask<String, String, String> {
   /**
    * Raw list; each element is cast to MyDayBaseModel, so it must hold only those.
    */
   final List models;
   final Context context;

   SaveMyDayItemsTask(List models, Context context) {
      this.models = models;
      this.context = context;
   }

   @Override
   protected String doInBackground(String... params) {
      byte typeCode;
      for(int index = 0; index < this.models.size(); ++index) {
         MyDayBaseModel model = (MyDayBaseModel)this.models.get(index);
         // type must be non-null, since a switch on a null String throws NullPointerException.
         String type = model.type;

         // Reset for each model so an unmatched type stays -1 and matches no case below; a "quote"
         // model, for example, inserts nothing.
         typeCode = -1;
         switch (type) {
            case "channel_suggestion":
               typeCode = 1;
               break;
            case "poll":
               typeCode = 2;
               break;
            case "post":
               typeCode = 3;
               break;
            case "event":
               typeCode = 0;
               break;
         }

         // A "poll" model with three results maps to 2 and makes three insertFeed calls, one per
         // result.
         switch (typeCode) {
            case 0:
               MyDayEventModel eventModel = (MyDayEventModel) model;

               for(int i = 0; i < eventModel.results.size(); ++i) {
                  CalronoDBTools.getInstance(this.context).getPostDao().insertEventPost(eventModel.results.get(i));
               }
               break;
            case 1:
               MyDayChannelModel channelModel = (MyDayChannelModel)model;

               for(int i = 0; i < channelModel.results.size(); ++i) {
                  CalronoDBTools.getInstance(this.context).getPostDao().insertChannel(channelModel.results.get(i));
               }
               break;
            case 2:
               MyDayPollModel pollModel = (MyDayPollModel)model;

               for(int i = 0; i < pollModel.results.size(); ++i) {
                  CalronoDBTools.getInstance(this.context).getPostDao().insertFeed(pollModel.results.get(i));
               }
               break;
            case 3:
               MyDayPostModel postModel = (MyDayPostModel)model;

               for(int i = 0; i < postModel.results.size(); ++i) {
                  // Post results are cast to BaseFeedsModel before insertion.
                  CalronoDBTools.getInstance(this.context).getPostDao().insertFeed((BaseFeedsModel)postModel.results.get(i));
               }
         }
      }

      return null;
   }
}
