package com.galbedex.userlib.utils;

import com.galbedex.userlib.data.network.BusinessNetwork;
import com.galbedex.userlib.data.network.DroneNetwork;
import com.galbedex.userlib.data.network.UserNetwork;
import com.galbedex.userlib.data.repository.BusinessRepository;
import com.galbedex.userlib.data.repository.DroneRepository;
import com.galbedex.userlib.data.repository.UserRepository;

/**
 * Hands the view models their repositories, each bound to its network layer (one of each per
 * process).
 */
public final class InjectorUtil {

    /**
     * Built when the class is first used, from the getters below. The getters can also be called
     * directly and return whatever each repository's getInstance gives.
     */
    public static final UserRepository userRepository = getUserRepository();
    public static final BusinessRepository businessRepository = getBusinessRepository();

    private InjectorUtil() {
    }

    public static UserRepository getUserRepository() {
        return UserRepository.Companion.getInstance(UserNetwork.Companion.getInstance());
    }

    /**
     * There is no static field for the drone repository; each call asks getInstance again.
     */
    public static DroneRepository getDroneRepository() {
        return DroneRepository.Companion.getInstance(DroneNetwork.Companion.getInstance());
    }

    public static BusinessRepository getBusinessRepository() {
        return BusinessRepository.Companion.getInstance(BusinessNetwork.Companion.getInstance());
    }
}
