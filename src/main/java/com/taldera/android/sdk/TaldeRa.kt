package com.taldera.android.sdk

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import com.taldera.android.sdk.logs.GTLogListener
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.transport.GTDeviceType

object TaldeRa {

    var isDebugModeEnable: Boolean = false
        private set

    /**
     * Holds application context
     */
    lateinit var context: Context
        private set

    /**
     * Holds SDK token
     */
    lateinit var sdkToken: String

    /**
     * Holds device type
     */
    internal lateinit var deviceType: GTDeviceType

    /**
     * Custom user agent string, empty if not set
     */
    lateinit var userAgentString: String

    /**
     * Holds application main handler
     */
    lateinit var taldeRaMainHandler: Handler

    /**
     * Initializes the SDK and creates the main handler used to run callbacks on the UI thread.
     *
     * @param context           Android context from Application class
     * @param applicationToken  SDK token
     * @param userAgent         Custom user agent string
     */
    fun initialize(
        context: Context, applicationToken: String,
        userAgent: String = ""
    ) {

        this.context = context
        // The handler is bound to the main looper, so anything posted through it runs on the UI
        // thread whatever thread calls.
        this.taldeRaMainHandler = Handler(Looper.getMainLooper())
        this.sdkToken = applicationToken
        this.userAgentString = userAgent
        val applicationContext = context.applicationContext
        // Debug mode follows the host application's debuggable flag, read through the application
        // context.
        initAppMode(applicationContext)
    }

    /**
     * This needs initialize to have run first; otherwise reading the lateinit handler throws
     * UninitializedPropertyAccessException.
     */
    fun runOnUiThread(runnable: Runnable) {
        taldeRaMainHandler.post(runnable)
    }

    fun runOnUiThreadWithDelay(runnable: Runnable, delayMilliseconds: Long) {
        taldeRaMainHandler.postDelayed(runnable, delayMilliseconds)

    }

    /**
     * Set [GTLogListener] callback to aggregate SDK logs
     */
    fun setLogListener(logListener: GTLogListener?) {
        Logger.setLogListener(logListener)
    }

    private fun initAppMode(context: Context) {
        // The infix and binds tighter than !=, so this is (flags and FLAG_DEBUGGABLE) != 0. A null
        // applicationInfo gives false.
        isDebugModeEnable = context.applicationInfo != null && context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
