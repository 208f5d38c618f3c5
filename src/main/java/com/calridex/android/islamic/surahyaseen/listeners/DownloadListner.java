/*
 * Callbacks that a download reports to: a result message with a success flag, a full-storage
 * signal, and the context for its dialog.
 */
package com.calridex.android.islamic.surahyaseen.listeners;

import android.content.Context;

public interface DownloadListner {

    void showMessage(String message, boolean success);

    void storageFull();

    Context getContext();

}
