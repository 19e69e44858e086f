/*
 * Stand-in for Google Play services, a host service of the watch, with sign-in, that no machine
 * here has: the stored data items that getDataItems answers.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class DataItemBuffer extends AbstractDataBuffer<DataItem> {
    DataItemBuffer(List<DataItem> dataItems) {
        super(dataItems);
    }
}
