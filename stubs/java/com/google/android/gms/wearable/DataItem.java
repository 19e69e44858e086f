/*
 * Stand-in for Google Play services, a host service of the watch, with sign-in, that no machine
 * here has: a data item of the Data Layer, at a path.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    private final Uri mUri;
    final DataMap mDataMap;

    DataItem(String path, DataMap dataMap) {
        mUri = new Uri.Builder().scheme("wear").path(path).build();
        mDataMap = dataMap;
    }

    public Uri getUri() {
        return mUri;
    }
}
