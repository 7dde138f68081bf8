/*
 * onCreate reads the "title" and "url" extras and, for a non-empty URL, starts DownloadPdf. Its
 * background step writes the response to a cache file, and its onPostExecute, on the main thread,
 * hands that file to renderPdf, which adds one ImageView per page to layPages. An empty URL, a
 * failed download, an exception while rendering or a document with no pages each end in
 * showMessage.
 */
package com.dorriria.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorriria.Other_class.appClass;
import com.dorriria.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * PDF viewer. It downloads the document given in the "url" extra to the cache and shows its pages
 * one under the other, rendered with PdfRenderer. The "title" extra, when given, is the screen
 * title.
 */
public class PDF_Activity extends UpActivity {

    public LinearLayout layPages;
    public ProgressBar progressPdf;
    public TextView TextMessage;
    /**
     * Starts as "", so a missing "url" extra and an empty one both reach the no-download branch
     * below.
     */
    public String PDF_URL = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithUp(R.layout.activity_pdf);
        layPages = findViewById(R.id.layPages);
        progressPdf = findViewById(R.id.progressPdf);
        TextMessage = findViewById(R.id.TextMessage);

        String title = getIntent().getStringExtra("title");
        // Without a "title" extra, the shared_document string is used.
        setTitle(title != null ? title : getString(R.string.shared_document));
        if (getIntent().getStringExtra("url") != null) {
            PDF_URL = getIntent().getStringExtra("url");
        }

        if (PDF_URL.equalsIgnoreCase("")) {
            showMessage();
        } else {
            // The download runs off the main thread; rendering waits for onPostExecute.
            new DownloadPdf().execute(PDF_URL);
        }
    }

    /**
     * This is the only feedback for every failure path; pages already added to layPages stay where
     * they are.
     */
    private void showMessage() {
        progressPdf.setVisibility(View.GONE);
        TextMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Renders every page at the screen width, white behind the page content.
     */
    public void renderPdf(File file) {
        // These start null so the finally block closes only what was actually opened.
        ParcelFileDescriptor descriptor = null;
        PdfRenderer renderer = null;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            int width = getResources().getDisplayMetrics().widthPixels;
            // Each page is opened, rendered and closed before the next one, since PdfRenderer
            // allows only one open page at a time.
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap;
                try {
                    // Keeps the page's aspect ratio at screen width: a 612×792 page on a
                    // 1080-pixel screen gives 1080*792/612 = 1397 (integer division). A page width
                    // of 0 falls back to a square.
                    int height = page.getWidth() > 0 ? width * page.getHeight() / page.getWidth() : width;
                    // createBitmap rejects a height of 0, so at least 1 pixel is used.
                    bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
                    // A new ARGB_8888 bitmap is transparent, and the renderer draws only the page
                    // content, so the fill comes first.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                } finally {
                    // Closing in finally means a failed bitmap allocation still releases the page
                    // before the catch runs.
                    page.close();
                }

                ImageView imageView = new ImageView(this);
                // A full-width view with adjustViewBounds takes its height from the bitmap's
                // aspect ratio.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                imageView.setAdjustViewBounds(true);
                // Leaves an 8-pixel (not dp) gap under each page.
                imageView.setPadding(0, 0, 0, 8);
                imageView.setImageBitmap(bitmap);
                layPages.addView(imageView);
            }
            progressPdf.setVisibility(View.GONE);
            // A document with zero pages adds no views and falls through to the message.
            if (layPages.getChildCount() == 0) {
                showMessage();
            }
        } catch (Throwable e) {
            // Errors too: a page too large for memory, or a platform whose PDF renderer is
            // missing, leave the message instead of closing the app.
            Log.e("PDF_Activity", String.valueOf(e));
            showMessage();
        } finally {
            // Close failures are only printed, so they cannot replace the pages or message already
            // on screen.
            try {
                if (renderer != null) renderer.close();
                if (descriptor != null) descriptor.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the document into the cache and passes the file on, or null when the download
     * failed.
     */
    class DownloadPdf extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... f_url) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(f_url[0]);
                connection = (HttpURLConnection) url.openConnection();
                // Asks for an uncompressed body so the bytes saved are the PDF itself.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                // Any status other than 200, such as a 404 or a redirect the connection did not
                // follow, yields null and so the message.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // The name comes from the URL's hash, so the same URL always maps to the same
                // cache file.
                File file = new File(getCacheDir(), "view_" + Math.abs(f_url[0].hashCode()) + ".pdf");
                appClass.saveStream(connection.getInputStream(), file);
                return file;
            } catch (Exception e) {
                Log.e("PDF_Activity", String.valueOf(e.getMessage()));
                return null;
            } finally {
                // Runs after appClass.saveStream has consumed the stream, and also on every early
                // return or exception.
                if (connection != null) connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Skips rendering into an activity that is already closing.
            if (isFinishing()) {
                return;
            }
            if (file == null) {
                showMessage();
            } else {
                renderPdf(file);
            }
        }
    }
}
