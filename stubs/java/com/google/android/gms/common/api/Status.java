/*
 * Stand-in for Google Play services, a host service of the watch, with sign-in, that no machine
 * here has: the status that a result carries.
 */
package com.google.android.gms.common.api;

public class Status {
    private final boolean mSuccess;
    private final String mStatusMessage;

    public Status(boolean success, String statusMessage) {
        mSuccess = success;
        mStatusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }
}
