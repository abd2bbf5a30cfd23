/*
 * Holds one dashboard's stored data and the status of its network refresh for the screen that
 * observes it. Callers set the account and dashboard ids, and then loadData binds data to the
 * database query for that pair. fetchDashboard posts the id to the feed API on an IO thread and
 * hands the answer, on the main thread, to handleResponse or onError. A successful answer writes
 * the new data through the same DAO. Meanwhile state moves from LOADING to LOADED or FAILED, and
 * refreshSection uses that state to avoid starting a second fetch.
 */
package mobi.calrono.app.misdashboard;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import mobi.calrono.app.core.AppHelper;

import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedapi.FeedsApi;
import mobi.calrono.app.room.CalronoDBTools;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DashboardViewModel extends AndroidViewModel {

    /**
     * Bound by loadData and null until then; getData and getDashboardJson both pass that null on.
     */
    private LiveData<String> data;
    /**
     * Created here, so getState never returns null; each fetch publishes LOADING and then LOADED
     * or FAILED.
     */
    private MutableLiveData<RequestStatus> state = new MutableLiveData<>();

    private String dashboardId, accountId;
    /**
     * Only the newest fetch subscription is kept here; onCleared disposes it.
     */
    private Disposable disposable;

    public DashboardViewModel(Application application) {
        super(application);
    }


    public final void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public final void setDashboardId(String dashboardId) {
        this.dashboardId = dashboardId;
    }

    /**
     * Both ids must be set first: a null dashboardId or accountId throws a NullPointerException
     * and leaves data unchanged.
     */
    public final void loadData() {
        DashboardDao dao = CalronoDBTools.getInstance(getApplication()).dashboardDao();
        if (dashboardId != null) {
            if (accountId != null) {
                data = dao.queryData(dashboardId, accountId);
                return;
            } else {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
        }
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Posts the dashboard id as "bulkData", publishes LOADING before the request starts, and
     * routes the result to handleResponse or onError.
     */
    public final void fetchDashboard() {
        FeedsApi feedsApi = ApiClientFactory.create(getApplication());
        com.google.gson.JsonObject paramsData = new com.google.gson.JsonObject();
        paramsData.addProperty("dashboardId", dashboardId);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The id travels as a JSON string inside one multipart form field, e.g. dashboardId "d1"
        // gives {"dashboardId":"d1"}.
        builder.addFormDataPart("bulkData", paramsData.toString());
        MultipartBody request = builder.build();
        MutableLiveData<RequestStatus> state = this.state;
        if (state != null) {
            // LOADING is set synchronously, before subscribing, so a refreshSection call right
            // after this sees it and skips a second fetch; setValue must run on the main thread.
            state.setValue(new RequestStatus("", RequestStatus.NetworkState.LOADING));
        }
        Observable<DashboardResponse> observable = feedsApi.getMisDashboardRx(request);
        Observable<DashboardResponse> subscribeOn = observable.subscribeOn(Schedulers.io());
        // The request runs on the IO scheduler, and results switch back to the main thread because
        // handleResponse and onError call setValue.
        observable = subscribeOn.observeOn(AndroidSchedulers.mainThread());
        ActionConsumer onNext = new ActionConsumer(new HandleResponseFunction(this));
        ActionConsumer onError = new ActionConsumer(new ErrorHandlerFunction(this));
        // Each call overwrites the stored subscription with the newest one.
        disposable = observable.subscribe(onNext, onError);
    }

    public final LiveData<String> getData() {
        return data;
    }

    /**
     * The stored dashboard data as it stands, parsed to its JSON array; null until loadData has run.
     */
    public final LiveData<JSONArray> getDashboardJson() {
        if (data == null) {
            return null;
        }
        // A new holder is created on each call and filled once; if the query has not delivered a
        // value yet, the returned LiveData stays empty.
        MutableLiveData<JSONArray> json = new MutableLiveData<>();
        if (data.getValue() != null) {
            json.setValue(AppHelper.parseJsonArray(data.getValue()));
        }
        return json;
    }

    /**
     * Section refreshes asked by a pull to refresh. The server answers with the whole dashboard,
     * so the first section of a round fetches it and the others wait for that answer.
     */
    public final void fetchWidgets(int index, JSONArray widgets) {
        refreshSection();
    }

    public final void fetchTableSummary(int index, JSONObject summary) {
        refreshSection();
    }

    public final void fetchTable(int index, JSONObject table) {
        refreshSection();
    }

    /**
     * Example: a state of null (no fetch yet), LOADED or FAILED starts fetchDashboard; LOADING
     * means a fetch is in flight, so the call does nothing.
     */
    private void refreshSection() {
        RequestStatus status = state.getValue();
        if (status == null || status.getNetworkState() != RequestStatus.NetworkState.LOADING) {
            fetchDashboard();
        }
    }

    @Override
    protected void onCleared() {
        // Disposing stops the pending request from reaching handleResponse or onError after the
        // model is cleared.
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        super.onCleared();

    }

    /**
     * On success, LOADED is set before the write, and result.getData() is then stored for the
     * account and dashboard pair; a null id at this point throws a NullPointerException. An
     * unsuccessful answer only sets FAILED with an empty message and leaves the stored data as it
     * is.
     */
    public final void handleResponse(DashboardResponse response) {
        if (response.isSuccess()) {
            MutableLiveData<RequestStatus> state = this.state;
            if (state != null) {
                state.setValue((new RequestStatus("", RequestStatus.NetworkState.LOADED)));
            }

            DashboardDao dao = CalronoDBTools.getInstance(getApplication()).dashboardDao();
            String accountId = this.accountId;
            if (accountId == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            } else {
                String dashboardId = this.dashboardId;
                if (dashboardId != null) {
                    dao.updateDashboardData(accountId, dashboardId, response.getResult().getData());
                } else {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
            }
        } else {
            MutableLiveData<RequestStatus> state = this.state;
            if (state != null) {
                state.setValue(new RequestStatus("", RequestStatus.NetworkState.FAILED));
            }
        }
    }

    public final MutableLiveData<RequestStatus> getState() {
        return state;
    }

    /**
     * Errors raised by the observable arrive here; the "ERROR" message tells them apart from a
     * failed answer, which carries an empty message.
     */
    public final void onError(Throwable th) {
        MutableLiveData<RequestStatus> state = this.state;
        if (state != null) {
            state.setValue(new RequestStatus("ERROR", RequestStatus.NetworkState.FAILED));
        }
    }
}
