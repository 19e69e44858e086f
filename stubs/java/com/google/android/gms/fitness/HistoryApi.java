/*
 * Stand-in for the fitness part of Google Play services, which no registry here serves and which
 * needs the Play services app and a signed-in account: the fitness history of each device (its application), kept in memory as step deltas
 * with their times. addStepDelta is the watch's step sensor, which the stand-in adds.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.result.DailyTotalResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class HistoryApi {
    private final Map<Context, List<long[]>> mStepDeltas = new WeakHashMap<>();

    /** The step sensor records steps taken at timeMillis. */
    public void addStepDelta(Context context, long timeMillis, int steps) {
        stepDeltas(context).add(new long[]{timeMillis, steps});
    }

    /**
     * Sums today's step deltas, since local midnight, into one data point; today without steps
     * gives no data point.
     */
    public PendingResult<DailyTotalResult> readDailyTotal(GoogleApiClient client, DataType dataType) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        boolean stepsToday = false;
        int total = 0;
        for (long[] delta : stepDeltas(client.getContext())) {
            if (delta[0] >= midnight.getTimeInMillis()) {
                stepsToday = true;
                total += (int) delta[1];
            }
        }
        List<DataPoint> dataPoints = new ArrayList<>();
        if (stepsToday) {
            dataPoints.add(new DataPoint(new Value(total)));
        }
        return new PendingResult<>(new DailyTotalResult(new Status(true, null), new DataSet(dataPoints)));
    }

    private List<long[]> stepDeltas(Context context) {
        Context device = context.getApplicationContext();
        if (!mStepDeltas.containsKey(device)) {
            mStepDeltas.put(device, new ArrayList<long[]>());
        }
        return mStepDeltas.get(device);
    }
}
