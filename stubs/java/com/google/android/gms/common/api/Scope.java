/*
 * Stand-in for Google Play services, a host service of the watch, with sign-in, that no machine
 * here has: an OAuth scope that a client asks for. Sign-in is not rebuilt.
 */
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String scopeUri) {
    }
}
