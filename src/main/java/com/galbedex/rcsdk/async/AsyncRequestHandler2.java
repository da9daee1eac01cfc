/*
 * Runs asynchronous requests so that each id has at most one in flight, answers them with matching
 * incoming data, and retries or times out those that get no answer. enqueue queues a request under
 * its id and posts runIfCan to the worker, which moves one request per idle id into requestingMap,
 * arms its timeout task and runs its exec. dispatchToHandlers answers in-flight requests whose
 * conditions accept a bean; the timeout task re-runs exec until maxRetries is used and then
 * reports a timeout. Both paths end in dispatchResponse, which also answers queued requests
 * sharing the mergeId and posts runIfCan so the id's next request can start. In this class the
 * maps are changed only while holding lock, and exec and listeners run after it is released.
 */
package com.galbedex.rcsdk.async;

import com.galbedex.rcsdk.util.Logger2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimerTask;

/**
 * All three maps are keyed by request id: requestMap holds queued requests in enqueue order, while
 * requestingMap and timerTaskMap hold at most one in-flight request and its timeout task per id.
 */
public final class AsyncRequestHandler2<T> {
    public final String name;

    /**
     * 工作线程
     */
    public final EventLooper worker;

    /**
     * A bag contain the requests data dictionary
     */
    public final HashMap<String, List<Request<T>>> requestMap;

    /**
     * 正在执行的任务列表
     */
    public HashMap<String, Request<T>> requestingMap;

    /**
     * 正在执行的任务计时列表
     */
    public HashMap<String, TimerTask> timerTaskMap;
    /**
     * Guards the three maps and each Request's retryCount, which the timeout task raises.
     */
    public final Object lock;

    public static final class Request<T> {
        public final String id;
        /**
         * Requests under the same id with equal non-null mergeId are coalesced: runIfCan sends the
         * newest and dispatchResponse gives older queued ones the same result; with null the id's
         * queue is plain FIFO.
         */
        public String mergeId;
        /**
         * dispatchResponse compares it to decide which merged requests a response covers.
         */
        public final long createTime;
        public final Runnable exec;
        public final Predicate2<T> conditions;
        public final long delayMillis;
        public final int maxRetries;
        /**
         * maxRetries counts re-runs after the first attempt; retryCount counts those already made.
         */
        public int retryCount;
        public ResponseListener<T> responder;

        public Request(String id, Runnable exec, Predicate2<T> conditions, long delayMillis, int maxRetries, ResponseListener<T> responder, String mergeId) {
            this.id = id;
            this.exec = exec;
            this.conditions = conditions;

            this.delayMillis = delayMillis;
            this.maxRetries = maxRetries;
            this.responder = responder;
            this.mergeId = mergeId;


            this.createTime = System.currentTimeMillis();
        }

        /**
         * Defaults are a delayMillis of 2500, 2 retries, no responder and no mergeId.
         */
        public Request(String id, Runnable exec, Predicate2<T> conditions) {
            this(id, exec, conditions, 2500, 2, null,null);
        }

        public ResponseListener<T> getResponder() {
            return responder;
        }

        public void setMergeId(String mergeId) {
            this.mergeId = mergeId;
        }

