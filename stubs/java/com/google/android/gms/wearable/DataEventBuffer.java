/*
 * Stand-in for Google Play services, a host service of the watch, with sign-in, that no machine
 * here has: the events handed to a Data Layer listener.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class DataEventBuffer extends AbstractDataBuffer<DataEvent> {
    DataEventBuffer(List<DataEvent> dataEvents) {
        super(dataEvents);
    }
}
