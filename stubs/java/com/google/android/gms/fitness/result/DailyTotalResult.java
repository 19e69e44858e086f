/*
 * Stand-in for the fitness part of Google Play services, which no registry here serves and which
 * needs the Play services app and a signed-in account: the answer of readDailyTotal.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

public class DailyTotalResult {
    private final Status mStatus;
    private final DataSet mTotal;

    public DailyTotalResult(Status status, DataSet total) {
        mStatus = status;
        mTotal = total;
    }

    public Status getStatus() {
        return mStatus;
    }

    public DataSet getTotal() {
        return mTotal;
    }
}
