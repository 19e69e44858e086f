/*
 * Stand-in for the fitness part of Google Play services, which no registry here serves and which
 * needs the Play services app and a signed-in account: the value of a field.
 */
package com.google.android.gms.fitness.data;

public class Value {
    private final int mValue;

    public Value(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }
}
