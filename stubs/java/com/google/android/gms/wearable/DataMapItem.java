/*
 * Stand-in for Google Play services, a host service of the watch, with sign-in, that no machine
 * here has: the map that a data item holds.
 */
package com.google.android.gms.wearable;

public class DataMapItem {
    private final DataMap mDataMap;

    private DataMapItem(DataMap dataMap) {
        mDataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem dataItem) {
        return new DataMapItem(dataItem.mDataMap);
    }

    public DataMap getDataMap() {
        return mDataMap;
    }
}
