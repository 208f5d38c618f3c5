/*
 * Downloads one reciter's surah zip over HttpURLConnection into that reciter's folder. download
 * makes the target folder and requests the file. It gives up on a status other than 200 or on too
 * little free space, then streams the body to disk in 8 KB chunks. After each chunk it reports
 * progress to the DownloadTask and checks whether the task was cancelled. Every outcome comes back
 * as a Response, and the connection is closed on every path.
 */
package com.calridex.android.islamic.surahyaseen.util;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import com.calridex.android.islamic.surahyaseen.R;
import com.calridex.android.islamic.surahyaseen.ds.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a reciter's surah zip from the recitation server named by R.string.recitation_url.
 */
public class HttpClient {

    private Context context;

    public HttpClient(Context context) {
        this.context = context;
    }

    /**
     * Saves <address><reciter>/<surah>.zip as <reciter path><selectedSurah>/<selectedSurah>.zip,
     * where DownloadTask unzips it. Size and progress go to the task; a cancelled task stops the
     * download, and a zip larger than the free space sets Util.IS_SDCARD_FULL.
     */
    public Response download(DownloadTask task, String surah, int selectedSurah, int selectedReciter) {
        // For selectedSurah 9 the folder is the reciter path plus "9/", and the file is saved
        // there as 9.zip.
        String path = Util.getReciterPath(selectedReciter, context) + selectedSurah + File.separator;
        File dir = new File(path);
        // mkdirs also creates any missing parent folders.
        if (!dir.exists())
            dir.mkdirs();

        HttpURLConnection connection = null;
        try {
            // The server path is the configured base, then the reciter id, then the surah string,
            // so reciter 4 asks for <base>4/<surah>.zip.
            URL url = new URL(context.getString(R.string.recitation_url) + selectedReciter + "/" + surah + ".zip");
            connection = (HttpURLConnection) url.openConnection();
            // A status other than 200 fails before any file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("HttpClient", "Download of " + url + " answered " + connection.getResponseCode());
                return new Response(false);
            }

            int size = connection.getContentLength();
            StatFs stat = new StatFs(path);
            // The cast makes the product long. Without it, 2,000,000 free blocks of 4096 bytes
            // would overflow int instead of giving about 8.2 GB.
            if (size > (long) stat.getAvailableBlocks() * stat.getBlockSize()) {
                Util.IS_SDCARD_FULL = true;
                return new Response(false);
            }
            // The maximum is set before streaming so the byte counts that follow have a scale.
            task.setMax(size);

            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(path + selectedSurah + ".zip");
            try {
                byte[] buffer = new byte[8192];
                int count = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Cancellation is checked before each write. Returning here still runs the
                    // finally block, so both streams are closed.
                    if (task.isCancelled())
                        return new Response(false);
                    out.write(buffer, 0, read);
                    // count is cumulative, so the task always receives the total bytes written so
                    // far, not the size of the last chunk.
                    count += read;
                    task.setDownloadCount(count);
                    task.refresh();
                }
            } finally {
                in.close();
                out.close();
            }
            return new Response(true);
        } catch (IOException e) {
            Log.e("HttpClient", "Download failed", e);
            return new Response(false);
        } finally {
            // Runs after every return, including the early failures, once a connection exists.
            if (connection != null)
                connection.disconnect();
        }
    }
}
