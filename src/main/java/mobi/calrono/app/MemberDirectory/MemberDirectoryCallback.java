package mobi.calrono.app.MemberDirectory;

import android.widget.ProgressBar;
import android.widget.Toast;

import m.b_2;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.svasa.R;

/**
 * Handles the directory response by hiding the progress bar and passing the body to
 * MemberDirectory.onResponse.
 */
public final class MemberDirectoryCallback implements m.d_2<c.f.f.w> {
    final MemberDirectory directory;

    @Override
    public void a(b_2<c.f.f.w> call, Throwable t) {
        f.d.b.j_2.b(call, "call");
        f.d.b.j_2.b(t, "t");
        ProgressBar progressBar = (ProgressBar)this.directory.findViewCached(ViewIds.progressBar);
        f.d.b.j_2.a(progressBar, "progressBar");
        // 8 is View.GONE. Toast duration 0 is LENGTH_SHORT.
        progressBar.setVisibility(8);
        Toast.makeText(this.directory.getApplicationContext(), (CharSequence)this.directory.getString(R.string.errorToast), 0).show();
    }

    @Override
    public void a(b_2<c.f.f.w> call, m.E<c.f.f.w> response) {
        f.d.b.j_2.b(call, "call");
        f.d.b.j_2.b(response, "response");
        // The progress bar is hidden only in this first branch. The 500 case shows only a toast,
        // and any other value shows nothing.
        if (response.c()) {
            ProgressBar progressBar = (ProgressBar)this.directory.findViewCached(ViewIds.progressBar);
            f.d.b.j_2.a(progressBar, "progressBar");
            progressBar.setVisibility(8);
            MemberDirectory.onResponse(this.directory, response.a());
        } else if (response.b() == 500) {
            Toast.makeText(this.directory.getApplicationContext(), (CharSequence)"Server Error, Please Try after some time", 0).show();
        }

    }

    MemberDirectoryCallback(MemberDirectory directory) {
        this.directory = directory;
    }
}