        public void setResponder(ResponseListener<T> responder) {
            this.responder = responder;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        public Predicate2<T> getConditions() {
            return conditions;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public Runnable getExec() {
            return exec;
        }

        public String getId() {
            return id;
        }

        public int getMaxRetries() {
            return maxRetries;
        }

        public String getMergeId() {
            return mergeId;
        }

        public long getDelayMillis() {
            return delayMillis;
        }


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Request(")
                    .append("id='").append(id).append("', ")
                    .append("mergeId=").append(mergeId).append(", ")
                    .append("createTime=").append(createTime).append(")");
            return sb.toString();
        }
    }

    public AsyncRequestHandler2(String name) {
        this.name = name;
        this.worker = new EventLooper((name == null ? "AsyncQue" : ("AsyncQue(" + name + ")")));
        this.requestMap = new HashMap<>();
        this.requestingMap = new HashMap<>();
        this.timerTaskMap = new HashMap<>();
        this.lock = new Object();
    }

    public AsyncRequestHandler2() {
        this(null);
    }

    public void start() {
        this.worker.start();
    }

    public void stop() {
        this.worker.quit();
    }

    /**
     * A request's list is created on first use of its id; scheduleRun is called after leaving the
     * lock so the worker can start the request if its id is idle.
     */
    public void enqueue(Request<T> request) {
        List<Request<T>> list;
        synchronized (lock) {
            list = this.requestMap.get(request.getId());
            if(list == null){
                list = new ArrayList<>();
                this.requestMap.put(request.getId(), list);
            }
            list.add(request);
        }

        scheduleRun();
    }

    /**
     * Acts on whichever request is in flight under id when it fires. Example with maxRetries 2:
     * exec runs once from runIfCan, the first and second timeouts raise retryCount to 1 and 2 and
     * run exec again, and the third sees 2 < 2 false, clears the id and dispatches a timeout.
     */
    public TimerTask createTimeoutTask(String id) {
        return new TimerTask() {
            @Override
            public void run() {
                Request<T> found;
                boolean retry = false;
                TimerTask timerTask = null;
                // 重试机制
                synchronized (lock) {
                    found = requestingMap.get(id);
                    if (found != null) {
                        Logger2.getInstance().logDebug("AsyncRequestHandler-timeout-：" + found.getRetryCount() + "/" + found.getMaxRetries());
                        retry = found.getRetryCount() < found.getMaxRetries();
                        if (retry) {
                            found.setRetryCount(found.getRetryCount() + 1);
                        }
                    }
                    // Each retry gets a fresh task stored in timerTaskMap, because
                    // dispatchToHandlers cancels the task stored there when a response matches.
                    if (retry) {
                        timerTask = createTimeoutTask(id);
                        timerTaskMap.put(id, timerTask);
                    } else {
                        // Reached when retries are used up, or when nothing is in flight for id
                        // because it was already answered.
                        requestingMap.remove(id);
                        timerTaskMap.remove(id);
                    }
                }

                // found is null when the request was answered before this task ran, so nothing
                // more happens.
                if (found != null) {
                    if (retry) {
                        try {
                            TaskScheduler.getInstance().schedule(timerTask, found.getDelayMillis());
                        } catch (Exception e) {
                            Logger2.getInstance().logError("AsyncRequestHandler-timeout_run-这里不应该有异常：" + e);
                        }
                        try {
                            Logger2.getInstance().logDebug("AsyncRequestHandler-retry- " + found.getRetryCount() + " ");
                            found.getExec().run();
                        } catch (Exception ignored) {
                        }
                    } else {
                        // The id was already removed from requestingMap above, so
                        // dispatchResponse's closing scheduleRun lets the next queued request
                        // start.
                        dispatchResponse(found, true, null);
                    }
                }
            }
        };
    }

    public void scheduleRun() {
        this.worker.post(AsyncRequestHandler2.this::runIfCan);
    }

    // 分发对于请求的 响应
    // 或超时的 响应
    public void dispatchResponse(Request<T> found, boolean isTimeout, T data) {
        List<Request<T>> willRemoved = null;
        synchronized (lock) {
            String mergeId = found.getMergeId();
            if (mergeId != null) {
                List<Request<T>> list = requestMap.get(found.getId());
                if (list != null) {
                    for (Request<T> value : list) {
                        if (Objects.equals(value.getMergeId(), found.getMergeId()) && value.getCreateTime() <= found.getCreateTime()) {
                            if (willRemoved == null) {
                                willRemoved = new ArrayList<>();
                            }
                            willRemoved.add(value);
                        }
                    }
                }

                // Matches are collected first and removed afterwards, because removing from list
                // inside its for-each would throw ConcurrentModificationException.
                if (willRemoved != null) {
                    for (Request<T> r : willRemoved) {
                        if (list != null) {
                            // 从请求map中删除
                            list.remove(r);
                        }
                    }
                }
                // 如果删除后，该id下链表为空 则 删除掉该id
                if (list != null && list.size() <= 0) {
                    requestMap.remove(found.getId());
                }
            }

        }

        // Each merged request gets the same outcome as found, timeout or data, before found's own
        // listener is called.
        if (willRemoved != null) {
            // 回调取消其他该id下的，且具备相同mergeId的
            for (Request<T> r : willRemoved) {
                try {
                    if (isTimeout) {
                        if (r.getResponder() != null) {
                            r.getResponder().onResponseTimeout(r);
                        }
                    } else {

                        if (r.getResponder() != null) {
                            // Null data makes requireNonNull throw, which the catch swallows, so
                            // onResponse is skipped; listener exceptions are swallowed too, so one
                            // failing listener does not stop the rest.
                            Objects.requireNonNull(data);
                            r.getResponder().onResponse(r, data);
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }

        try {
            if (isTimeout) {
                if (found.getResponder() != null)
                    found.getResponder().onResponseTimeout(found);
            } else {

                if (found.getResponder() != null) {
                    Objects.requireNonNull(data);
                    found.getResponder().onResponse(found, data);
                }
            }
        } catch (Exception ignored) {

        }


        // found's id is idle now, so the worker is asked to start the next queued request.
        scheduleRun();

    }

    /**
     * Under the lock it starts one request for each queued id with nothing in flight; after
     * leaving it, it arms each started request's timeout and runs its exec in the same order.
     */
    private void runIfCan() {
        final LinkedList<AsyncRequestHandler2.Request<T>> runReqList = new LinkedList<>();
        final LinkedList<TimerTask> runReqTimerTaskList = new LinkedList<>();
        synchronized (lock) {
            Set<String> set1 = requestMap.keySet();
            Set<String> set2 = requestingMap.keySet();
            // Only when some queued id is not in flight is there anything to start; if every
            // queued id is in flight there is nothing to start.
            if (!set2.containsAll(set1)) {
                // Emptied ids are removed after the loop, since removing from requestMap while
                // iterating its live key view would throw ConcurrentModificationException.
                LinkedList<String> removalList = null;
                // 从request map中取出一个数据，放入requesting map中
                for (String reqId : set1) {
                    if (!set2.contains(reqId)) {
                        try {
                            List<Request<T>> requestList = requestMap.get(reqId);
                            Request<T> request = requestList.get(0);
                            // The scan from the end picks the newest request sharing the first
                            // one's mergeId and always finds at least that first request; example:
                            // [A(m1), B(m2), C(m1)] sends C and leaves [A, B].
                            if (request.getMergeId() != null) {
                                for (int i = 0, size = requestList.size(); i < size; i++) {
                                    Request req = requestList.get(size - i - 1);
                                    if (Objects.equals(req.getMergeId(), request.getMergeId())) {
                                        request = requestList.remove(size - i - 1);
                                        break;
                                    }
                                }
                            } else {
                                request = requestList.remove(0);
                            }
                            runReqList.add(request);
                            TimerTask timeoutTask = createTimeoutTask(reqId);
                            runReqTimerTaskList.add(timeoutTask);

                            requestingMap.put(reqId, request);
                            timerTaskMap.put(reqId, timeoutTask);
                            if (requestList.size() <= 0) {
                                if (removalList == null) {
                                    removalList = new LinkedList<>();
                                }
                                removalList.add(reqId);
                            }
                        } catch (Exception e) {
                            Logger2.getInstance().logError("AsyncRequestHandler-runIfCan1-这里不应该有异常：" + e);
                        }

                    }
                }

                if(removalList != null){
                    for (String removal : removalList) {
                        requestMap.remove(removal);
                    }
                }
            }
        }
        // Both lists were filled in step, so index pairs each request with its own timeout task.
        int index = 0;
        for (AsyncRequestHandler2.Request<T> req : runReqList) {
            try {
                // The timeout is armed before exec runs, so a request whose exec throws still
                // retries and times out.
                TaskScheduler.getInstance().schedule(runReqTimerTaskList.get(index), req.getDelayMillis());
            } catch (Exception e) {
                Logger2.getInstance().logError("AsyncRequestHandler-runIfCan2-这里不应该有异常：" + e);

            }
            try {
                req.getExec().run();
            } catch (Exception ignored) {
            }
            index++;
        }

    }

    /**
     * One bean can answer several ids at once; each matched request leaves flight, has its timer
     * cancelled and is answered with the bean.
     */
    public void dispatchToHandlers(T bean) {
        ArrayList<Request<T>> willDispatched = null;
        ArrayList<TimerTask> willCanceled = null;
        synchronized (lock) {
            ArrayList<String> willRemoved = null;
            for (Map.Entry<String, Request<T>> next : requestingMap.entrySet()) {
                String reqId = next.getKey();
                Request<T> request = next.getValue();
                try {
                    if (request.getConditions().onHandle(bean)) {
                        if (willDispatched == null) {
                            willDispatched = new ArrayList<>();
                            willCanceled = new ArrayList<>();
                            willRemoved = new ArrayList<>();
                        }
                        willDispatched.add(request);
                        if (willCanceled != null) {
                            willCanceled.add(Objects.requireNonNull(timerTaskMap.get(reqId)));
                        }
                        if (willRemoved != null) {
                            willRemoved.add(reqId);
                        }
                    }
                } catch (Exception e) {
                    // An exception from conditions is logged at debug level and counts as no
                    // match, leaving the request in flight.
                    Logger2.getInstance().logDebug("AsyncRequestHandler:" + e.getMessage());
                }
            }

            // remove
            if (willRemoved != null) {
                // Removal waits until after the loop because changing requestingMap while
                // iterating its entrySet would throw ConcurrentModificationException.
                for (String s : willRemoved) {
                    requestingMap.remove(s);
                    timerTaskMap.remove(s);
                }
            }
        }

        if (willCanceled != null) {
            // cancel
            for (TimerTask timerTask : willCanceled) {
                timerTask.cancel();
            }
        }

        if (willDispatched != null) {
            for (Request<T> active : willDispatched) {
                dispatchResponse(active, false, bean);
            }
        }

    }

    /**
     * Returns true when bean answers the request; it runs while lock is held, so a slow check
     * delays enqueue, runIfCan and timeouts.
     */
    public interface Predicate2<T> {
        boolean onHandle(T bean);
    }

    /**
     * Called outside the lock, on the thread that passed in the bean or ran the timeout;
     * exceptions thrown here are swallowed.
     */
    public interface ResponseListener<T> {
        void onResponse(Request<T> request, T bean);

        void onResponseTimeout(Request<T> request);
    }
}
