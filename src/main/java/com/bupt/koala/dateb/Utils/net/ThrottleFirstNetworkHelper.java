/*
 * Lets several callers share one in-flight network request per string key.
 * requestThrottleFirstNetwork first looks for a still-running HttpHandler stored under the key. If
 * there is none, it stores the INetworkTask with a one-element listener list, starts the request,
 * and keeps a weak reference to the returned handler. If one is running, it adds the caller's
 * listener to the stored task instead of starting another request. Each listener is wrapped so
 * that success or failure clears both map entries for the key before the caller is told, which
 * lets the next call for that key start a fresh request.
 */
package com.bupt.koala.dateb.Utils.net;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThrottleFirstNetworkHelper {
    /**
     * Maps a key to the task that started the current request; later callers for the same key add
     * their listeners to this task.
     */
    private Map<String, INetworkTask> networkTaskHashMap = new HashMap<>();
    /**
     * Held weakly so this map alone does not keep a handler alive; a collected handler reads as no
     * request running.
     */
    private Map<String, WeakReference<HttpHandler>> httpHandlerMap = new HashMap<>();

    public void requestThrottleFirstNetwork(final String keyOfThrottleFirst, INetworkTask networkTask,
                                            final INetworkListener rawListener) {
        INetworkListener listener = getListenerWrapper(keyOfThrottleFirst, rawListener);
        HttpHandler firstRequestHttpHandler = getFirstRequestHttpHandler(keyOfThrottleFirst);

        if (firstRequestHttpHandler == null) {
            putFirstRequestNetworkListener(keyOfThrottleFirst, networkTask, listener);

            // The listener list and the task map entry are set before this call, so the task
            // already holds its listener when the request begins.
            HttpHandler httpHandler = networkTask.requestNetwork(true);

            putFirstRequestHttpHandler(keyOfThrottleFirst, httpHandler);

        } else {
            // A request with the same key is still running: attach to it instead of requesting again
            INetworkTask firstNetworkTask = getBeforeRequestCallbacks(keyOfThrottleFirst);

            // Guards the case where the key has a running handler but no stored task.
            if (firstNetworkTask != null) {
                firstNetworkTask.addNetworkListener(listener);
            }
        }
    }

    private void putFirstRequestHttpHandler(String keyOfThrottleFirst, HttpHandler httpHandler) {
        httpHandlerMap.put(keyOfThrottleFirst, new WeakReference<>(httpHandler));
    }

    @NonNull
    private void putFirstRequestNetworkListener(String keyOfThrottleFirst, INetworkTask networkTask,
                                                INetworkListener listener) {
        List<INetworkListener> requestCallbacks = new ArrayList<>();
        requestCallbacks.add(listener);
        networkTask.setNetworkListener(requestCallbacks);
        networkTaskHashMap.put(keyOfThrottleFirst, networkTask);
    }

    private INetworkListener getListenerWrapper(final String keyOfThrottleFirst, final
    INetworkListener rawListener) {
        return new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                // Every caller's listener gets its own wrapper, so these removes may run more than
                // once for a key; removing an absent key from a HashMap does nothing.
                networkTaskHashMap.remove(keyOfThrottleFirst);
                httpHandlerMap.remove(keyOfThrottleFirst);
                rawListener.onSuccess(responseInfo);
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                networkTaskHashMap.remove(keyOfThrottleFirst);
                httpHandlerMap.remove(keyOfThrottleFirst);
                rawListener.onFailure(httpException, msg);
            }
        };
    }

    /**
     * Only WAITING, LOADING and STARTED count as running. Any other state, a missing entry or a
     * collected handler returns null, so a new request then overwrites the old entries.
     */
    private HttpHandler getFirstRequestHttpHandler(String keyOfThrottleFirst) {
        WeakReference<HttpHandler> httpHandlerWeakReference = httpHandlerMap.get(
                keyOfThrottleFirst);
        if (httpHandlerWeakReference != null) {
            HttpHandler handler = httpHandlerWeakReference.get();
            if (handler != null) {
                HttpHandler.State state = handler.getState();
                if (state.equals(HttpHandler.State.WAITING)
                        || state.equals(HttpHandler.State.LOADING)
                        || state.equals(HttpHandler.State.STARTED)) {
                    return handler;
                }
            }
        }
        return null;
    }

    @NonNull
    private INetworkTask getBeforeRequestCallbacks(String keyOfThrottleFirst) {
        return networkTaskHashMap.get(keyOfThrottleFirst);
    }

}
