package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job: the documents download centre (DownloadCenter): a record's page lists the files of the
 * media field that its data fetch shows from an earlier stage's node; a file is downloaded from
 * its link into the app's documents, and then opens with an app that shows it.
 */
public class DocumentDownloadTest extends AppsTestBase {

    /** The download list of the page's media field. */
    static RecyclerView downloads(Fragment page) {
        RecyclerView fields = page.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < fields.getChildCount(); i++) {
            RecyclerView list = fields.getChildAt(i).findViewById(R.id.recycler_view);
            if (list != null && list.getAdapter() instanceof DownloadCenter) {
                return list;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static DownloadCenter.AttachmentHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return (DownloadCenter.AttachmentHolder) holder;
    }

    @Test
    public void quotesDraftFileIsDownloadedThenOpened() throws Exception {
        signIn("user-ben-nw");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public folders (Downloads) lie in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        String link = server.url() + "calrono/files/quote-114.pdf";

        // The seeded quote's page fetches the documents of its draft node ("dataFetch").
        AppFieldDisplyActivity app = openApp("Vendor quotes");
        Fragment page = RecordFormTest.openFirstRecord(app);
        waitFor("the page's files", () -> downloads(page) != null);
        RecyclerView list = downloads(page);
        assertEquals(1, list.getAdapter().getItemCount());
        DownloadCenter.AttachmentHolder file = row(list, 0);
        assertEquals("quote-114.pdf", file.fileName.getText().toString());
        assertEquals(View.VISIBLE, file.progressSection.getVisibility());

        file.progressSection.performClick();
        File kept = new File(FeedFileUtils.getOrCreateDocumentPath(context(), AppHelper.uuidFromUrl(link) + ".pdf"));
        waitFor("the downloaded file", () -> ((DownloadCenter) list.getAdapter()).items.optJSONObject(0).optBoolean("local"));
        assertEquals("Quote 114: 40 boxes", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));

        // Downloaded: the row opens the file (the device knows the type of a .pdf).
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        DownloadCenter.AttachmentHolder opened = row(list, 0);
        assertEquals(View.GONE, opened.progressSection.getVisibility());
        opened.itemView.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    /** A row that shows another file while its download runs lets go of it: the other file stays to download. */
    @Test
    public void aRowReboundDuringADownloadLeavesTheOtherFileAlone() throws Exception {
        signIn("user-ben-nw");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        String link = server.url() + "calrono/files/quote-114.pdf";
        Fragment page = RecordFormTest.openFirstRecord(openApp("Vendor quotes"));
        waitFor("the page's files", () -> downloads(page) != null);
        DownloadCenter center = (DownloadCenter) downloads(page).getAdapter();
        center.items.put(new JSONObject().put("filename", "quote-115.pdf").put("fileExtension", "pdf")
                .put("filepath", server.url() + "calrono/files/quote-115.pdf"));

        DownloadCenter.AttachmentHolder file = row(downloads(page), 0);
        file.progressSection.performClick();
        center.onBindViewHolder(file, 1); // scrolled: the row now shows the second file
        waitFor("the first file's download to end", () -> AppActivity.getRegistered(AppHelper.uuidFromUrl(link)) == null);
        assertFalse(center.items.optJSONObject(1).optBoolean("local"));
    }
}
