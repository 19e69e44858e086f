/*
 * Stand-in for Google Play services, a host service of the watch, with sign-in, that no machine
 * here has: the Wearable API and its Data Layer.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {
    public static final Api API = new Api();
    public static final DataApi DataApi = new DataApi();
}
