/*
 * Feeds an org chart reply into the three pagers of OrgChartTest. Managers, colleagues and
 * reportees each fill their own pager and are kept in previousData, currentData and savedData.
 * Only arrays present in the result are applied, so a partial reply leaves the other pagers
 * unchanged.
 */
package mobi.calrono.app.feeds;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class OrgChartLoadCallback implements ResponseCallback {
    final OrgChartTest orgChart;
    OrgChartLoadCallback(OrgChartTest caller){
        this.orgChart=caller;
    }
    @Override
    public void onResponse(String responseBody, int responseCode) {
        // A non-200 reply or success false is ignored without any message.
        if(responseCode==HttpURLConnection.HTTP_OK) {
            JSONObject response = AppHelper.parseJsonObject(responseBody);
            if(response.optBoolean("success")==true)
            {
                JSONObject result=response.optJSONObject("result");
                // Example: a reply with only reportees updates just the third pager and savedData.
                if(result.optJSONArray("managers")!=null){
                    orgChart.setFirstPagerData(result.optJSONArray("managers"));
                    orgChart.previousData=result.optJSONArray("managers");
                }
                if(result.optJSONArray("colleagues")!=null){
                    orgChart.setSecondPagerData(result.optJSONArray("colleagues"));
                    orgChart.currentData=result.optJSONArray("colleagues");
                }
                if(result.optJSONArray("reportees")!=null){
                    orgChart.setThirdPagerData(result.optJSONArray("reportees"));
                    orgChart.savedData=result.optJSONArray("reportees");
                }
            }
        }
    }
}
