/*
 * Runs a network speed test through a Zego engine and keeps a separate running average of connect
 * cost, round-trip time and packet loss for the uplink and the downlink. startNetworkSpeedTest
 * creates the engine, installs an event handler and then starts the test. Each quality update from
 * the engine is sent to the result object for its direction, which is created on the first update.
 * The two getters return null until the first update for that direction arrives, and
 * stopNetworkSpeedTest ends the test on the same engine.
 */
package com.galnovo.common.zego

import com.galnovo.common.CommonAppContext
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoNetworkSpeedTestType
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.entity.ZegoNetworkSpeedTestConfig
import im.zego.zegoexpress.entity.ZegoNetworkSpeedTestQuality

/**
 * Runs a Zego uplink and downlink network speed test and keeps averaged results per direction.
 */
class LiveNetworkSpeedTestManager {
    companion object {
        const val TAG = "LiveNetworkSpeedTestManager"
    }

    private var mEngine: ZegoExpressEngine? = null
    private var mUpTestResult: NetworkSpeedTestResult? = null
    private var mDownTestResult: NetworkSpeedTestResult? = null

    /**
     * Null until the engine reports its first downlink update, and the value is not reset when a
     * new test starts.
     */
    fun getCurrentDownNetworkSpeedTestResult(): NetworkSpeedTestResult? {
        return mDownTestResult
    }

    fun getCurrentUpNetworkSpeedTestResult(): NetworkSpeedTestResult? {
        return mUpTestResult
    }

    /**
     * Every call creates the engine again and installs a new handler, but the stored results are
     * kept, so their averages carry on across runs.
     */
    fun startNetworkSpeedTest() {
        // Zego app id and app sign placeholders
        mEngine = ZegoExpressEngine.createEngine(
            0L, "YOUR_ZEGO_APP_SIGN", false, ZegoScenario.GENERAL,
            CommonAppContext.instance, null
        )

        // Set before the test starts so that the first quality update has somewhere to go.
        mEngine?.setEventHandler(object : IZegoEventHandler() {
            override fun onNetworkSpeedTestError(errorCode: Int, type: ZegoNetworkSpeedTestType) {
            }

            override fun onNetworkSpeedTestQualityUpdate(
                quality: ZegoNetworkSpeedTestQuality,
                type: ZegoNetworkSpeedTestType
            ) {
                val result: NetworkSpeedTestResult = when (type) {
                    ZegoNetworkSpeedTestType.UPLINK -> {
                        // Creates the result lazily on its first update; later updates for the
                        // same direction add to the same object.
                        if (mUpTestResult == null) {
                            mUpTestResult = NetworkSpeedTestResult()
                        }
                        // The elvis only narrows the mutable property to a non-null value so it
                        // can be assigned to result.
                        mUpTestResult ?: return
                    }

                    ZegoNetworkSpeedTestType.DOWNLINK -> {
                        if (mDownTestResult == null) {
                            mDownTestResult = NetworkSpeedTestResult()
                        }
                        mDownTestResult ?: return
                    }

                    else -> return
                }
                result.update(quality.connectCost, quality.rtt, quality.packetLostRate)
            }
        })
        val config = ZegoNetworkSpeedTestConfig()
        config.testUplink = true
        // Both directions are tested against the bitrate in the engine's current video config.
        config.expectedUplinkBitrate = ZegoExpressEngine.getEngine().videoConfig.bitrate
        config.testDownlink = true
        config.expectedDownlinkBitrate = ZegoExpressEngine.getEngine().videoConfig.bitrate
        mEngine?.startNetworkSpeedTest(config)
    }

    fun stopNetworkSpeedTest() {
        mEngine?.stopNetworkSpeedTest()
    }

    class NetworkSpeedTestResult {
        private var times : Int = 0
        var mConnectCost : Int = 0
        var mRtt : Int = 0
        var mPacketLostRate : Double = 0.0

        // running average over all updates received so far
        fun update(connectCost : Int, rtt : Int, packetLostRate : Double) {
            // This keeps a running mean using integer division, so the fraction is truncated. For
            // example, with mRtt 100 and times 1, a new rtt of 51 gives (100+51)/2 = 75.
            mConnectCost = (mConnectCost * times + connectCost) / (times + 1)
            mRtt = (mRtt * times + rtt) / (times + 1)
            mPacketLostRate = (mPacketLostRate * times + packetLostRate) / (times + 1)
            // Incremented last because all three formulas above need the count from before this
            // update.
            times++
        }
    }
}
