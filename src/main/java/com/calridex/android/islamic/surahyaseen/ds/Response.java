package com.calridex.android.islamic.surahyaseen.ds;

/**
 * The outcome of a download request.
 */
public class Response {

    /**
     * Only success is carried. Causes go to the log or Util.IS_SDCARD_FULL.
     */
    private boolean success;

    public Response(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
