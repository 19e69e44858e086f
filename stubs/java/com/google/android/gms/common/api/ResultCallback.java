/*
 * Stand-in for Google Play services, a host service of the watch, with sign-in, that no machine
 * here has: the callback that receives a result.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
