/*
 * Central singleton for device and app state. It builds device details (IP address, phone number,
 * OS version, model), exposes a Gson with Instant support and shared location, connectivity and
 * screen tools. It also turns lifecycle start and stop events into a foreground-use flow. The
 * lifecycleObserver must be added to a lifecycle before appUseState will change from its initial
 * false.
 */
package com.esri.responder.eleven.common.system

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.system.entity.data.DeviceInfo
import com.esri.responder.eleven.common.system.gsonSerialisers.InstantTypeAdapter
import com.esri.responder.eleven.common.system.tool.AndroidLocationTool
import com.esri.responder.eleven.common.system.tool.ConnectivityStatusTool
import com.esri.responder.eleven.common.system.tool.ScreenStatusTool
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.net.NetworkInterface
import java.time.Instant

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

object SystemUtils {

    private var defaultDeviceInfo: DeviceInfo? = null

    /**
     * The first call builds the record and any later call copies the cached one. The IP address is
     * read again on every call because it can change, and the result of either branch is stored
     * back through also.
     */
    private fun getDeviceInfo() = defaultDeviceInfo?.copy(ipAddress = getDeviceIpAddress()) ?: run {

        val ipAddress = getDeviceIpAddress()

        // The phone number is read only if READ_PHONE_STATE is granted, and is null otherwise.
        // Because the record is cached, a permission granted later is not picked up.
        val phoneNumber = if (
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            val telephonyManager = context.getSystemService(AppCompatActivity.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager.getLine1Number()
        } else {
            null
        }

        DeviceInfo(
            ipAddress,
            phoneNumber,
            System.getProperty("os.version"),
            Build.MODEL
        )
    }.also { defaultDeviceInfo = it }


    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Instant::class.java, InstantTypeAdapter())
        .create()

    val locationTool = AndroidLocationTool()

    val connectivityTool = ConnectivityStatusTool()

    val screenStatusTool = ScreenStatusTool()

    /**
     * Starts as false, so subscribers see the app as not in use until onStart fires.
     */
    private val appUseStateFlow = MutableStateFlow(false)

    val lifecycleObserver = object: DefaultLifecycleObserver {

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)

            appUseStateFlow.emitWithContext(false, CoroutineDispatchers.COMPUTATION)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)

            appUseStateFlow.emitWithContext(true, CoroutineDispatchers.COMPUTATION)
        }
    }

    val appUseState: Flow<Boolean> = appUseStateFlow

    //region Private

    private val VALID_INTERFACES = listOf("wlan", "usb")

    private fun getDeviceIpAddress(): String? {
        return NetworkInterface.getNetworkInterfaces().toList()
            // Find the first running interface with a valid name:
            .firstOrNull { it.isUp && VALID_INTERFACES.any { valid -> it.name.startsWith(valid) } }
            // Get the first non-IPv6 address of that interface:
            ?.inetAddresses?.iterator()?.asSequence()
            ?.firstOrNull { addr -> !addr.hostAddress.contains(":") }
            // Get the actual IP address string:
            ?.let { it.hostAddress }
    }

    //endregion
}
