/*
 * Stand-in for Google Play services, a host service of the watch, with sign-in, that no machine
 * here has: the result of a failed connection. The stand-in's connections do not fail.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
