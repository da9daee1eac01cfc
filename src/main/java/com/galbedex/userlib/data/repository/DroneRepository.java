/*
 * Repository that exposes the drone endpoints to view models: record saving, activation, status
 * reporting and lookup by serial number. Each method hands its request and Continuation to
 * DroneNetwork unchanged. Companion.getInstance creates one shared instance lazily with
 * double-checked locking, and keeps the network from the first call.
 */
package com.galbedex.userlib.data.repository;

import com.dravevel.mvvm.base.BaseModel;
import com.galbedex.userlib.data.bean.BaseResult;
import com.galbedex.userlib.data.bean.DroneInfo;
import com.galbedex.userlib.data.bean.RequestDroneActivate;
import com.galbedex.userlib.data.bean.RequestDroneStatus;
import com.galbedex.userlib.data.bean.RequestRecord;
import com.galbedex.userlib.data.network.DroneNetwork;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public final class DroneRepository extends BaseModel {

    private final DroneNetwork netWork;

    private DroneRepository(DroneNetwork netWork) {
        this.netWork = netWork;
    }

    /**
     * Passes through without mapping; the result stays whatever BaseResult the network layer
     * produces.
     */
    public final Object saveYzRecord(RequestRecord requestRecord, Continuation<? super BaseResult<String>> continuation) {
        return netWork.saveYzRecord(requestRecord, continuation);
    }

    public final Object activate(RequestDroneActivate requestDroneActivate, Continuation<? super BaseResult<String>> continuation) {
        return netWork.activate(requestDroneActivate, continuation);
    }

    public final Object droneStatus(RequestDroneStatus requestDroneStatus, Continuation<? super BaseResult<String>> continuation) {
        return netWork.droneStatus(requestDroneStatus, continuation);
    }

    public final Object getDrone(String sn, Continuation<? super BaseResult<DroneInfo>> continuation) {
        return netWork.getDrone(sn, continuation);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Reads INSTANCE once without a lock, then again under the Companion lock before creating
         * it, so concurrent first calls still end with one instance. A network passed after
         * creation is ignored.
         */
        public final DroneRepository getInstance(DroneNetwork netWork) {
            Intrinsics.checkNotNullParameter(netWork, "netWork");
            DroneRepository droneRepository = DroneRepository.INSTANCE;
            if (droneRepository == null) {
                synchronized (this) {
                    droneRepository = DroneRepository.INSTANCE;
                    if (droneRepository == null) {
                        INSTANCE = droneRepository = new DroneRepository(netWork);
                    }
                }
            }
            return droneRepository;
        }
    }

    //------------------------单例----------------------------
    public static final Companion Companion = new Companion();
    /**
     * volatile, so the unlocked read in getInstance never sees a partly built repository.
     */
    private static volatile DroneRepository INSTANCE;
}
