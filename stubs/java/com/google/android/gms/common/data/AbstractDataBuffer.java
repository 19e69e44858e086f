/*
 * Stand-in for Google Play services, a host service of the watch, with sign-in, that no machine
 * here has: a buffer of results, released when read.
 */
package com.google.android.gms.common.data;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDataBuffer<T> implements Iterable<T> {
    private List<T> mData;

    protected AbstractDataBuffer(List<T> data) {
        mData = data;
    }

    @Override
    public Iterator<T> iterator() {
        return mData.iterator();
    }

    public void release() {
        mData = Collections.emptyList();
    }
}
