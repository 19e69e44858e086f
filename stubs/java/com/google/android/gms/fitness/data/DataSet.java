/*
 * Stand-in for the fitness part of Google Play services, which no registry here serves and which
 * needs the Play services app and a signed-in account: a set of data points.
 */
package com.google.android.gms.fitness.data;

import java.util.List;

public class DataSet {
    private final List<DataPoint> mDataPoints;

    public DataSet(List<DataPoint> dataPoints) {
        mDataPoints = dataPoints;
    }

    public List<DataPoint> getDataPoints() {
        return mDataPoints;
    }
}
