/*
 * View model that exposes a LiveData list of dashboard id and name tuples read through the Room
 * DAO. Callers must call setDashboardId before loadFolders. getFolders returns null until
 * loadFolders has run.
 */
package mobi.calrono.app.misdashboard;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import mobi.calrono.app.room.CalronoDBTools;

public final class DashboardFoldersViewModel extends AndroidViewModel {
   public DashboardFoldersViewModel(Application application) {
      super(application);
   }

   public final void setDashboardId(String dashboardId) {
      this.dashboardId = dashboardId;
   }

   public final LiveData<List<DashboardNameTuple>> getFolders() {
      return this.folders;
   }

   public final void loadFolders() {
      DashboardDao dao = CalronoDBTools.getInstance(this.getApplication()).getDashboardDao();
      String id = this.dashboardId;
      if(id == null) {
         throw new NullPointerException();
      }

      // The stored id is passed to queryDashboards, whose single parameter is the account id.
      this.folders = dao.queryDashboards(id);
   }

   private LiveData<List<DashboardNameTuple>> folders;
   private String dashboardId;
}
