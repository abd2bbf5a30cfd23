/*
 * Handles the reply to a directory request made for MemberDirectory. Both outcomes hide the
 * progress bar first. A successful reply's body goes to MemberDirectory.deliverMembers, and
 * failures end in a toast. onFailure covers calls that produced no HTTP reply, such as network
 * errors, and shows the same generic error text as a non-500 status.
 */
package mobi.calrono.app.MemberDirectory;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import retrofit2.Call;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.svasa.R;

public final class MemberDirectoryCallback implements retrofit2.Callback<com.google.gson.JsonElement> {
    /**
     * The screen whose views, strings and delivery method every branch uses.
     */
    final MemberDirectory directory;

    @Override
    public void onFailure(Call<com.google.gson.JsonElement> call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(call, "call");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(t, "t");
        ProgressBar progressBar = (ProgressBar)this.directory.findViewCached(ViewIds.progressBar);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this.directory.getApplicationContext(), this.directory.getString(R.string.errorToast), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<com.google.gson.JsonElement> call, retrofit2.Response<com.google.gson.JsonElement> response) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(call, "call");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(response, "response");
        // The progress bar is hidden for every response. The 500 case shows a server toast,
        // and any other unsuccessful value shows the generic error toast.
        ProgressBar progressBar = (ProgressBar)this.directory.findViewCached(ViewIds.progressBar);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        progressBar.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            // Successful means a status from 200 to 299; the body is passed on as received, with
            // no null check here.
            MemberDirectory.deliverMembers(this.directory, response.body());
        } else if (response.code() == 500) {
            // Only status 500 gets this fixed text; 404 or 503, for example, fall through to the
            // generic errorToast below.
            Toast.makeText(this.directory.getApplicationContext(), "Server Error, Please Try after some time", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.directory.getApplicationContext(), this.directory.getString(R.string.errorToast), Toast.LENGTH_SHORT).show();
        }

    }

    MemberDirectoryCallback(MemberDirectory directory) {
        this.directory = directory;
    }
}
