/*
 * Repository that exposes the business endpoints to view models, with each method passing its
 * arguments and the Continuation straight to BusinessNetwork. There is one process-wide instance,
 * created lazily by Companion.getInstance with double-checked locking on the volatile INSTANCE
 * field. Only the first call's network object is kept.
 */
package com.galbedex.userlib.data.repository;

import com.dravevel.mvvm.base.BaseModel;
import com.galbedex.userlib.data.bean.BaseResult;
import com.galbedex.userlib.data.bean.QiniuUpload;
import com.galbedex.userlib.data.bean.RequestDealCmdReturn;
import com.galbedex.userlib.data.bean.RequestFileInfo;
import com.galbedex.userlib.data.bean.SmsCodeRequest;
import com.galbedex.userlib.data.network.BusinessNetwork;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class BusinessRepository extends BaseModel {

    private final BusinessNetwork netWork;

    /**
     * Private, so instances come only through Companion.getInstance.
     */
    private BusinessRepository(BusinessNetwork netWork) {
        this.netWork = netWork;
    }

    /**
     * 获取图形验证码
     */
    public final Object getCaptcha(String clientId, Continuation<? super ResponseBody> continuation) {
        return netWork.getCaptcha(clientId, continuation);
    }

    /**
     * 获取短信验证码
     */
    public final Object getSmsCode(SmsCodeRequest smsCodeRequest, Continuation<? super BaseResult<Object>> continuation) {
        return netWork.getSmsCode(smsCodeRequest, continuation);
    }

    public final Object getFileUrl(RequestFileInfo requestFileInfo, Continuation<? super BaseResult<String>> continuation) {
        return netWork.getFileUrl(requestFileInfo, continuation);

    }

    public final Object qiniuUpload(RequestBody description, MultipartBody.Part file, Continuation<? super BaseResult<QiniuUpload>> continuation) {
        return netWork.qiniuUpload(description,file, continuation);
    }

    public final Object downloadFileForQNiu(String fileUrl, Continuation<? super ResponseBody> continuation) {
        return netWork.downloadFileForQNiu(fileUrl,continuation);
    }

    public final Object dealCmdReturn(RequestDealCmdReturn requestDealCmdReturn, Continuation<? super BaseResult<String>> continuation) {
        return netWork.dealCmdReturn(requestDealCmdReturn,continuation);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The first call builds the instance from the network passed in. Later calls return that
         * same instance and ignore their argument. For example, a call with network A followed by
         * a call with network B leaves B unused. The unlocked read handles the common case without
         * locking; the second read inside the lock stops two racing threads from each creating an
         * instance.
         */
        public final BusinessRepository getInstance(BusinessNetwork netWork) {
            Intrinsics.checkNotNullParameter(netWork, "netWork");
            BusinessRepository businessRepository = BusinessRepository.INSTANCE;
            if (businessRepository == null) {
                // Locks on the Companion singleton, so every thread competes for the same monitor.
                synchronized (this) {
                    businessRepository = BusinessRepository.INSTANCE;
                    if (businessRepository == null) {
                        INSTANCE = businessRepository = new BusinessRepository(netWork);
                    }
                }
            }
            return businessRepository;
        }
    }

    //------------------------单例----------------------------
    public static final Companion Companion = new Companion();
    /**
     * volatile makes sure a thread that sees a non-null reference also sees the fully constructed
     * repository, which the unlocked first check in getInstance relies on.
     */
    private static volatile BusinessRepository INSTANCE;
}
