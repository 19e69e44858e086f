/*
 * Stand-in for the fitness part of Google Play services, which no registry here serves and which
 * needs the Play services app and a signed-in account: a data point of step counts, whose one field is FIELD_STEPS.
 */
package com.google.android.gms.fitness.data;

public class DataPoint {
    private final Value mSteps;

    public DataPoint(Value steps) {
        mSteps = steps;
    }

    public Value getValue(Field field) {
        return mSteps;
    }
}
