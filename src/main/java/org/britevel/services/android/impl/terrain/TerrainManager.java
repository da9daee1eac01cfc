/*
 * Drives terrain processing of a mission one item at a time and answers single-point elevation
 * lookups. applyTerrain can fetch home elevation first; then processNextItem makes an entry per
 * item. Survey and spatial entries needing terrain run as chains of steps on RxJava io threads.
 * Each elevation result posts 1000 or 1001 to the handler to advance the coordinate index, and a
 * finished item posts 1002 to advance the item index. requestElevation tries the in-memory tile
 * cache, then the LitePal database, then the network.
 */
package org.britevel.services.android.impl.terrain;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.mission.Mission;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.spatial.TerrainPoint;
import com.galbedex.tower.basekit.http.RetrofitHelper;
import com.galbedex.tower.basekit.http.api.AirMapService;
import com.galbedex.tower.basekit.utils.LogUtils;

import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableDoOnEach;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableObserveOn;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.litepal.LitePal;

import talviren.GridTypeToken;
import talviren.TerrainFlightPaths;
import talviren.TerrainGrid;
import spatial.SpatialTerrainEntry;
import survey.SurveyTerrainEntry;
import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

public class TerrainManager {

    // 外部callback的回调方法
    public interface MissionTerrainCallback {

        void onError(int errorCode);

        void onSuccess(List<TerrainPointEntry> result);
    }


    public static volatile TerrainManager instance;

    // key: tileKey, value: TerrainGrid
    public HashMap<String, TerrainGrid> tileCache = new HashMap<>();

    /**
     * Counts requestElevation calls for the log line only; reset at the start of applyTerrain.
     */
    public long requestCount = 0L;

    // 一个航线规划逻辑中的子点的高程回调
    public final ElevationCallback callback = new ElevationCallback() {
        @Override
        public void onError(Object object, int errorCode) {
            // The object is the tracker because the step chains pass task.request; errors reach
            // the main thread only when a listener exists.
            MissionTerrainTracker tracker = (MissionTerrainTracker) object;
            if (tracker.listener != null) {
                runOnMainThread(new ResultPostRunnable(tracker, errorCode));
            }
        }

        @Override
        public void onResult(Object object) {
            MissionTerrainTracker tracker = (MissionTerrainTracker) object;
            // Goes through the handler so the next item starts from the handler's queue instead of
            // nesting inside the current call chain.
            postMessage(TerrainManager.this, 1002, tracker);
        }
    };


