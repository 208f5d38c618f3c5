/*
 * Downloads one surah's zip for a reciter through HttpClient while a horizontal ProgressDialog is
 * shown. The zip is then unzipped into reciterPath/surah/, deleted, and replaced by a download.txt
 * marker. The task passes itself to http.download, and setMax, setDownloadCount and refresh drive
 * the dialog. Success is judged only by the marker file. Cancelling the dialog cancels the task,
 * and onCancelled removes the zip. Util.IS_SDCARD_FULL is cleared at the start and checked at the
 * end.
 */
package com.calridex.android.islamic.surahyaseen.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.calridex.android.islamic.surahyaseen.R;
import com.calridex.android.islamic.surahyaseen.ds.Response;
import com.calridex.android.islamic.surahyaseen.listeners.DownloadListner;

import java.io.File;
import java.io.IOException;

public class DownloadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Created on the UI thread in onPreExecute and nulled when dismissed; the null checks stop
     * updates after dismissal.
     */
    private ProgressDialog mProgressDialog = null;

    /**
     * Must exist before doInBackground runs, so it is created in onPreExecute.
     */
    private HttpClient http = null;

    private DownloadListner downloadListner;

    /**
     * Surah number zero-padded to three digits for the download call: 9 becomes "009", 36 becomes
     * "036" and 114 stays "114".
     */
    private String surah;

    /**
     * Progress shown is downloadCount out of max, both set through the public setters.
     */
    private int downloadCount;
    private int max;

    private int selectedSurah;
    private int selectedReciter;
    private String message;

    private Context context;

    /**
     * context is used for HttpClient and storage paths, while the dialog uses the listener's
     * context.
     */
    public DownloadTask(DownloadListner downloadListner, int surah, int reciter, Context context) {
        this.downloadListner = downloadListner;
        this.selectedSurah = surah;
        this.selectedReciter = reciter;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Resets the shared flag so a full-storage state left by an earlier run does not trigger
        // storageFull; it is read again in onPostExecute and onCancelled.
        Util.IS_SDCARD_FULL = false;

        http = new HttpClient(this.context);
        if (selectedSurah < 10)
            surah = "00" + Integer.toString(selectedSurah);
        else if (selectedSurah < 100)
            surah = "0" + Integer.toString(selectedSurah);
        else
            surah = "" + Integer.toString(selectedSurah);

        mProgressDialog = new ProgressDialog(downloadListner.getContext());
        // The back key cancels the download through the listener below, but a touch outside the
        // dialog does not.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIcon(R.mipmap.ic_launcher);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Holds whatever setMax set before execute (0 by default); a later setMax also updates the
        // open dialog.
        mProgressDialog.setMax(max);
        mProgressDialog.setTitle("Downloading Surah");
        mProgressDialog.setMessage("Please wait while downloading surah ...");
        mProgressDialog.setProgress(downloadCount);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancel(true);

            }
        });

        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Void... value) {
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(downloadCount);
            // Once the count reaches max, the dialog switches its text to the extraction phase.
            if (downloadCount == max) {

                mProgressDialog.setTitle("Extracing Data");
                mProgressDialog.setMessage("Please wait while extracing data ...");
            }
        }
    }

    @Override
    protected Void doInBackground(Void... value) {

        // Blocks on the background thread; the task passes itself so its setters and refresh can
        // report progress.
        Response r = http.download(this, surah, selectedSurah, selectedReciter);

        // A null or failed response skips extraction, so no marker is written and onPostExecute
        // reports failure.
        if (r != null && r.isSuccess()) {

            // Published before unzipping so the dialog can show the extraction text while unzip
            // runs.
            publishProgress((Void[]) null);

            // Folder and zip use the unpadded number, for example reciterPath + "9/" and
            // "9/9.zip".
            String path = Util.getReciterPath(selectedReciter, context) + selectedSurah + File.separator;

            String fileName = path + selectedSurah + ".zip";

            File dirFile = new File(path);
            if (!dirFile.exists())
                dirFile.mkdirs();

            // Only a successful unzip deletes the zip and writes the marker; a failed unzip leaves
            // the zip and no marker.
            if (Util.unzip(fileName, path)) {
                File delFile = new File(fileName);
                delFile.delete();

                // marker file showing that the surah was fully downloaded and extracted
                File downloadFile = new File(Util.getReciterPath(selectedReciter, context) + selectedSurah + "/download.txt");
                try {
                    downloadFile.createNewFile();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }

            publishProgress(value);

        }

        return null;
    }

    @Override
    protected void onPostExecute(Void value) {
        super.onPostExecute(value);

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // Full storage is reported before the result message.
        if (Util.IS_SDCARD_FULL && downloadListner != null) {
            downloadListner.storageFull();
        }

        // Success depends on the marker alone, so a marker left from an earlier download also
        // counts.
        if (isDownloadedFully()) {
            if (downloadListner != null) {
                downloadListner.showMessage("Download completed successfully", true);
            }
        } else {
            if (downloadListner != null) {
                downloadListner.showMessage(message, false);
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // Rebuilds the same path as doInBackground and removes only the zip; extracted files and
        // any marker stay.
        String path = Util.getReciterPath(selectedReciter, context) + selectedSurah + File.separator;

        String fileName = path + selectedSurah + ".zip";

        File zipFile = new File(fileName);
        if (zipFile.exists())
            zipFile.delete();

        if (Util.IS_SDCARD_FULL && downloadListner != null) {
            downloadListner.storageFull();
        }
    }

    /**
     * Posts a progress update that onProgressUpdate applies on the UI thread with the current
     * count.
     */
    public void refresh() {
        publishProgress((Void[]) null);
    }

    /**
     * Checks the same marker path that doInBackground creates.
     */
    public boolean isDownloadedFully() {
        File downloadFile = new File(Util.getReciterPath(selectedReciter, context) + selectedSurah + "/download.txt");

        if (downloadFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Changing this after onPreExecute changes the paths but not the padded surah string already
     * built.
     */
    public void setSelectedSurah(int selectedSurah) {
        this.selectedSurah = selectedSurah;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    /**
     * Also updates the dialog if it is already showing.
     */
    public void setMax(int max) {
        this.max = max;
        if (mProgressDialog != null) {
            mProgressDialog.setMax(max);
        }
    }

    public int getMax() {
        return max;
    }

}
