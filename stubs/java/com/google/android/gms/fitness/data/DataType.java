/*
 * Stand-in for the fitness part of Google Play services, which no registry here serves and which
 * needs the Play services app and a signed-in account: a type of fitness data.
 */
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType();

    private DataType() {
    }
}
