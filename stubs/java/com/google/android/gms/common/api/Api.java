/*
 * Stand-in for Google Play services, a host service of the watch, with sign-in, that no machine
 * here has: an API that a client is built with.
 */
package com.google.android.gms.common.api;

public class Api {
}
