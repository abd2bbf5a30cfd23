/*
 * Data access contract for stored dashboards, keyed by account id and dashboard id. The two
 * queries return LiveData, and the writes take whole rows, id arrays or an account id.
 */
package mobi.calrono.app.misdashboard;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface DashboardDao {
   /**
    * The dashboard id comes first here and the account id second, the reverse of the update
    * methods.
    */
   LiveData<String> queryData(String dashboardId, String accountId);

   void updateName(String accountId, String dashboardId, String name);

   void updateDashboardData(String accountId, String dashboardId, String data);

   LiveData<List<DashboardNameTuple>> queryDashboards(String accountId);

   void deleteDashboard(DashboardTable dashboard);

   void insertDashboards(DashboardTable... dashboards);

   void deleteByIds(String[] ids, String accountId);

   void deleteByAccount(String accountId);

   void deleteAll();
}