    // 每个生成步骤均交给handler进行执行调度
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The Handler is built without a Looper, so it binds to the looper of the thread that
            // creates the manager, and every index increment happens there, one message at a time.
            switch (msg.what) {
                // 规划完毕后的处理,遍历item
                case 1002:
                    MissionTerrainTracker request = (MissionTerrainTracker) msg.obj;
                    // A 1002 message is posted once the item at the current index is finished, so
                    // incrementing here selects the next item.
                    request.index++;
                    processNextItem(request);
                    break;
                // 航线递归回调
                case 1001:
                    // 执行递归项
                    SpatialTerrainItem task = (SpatialTerrainItem) msg.obj;
                    // The coordinate at the old index now has its elevation; the new step either
                    // requests the next one or builds the path.
                    task.index++;
                    runStep(new PathTerrainStep(TerrainManager.this, task));
                    break;
                case 1000:
                    SurveyTerrainTask task1 = (SurveyTerrainTask) msg.obj;
                    task1.index++;
                    runStep(new SurveyTerrainStep(TerrainManager.this, task1));
                    break;
                default:
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing in a
            // plain Handler.
            return false;
        }
    });

    public static void postMessage(TerrainManager manager, int what, Object obj) {
        // sendMessage queues the message, so the caller returns before the handler acts on it.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        manager.handler.sendMessage(msg);
    }


    // 用来执行逐个item
    public interface TerrainStep {
        void execute();
    }

    // 在后台线程中执行一个步骤
    public final void runStep(TerrainStep step) {
        // The step runs when subscribed, on the scheduler given to subscribeOn.
        ObservableOnSubscribe<Object> source = emitter -> step.execute();
        // The emitter never emits or completes; an exception thrown by execute goes to RxJava's
        // missing-error-handler consumer, not to any mission callback.
        Observable<Object> observable = new ObservableCreate<>(source).subscribeOn(Schedulers.io());
        Consumer onNext = Functions.emptyConsumer();
        Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
        Action onComplete = Functions.EMPTY_ACTION;
        observable.subscribe(new LambdaObserver<>(onNext, onError, onComplete, onNext));
    }

    public static TerrainManager getInstance() {
        // Double-checked locking; the volatile field makes the unsynchronized read see a fully
        // built manager.
        if (instance == null) {
            synchronized (TerrainManager.class) {
                if (instance == null) {
                    instance = new TerrainManager();
                }
            }
        }
        return instance;
    }

    public interface ElevationCallback<T> {
        void onError(T request, int error);

        void onResult(T request);
    }

    public static void requestElevation(TerrainManager manager, LatLong point, ElevationCallback callback) {
        LogUtils.INSTANCE.test("requestPointEle " + Thread.currentThread().getName() + "," + manager.requestCount++);

        // The key is longitude-index then latitude-index in 0.01 degree cells, e.g. lon 113.005
        // gives floor(293.005/0.01)=29300.
        double longitude = point.getLongitude();
        double latitude = point.getLatitude();

        // Both indices are zero-padded to eight digits and joined, so lon 113.005 and lat 22.537
        // give 29300, 11253 and the key 0002930000011253.
        int tileLongitude = (int) Math.floor((longitude + 180) / 0.01);
        int tileLatitude = (int) Math.floor((latitude + 90) / 0.01);
        String tileKey = String.format(Locale.US, "%08d%08d", tileLongitude, tileLatitude);
        if (!manager.tileCache.containsKey(tileKey))
        {
            TerrainGrid tile = null;
            // Several rows may share a key: the first row with a parsable carpet is used, and each
            // row before it with an empty or unparsable carpet is deleted.
            List<TerrainTileDB> dbList = LitePal.where("tileKey = ?", tileKey).find(TerrainTileDB.class);
            if (dbList != null && dbList.size() > 0) {
                for (TerrainTileDB tileDB : dbList) {
                    if (tileDB != null && !TextUtils.isEmpty(tileDB.getCarpet())) {
                        tile = new TerrainGrid();
                        tile.cachedRow = tileDB.getGridSizeLat();
                        tile.cachedColumn = tileDB.getGridSizeLon();
                        LatLong southWest = new LatLong(tileDB.getSouthWestLat(), tileDB.getSouthWestLon());
                        LatLong northEast = new LatLong(tileDB.getNorthEastLat(), tileDB.getNorthEastLon());
                        tile.minCorner = southWest;
                        tile.maxCorner = northEast;
                        try {
                            Type type = new GridTypeToken().getType();
                            tile.elevations = new Gson().fromJson(tileDB.getCarpet(), type);
                            tile.ready = true;
                        } catch (JsonSyntaxException e) {
                            LogUtils.INSTANCE.test(TerrainFlightPaths.tag + tileDB.getCarpet() + "," + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    // 有一个解析成功，直接返回
                    if (tile != null && tile.ready) {
                        break;
                        // 解析不成功，说明当前字符串有异常，先删除，下次请求时重新加入
                    } else {
                        tileDB.delete();
                    }
                }
            }

            if (tile != null && tile.ready)
            {
                manager.tileCache.put(tileKey, tile);
                // A database hit is cached in memory and answered on the caller's thread before
                // requestElevation returns.
                callback.onResult(tile.interpolateAltitude(point));
                return;
                // 本地请求不到，向网络请求数据
            }
            // south and west are the corner of the same 0.01 degree cell, e.g. lat 22.537 gives
            // south 22.53, so the request covers exactly that cell. TileElevationCallback gets the
            // key, point and callback to answer later.
            double south = (int) Math.floor((point.getLatitude() + 90) / 0.01) * 0.01 - 90;
            double west = (int) Math.floor((point.getLongitude() + 180) / 0.01) * 0.01 - 180;
            RetrofitHelper.INSTANCE.getService(AirMapService.class).carpet(south + "," + west + "," + (south + 0.01) + "," + (0.01 + west))
                    .enqueue(new TileElevationCallback(manager, tileKey, point, callback));
        } else {
            TerrainGrid tile = manager.tileCache.get(tileKey);
            // A cache hit is answered at once as well.
            callback.onResult(tile.interpolateAltitude(point));
        }
    }



    // 任务的总入口
    public void applyTerrain(Mission mission, TerrainPointHolder results, MissionTerrainCallback listener)
    {
        if (mission == null)
        {
            // These early exits call the listener directly on the caller's thread, so listener
            // must be non-null here.
            listener.onError(1007);
            return;
        }
        if (mission.items.isEmpty())
        {
            listener.onSuccess(Collections.emptyList());
            return;
        }

        requestCount = 0;

        MissionTerrainTracker request = new MissionTerrainTracker(mission, results, listener);

        TerrainPoint terrainPoint = request.terrainPoint;
        // Item processing is then started by ElevationStepCallback once the home elevation
        // arrives.
        if (terrainPoint != null && terrainPoint.followTerrain) {
            LatLongAlt home = terrainPoint.coordinate;
            if (home == null)
            {
                request.postResult(1008);
            } else {
                runStep(new ElevationStep(this, home, request, listener));
            }
        }
        // 未打开地形选项时，跳过起飞点高程获取步骤。
        else
        {
            processNextItem(request);
        }
    }

    public final void processNextItem(MissionTerrainTracker request)
    {
        // Past the last item, the final result runs on the main thread, and only when a listener
        // exists.
        if (request.index > request.mission.items.size() - 1)
        {
            if (request.listener != null)
            {
                TerrainManager.runOnMainThread(new TerrainTaskRunnable(request));
            }
            return;
        }
        // 获取每一个item加入路径规划
        MissionItem item = request.mission.getMissionItem(request.index);

        TerrainPointEntry instance = TerrainPointHolder.createEntry(request.holder, item);
        // Only survey and spatial entries that need terrain run step chains; those steps add the
        // entry to request.points themselves before reporting.
        if (request.terrainPoint != null && request.terrainPoint.followTerrain && instance.needsTerrain()) {
            if (instance instanceof SurveyTerrainEntry)
            {
                runStep(new SurveyTerrainStep(this, new SurveyTerrainTask(request, instance, callback)));
                return;
            } else if (instance instanceof SpatialTerrainEntry) {
                SpatialTerrainItem task = new SpatialTerrainItem(request, instance, callback);
                runStep(new PathTerrainStep(this, task));
                return;
            }
        }
        // Other items are added unchanged, and posting 1002 moves on to the next item through the
        // handler.
        request.points.add(instance);
        postMessage(this, 1002, request);
    }

    // 在主线程调度器上执行回调
    public static void runOnMainThread(Action action) {
        // This amounts to an empty Observable observed on the main thread with action run on
        // completion, so action runs on the main thread.
        Observable<Object> source = Observable.empty();
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Objects.requireNonNull(scheduler, "scheduler == null");
        int bufferSize = Flowable.bufferSize();
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        ObservableObserveOn observeOn = new ObservableObserveOn<>(source, scheduler, false, bufferSize);
        Consumer emptyConsumer = Functions.emptyConsumer();
        Action emptyAction = Functions.EMPTY_ACTION;
        new ObservableDoOnEach<>(observeOn, emptyConsumer, emptyConsumer, action, emptyAction).subscribe();
    }
}
