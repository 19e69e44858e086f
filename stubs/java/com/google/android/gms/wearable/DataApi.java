/*
 * Stand-in for Google Play services, a host service of the watch, with sign-in, that no machine
 * here has: the Wearable Data Layer, kept in memory. Each device (its application) has its data
 * items by path and its listeners. putDataMap is the phone's side, which the stand-in adds.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class DataApi {
    private final Map<Context, Map<String, DataItem>> mItems = new WeakHashMap<>();
    private final Map<Context, Set<DataListener>> mListeners = new WeakHashMap<>();

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    /** Works before the client is connected: the listener is kept until then. */
    public void addListener(GoogleApiClient client, DataListener listener) {
        listeners(client.getContext()).add(listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        listeners(client.getContext()).remove(listener);
    }

    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
        return new PendingResult<>(new DataItemBuffer(new ArrayList<>(items(client.getContext()).values())));
    }

    /**
     * The phone puts dataMap at path: the item there is stored or replaced, and every listener of
     * the device is handed a buffer holding one TYPE_CHANGED event, on the main looper.
     */
    public void putDataMap(Context context, String path, DataMap dataMap) {
        DataItem dataItem = new DataItem(path, dataMap);
        items(context).put(path, dataItem);
        Handler handler = new Handler(Looper.getMainLooper());
        for (final DataListener listener : listeners(context)) {
            final DataEventBuffer dataEvents = new DataEventBuffer(
                    Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, dataItem)));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChanged(dataEvents);
                }
            });
        }
    }

    private Map<String, DataItem> items(Context context) {
        Context device = context.getApplicationContext();
        if (!mItems.containsKey(device)) {
            mItems.put(device, new LinkedHashMap<String, DataItem>());
        }
        return mItems.get(device);
    }

    private Set<DataListener> listeners(Context context) {
        Context device = context.getApplicationContext();
        if (!mListeners.containsKey(device)) {
            mListeners.put(device, new LinkedHashSet<DataListener>());
        }
        return mListeners.get(device);
    }
}
