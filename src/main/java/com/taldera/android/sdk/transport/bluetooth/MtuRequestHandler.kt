package com.taldera.android.sdk.transport.bluetooth

import android.bluetooth.BluetoothGatt
import android.os.Build
import android.os.Handler

import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.session.GTCommandCenter
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse

/**
 * This class is responsible for handling the MTU rate of the Android phone in relation to taldeRa (e.g. How many bytes the Android says it is allowed to send at once,
 * and how many bytes the taldeRa says it can accept at once).
 */
class MtuRequestHandler(private val commandCenter: GTCommandCenter, private val handler: Handler) {

    private var mtuRequestListener: MtuRequestListener? = null

    /**
     * The current MTU rate
     */
    internal var mtuRate: Int = DEFAULT_MTU_RATE
        private set
    /**
     * The number of attempts to get the MTU rate so far.
     */
    internal var mtuRequestCounter = 0
        private set
    private var mtuRequest: Runnable? = null

    /**
     * Requests the maximum mtu rate.
     *
     * @param mtuRequestListener
     * Simple listener so that you can find out when the mtu request has completed.
     */
    internal fun requestMtu(bluetoothGatt: BluetoothGatt, mtuRequestListener: MtuRequestListener) {
        // The rate is reset first, so a rate negotiated earlier never survives a request that
        // fails or runs out of attempts.
        useDefaultMTURate()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Logger.d("On older version of Android. Cannot do MTU request. Using default rate: %d", DEFAULT_MTU_RATE)
            mtuRequestListener.onMtuRequestCompleted()
        } else {
            this.mtuRequestListener = mtuRequestListener
            // Cancels any retry loop still pending from an earlier call, so two loops never post
            // requests on the same handler.
            if (mtuRequest != null) {
                handler.removeCallbacks(mtuRequest)
            }
            mtuRequestCounter = 0
            mtuRequest = Runnable {
                // Each run sends one request and re-posts itself one second later. onMtuChanged
                // removes the loop once a reply arrives. If no reply comes, the sixth run ends the
                // loop, about five seconds after the first request.
                if (mtuRequestCounter == MAX_ATTEMPTS_FOR_MTU_REQUEST) {
                    // A rate still at the default needs no device test, so the request completes
                    // at once.
                    if (mtuRate == DEFAULT_MTU_RATE) {
                        notifyMtuRequestCompleted()
                    } else {
                        testMtuSize()
                    }
                } else {
                    Logger.d("Requesting MTU rate of: %d", MAX_MTU_RATE)
                    bluetoothGatt.requestMtu(MAX_MTU_RATE)
                    mtuRequestCounter++
                    handler.postDelayed(mtuRequest, MTU_RE_REQUEST_WAIT_TIME_MILLISECONDS)
                }
            }
            handler.post(mtuRequest)
        }
    }

    /**
     * Requests the maximum mtu rate.
     *
     * @param mtuRequestListener
     * Simple listener so that you can find out when the mtu request has completed.
     */
    internal fun requestMtu(sdkVersion: Int, mtuRequestListener: MtuRequestListener) {
        // This overload sends nothing over GATT and never runs the device test. It only counts
        // five attempts, one second apart, and then completes with the default rate.
        useDefaultMTURate()
        if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            Logger.d("On older version of Android. Cannot do MTU request. Using default rate: %d", DEFAULT_MTU_RATE)
            mtuRequestListener.onMtuRequestCompleted()
        } else {
            this.mtuRequestListener = mtuRequestListener
            mtuRequestCounter = 0
            if (mtuRequest != null) {
                handler.removeCallbacks(mtuRequest)
            }
            mtuRequest = Runnable {
                if (mtuRequestCounter == MAX_ATTEMPTS_FOR_MTU_REQUEST) {
                    notifyMtuRequestCompleted()
                } else {
                    Logger.d("Requesting MTU rate of: %d", MAX_MTU_RATE)
                    mtuRequestCounter++
                    handler.postDelayed(mtuRequest, MTU_RE_REQUEST_WAIT_TIME_MILLISECONDS)
                }
            }
            handler.post(mtuRequest)
        }
    }

    /**
     * The MTU rate given by the Android profile doesn't necessarily correspond to what the taldeRa can handle.
     * Sometimes the taldeRa needs a lower value. So here we use the Test command with the current MTU rate,
     * and if it fails with error code -109, we will drop the MTU rate down to the 20 bytes.
     */
    private fun testMtuSize() {
        Logger.d("Confirming mtu size works with test command")
        // The mask keeps the mode value within 0..255.
        commandCenter.sendMtuTestCommand(gt_cmd_if_test_mode_e.IF_TEST_MODE_RX.value.toInt() and 0xff, mtuRate, object : GTCommandResponseListener {
            override fun onResponse(response: GTResponse) {
                Logger.d("MTU Size worked with the test command.")
                notifyMtuRequestCompleted()
            }
        }, object : GTErrorListener {
            override fun onError(error: GTError) {
                // Only -109 brings the rate back to the default. Any other error keeps the
                // negotiated rate, and the request completes either way.
                if (error.code == -109) {
                    Logger.d("MTU size did not work with test command. Defaulting to mtu of %d", DEFAULT_MTU_RATE)
                    useDefaultMTURate()
                    notifyMtuRequestCompleted()
                } else {
                    Logger.d("MTU Size probably worked with the test command.")
                    notifyMtuRequestCompleted()
                }
            }
        })
    }

    /**
     * This should only ever happen if we are waiting for a response from an MTU size request. Once we get the response we can
     * remove the callbacks on the handler.
     *
     * @param mtu    The new MTU value.
     * @param status Status of the MTU change request.
     */
    internal fun onMtuChanged(mtu: Int, status: Int) {

        // Any reply, successful or not, stops the retry loop.
        if (mtuRequest != null) {
            handler.removeCallbacks(mtuRequest)
        }

        // 3 needs to be subtracted from the returned value in order to make up for the header
        val mtuRateUpdated = mtu - MTU_HEADER_SIZE

        if (status == BluetoothGatt.GATT_SUCCESS) {
            Logger.d("MTU Rate updated to: %d", mtuRateUpdated)
            mtuRate = mtuRateUpdated
            if (mtuRate == DEFAULT_MTU_RATE) {
                notifyMtuRequestCompleted()
            } else {
                testMtuSize()
            }
        } else {
            Logger.d("MTU Rate change failed with status: %d. Using default rate: %d", status, DEFAULT_MTU_RATE)
            // On failure the rate is reset and the request completes with the default rate.
            useDefaultMTURate()
            notifyMtuRequestCompleted()
        }
    }

    /**
     * Notifies the listener that the mtu request has completed, then clears the listener and any pending request.
     */
    private fun notifyMtuRequestCompleted() {
        // The listener is cleared after it is called, so a later completion call finds it null and
        // notifies no one.
        mtuRequestListener?.onMtuRequestCompleted()
        mtuRequestListener = null
        if (mtuRequest != null) {
            handler.removeCallbacks(mtuRequest)
        }
    }

    private fun useDefaultMTURate() {
        mtuRate = DEFAULT_MTU_RATE
    }

    /**
     * Base listener to let us know when the mtu request has completed
     */
    interface MtuRequestListener {
        fun onMtuRequestCompleted()
    }

    companion object {
        /**
         * Max number of tries that should be attempted for updating the MTU rate; this prevents an infinite loop
         */
        const val MAX_ATTEMPTS_FOR_MTU_REQUEST = 5
        /**
         * The default mtu rate for bluetooth communication.
         */
        const val DEFAULT_MTU_RATE = 20
        /**
         * The desired mtu rate for bluetooth communication.
         */
        private const val MAX_MTU_RATE = 248
        /**
         * 3 needs to be subtracted from the returned value in order to make up for the header.
         */
        private const val MTU_HEADER_SIZE = 3
        /**
         * Time to wait between requests for the MTU rate. (Currently set to 1 second.)
         */
        private const val MTU_RE_REQUEST_WAIT_TIME_MILLISECONDS: Long = 1000
    }
}
