/*
 * Fetches the flight controller serial number with retries. It first tries the mission manager's
 * new-style request, then falls back to the legacy FlightControllerInfo key once those attempts
 * run out. Each run builds a new LegacySerialFetcher and NewSerialCallback, but the attempt
 * counters are shared IntRef objects, so counts carry across reposted retries. Retries are posted
 * 100 ms apart on LibKit's handler. resultCallback receives the serial on success, or an empty
 * string once the legacy attempts are used up.
 */
package app.rtk

import android.os.Handler
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith
import com.galbedex.yunlala.uavsdk.common.error.SkyError
import com.galbedex.yunlala.uavsdk.common.flightcontroller.FlightControllerInfo
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey
import com.galbedex.yunlala.uavsdk.manager.KeyManager
import com.galbedex.yunlala.uavsdk.manager.GalbedexMissionManager
import kotlin.jvm.internal.Ref

/**
 * 先获取新版SN，重试用尽后改为获取旧版SN
 */
class SerialNumberFetcher(
    val legacyAttempts: Ref.IntRef,
    maxAttempts: Int,
    val resultCallback: (String) -> Unit,
    val newAttempts: Ref.IntRef
) : Runnable {
    public override fun run() {
        // Both stages are built here with a limit of 3 attempts.
        val legacyFetcher: SerialNumberFetcher.LegacySerialFetcher = LegacySerialFetcher(
            legacyAttempts,
            3,
            resultCallback,
            this
        )
        GalbedexMissionManager.getInstance().getFlightControllerNewSerialNumber(
            NewSerialCallback(newAttempts, 3, this, legacyFetcher, resultCallback)
        )
        LogUtils.test("请求SN")
    }

    class NewSerialCallback(
        val attempts: Ref.IntRef,
        val maxAttempts: Int,
        val retryTask: SerialNumberFetcher,
        val legacyFetcher: SerialNumberFetcher.LegacySerialFetcher,
        val resultCallback: (String) -> Unit
    ) : CompletionCallbackWith<String> {
        public override fun onSuccess(result: String?) {
            val serial = result
            if (serial == null) {
                // Example: with newAttempts starting at 0, the third null or failure raises it to
                // 3, which is not below 3, so the legacy stage starts after three requests.
                attempts.element++
                if (attempts.element < maxAttempts) {
                    // Reposting the outer fetcher issues a fresh request. With no handler, no
                    // retry is posted and resultCallback is not called on this path.
                    val handler: Handler? = LibKit.getHandler()
                    if (handler != null) {
                        handler.postDelayed(retryTask, 100L)
                    }
                } else {
                    LogUtils.test("SN序列号(新版) 获取不到 开始获取旧版")
                    // The legacy request starts right away on the callback's thread, not through
                    // the handler.
                    legacyFetcher.run()
                }
            } else {
                LogUtils.test("SN序列号(新版)：" + serial)
                resultCallback.invoke(serial)
            }
        }

        public override fun onFailure(error: SkyError?) {
            // A failure counts the same as a null result.
            attempts.element++
            if (attempts.element < maxAttempts) {
                val handler: Handler? = LibKit.getHandler()
                if (handler != null) {
                    handler.postDelayed(retryTask, 100L)
                }
            } else {
                LogUtils.test("SN序列号(新版) 获取不到 开始获取旧版")
                legacyFetcher.run()
            }
        }
    }

    class LegacySerialFetcher(
        val attempts: Ref.IntRef,
        val maxAttempts: Int,
        val resultCallback: (String) -> Unit,
        val retryTask: SerialNumberFetcher
    ) : Runnable {
        public override fun run() {
            // The result or error arrives in LegacySerialCallback, which reposts this fetcher to
            // retry.
            KeyManager.getInstance().getValue(
                FlightControllerKey.FlightControllerInfo,
                LegacySerialCallback(attempts, maxAttempts, this, resultCallback, retryTask)
            )
        }

        class LegacySerialCallback(
            val attempts: Ref.IntRef,
            val maxAttempts: Int,
            val legacyFetcher: SerialNumberFetcher.LegacySerialFetcher,
            val resultCallback: (String) -> Unit,
            val retryTask: SerialNumberFetcher
        ) : CompletionCallbackWith<FlightControllerInfo> {
            public override fun onSuccess(result: FlightControllerInfo?) {
                val info = result
                if (info == null) {
                    // Uses legacyAttempts, a counter separate from the new-style one, so earlier
                    // new-style failures do not use up these retries.
                    attempts.element++
                    if (attempts.element < maxAttempts) {
                        val handler: Handler? = LibKit.getHandler()
                        if (handler != null) {
                            handler.postDelayed(legacyFetcher, 100L)
                        }
                    } else {
                        LogUtils.test("SN序列号(旧版) 获取不到")
                        // After the last legacy attempt the callback still runs, with an empty
                        // string.
                        resultCallback.invoke("")
                    }
                } else {
                    LogUtils.test(
                        "SN序列号(旧版)：" + info.getSerialNumber()
                    )
                    val callback = resultCallback
                    val serialNumber: String = info.getSerialNumber()
                    callback.invoke(serialNumber)
                }
            }

            public override fun onFailure(error: SkyError?) {
                // Same retry rule as a null result, counted on the same legacy counter.
                attempts.element++
                if (attempts.element < maxAttempts) {
                    val handler: Handler? = LibKit.getHandler()
                    if (handler != null) {
                        handler.postDelayed(legacyFetcher, 100L)
                    }
                } else {
                    LogUtils.test("SN序列号(旧版) 获取不到")
                    resultCallback.invoke("")
                }
            }
        }
    }
}
