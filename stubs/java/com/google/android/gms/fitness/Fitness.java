/*
 * Stand-in for the fitness part of Google Play services, which no registry here serves and which
 * needs the Play services app and a signed-in account: the History API.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public class Fitness {
    public static final Api HISTORY_API = new Api();
    public static final HistoryApi HistoryApi = new HistoryApi();
}
