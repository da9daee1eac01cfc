package com.galbedex.yunlala.uavsdk.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Requests that wait for an answer: {@link #sendRequest} runs the request's send and waits; each
 * {@link #receiveData} is offered to the waiting requests in the order they were sent, and the
 * first whose conditions take it is answered; a request not answered in its time is told so.
 */
public class AsyncRequestHandler<T> {

    public interface ResponseConditions<T> {
        boolean onHandle(T data);
    }

    public interface CallBack<T> {
        void onResponse(Request<T> request, T response);

        void onResponseTimeout(Request<T> request);
    }

    public static class Request<T> {
        public final String key;
        final Runnable send;
        final ResponseConditions<T> conditions;
        final long timeoutMillis;
        final CallBack<T> callBack;
        public final Object tag;
        Runnable timeout;

        public Request(String key, Runnable send, ResponseConditions<T> conditions, long timeoutMillis,
                       CallBack<T> callBack, Object tag) {
            this.key = key;
            this.send = send;
            this.conditions = conditions;
            this.timeoutMillis = timeoutMillis;
            this.callBack = callBack;
            this.tag = tag;
        }
    }

    /**
     * Copy-on-write, so receiveData can iterate while a timeout or another thread removes
     * requests.
     */
    private final List<Request<T>> pending = new CopyOnWriteArrayList<>();

    public void sendRequest(final Request<T> request) {
        // The timeout and an answer race to remove the request. Only the one whose remove succeeds
        // calls back, so each request is told exactly once.
        request.timeout = new Runnable() {
            @Override
            public void run() {
                if (pending.remove(request) && request.callBack != null) {
                    request.callBack.onResponseTimeout(request);
                }
            }
        };
        // The request is added and its timer started before the send runs. An answer arriving
        // during the send still finds it, and the timeout counts from before the send.
        pending.add(request);
        SDKHandler.getInstance().postDelayed(request.timeout, request.timeoutMillis);
        if (request.send != null) {
            request.send.run();
        }
    }

    public void receiveData(T data) {
        for (Request<T> request : pending) {
            // Conditions are tried in send order, and only the first match is answered. A request
            // with null conditions is never answered and can only time out.
            if (request.conditions != null && request.conditions.onHandle(data) && pending.remove(request)) {
                SDKHandler.getInstance().removeCallbacks(request.timeout);
                if (request.callBack != null) {
                    request.callBack.onResponse(request, data);
                }
                return;
            }
        }
    }
}
