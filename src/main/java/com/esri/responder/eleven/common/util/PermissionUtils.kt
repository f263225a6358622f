/*
 * Permissions are grouped per feature (location, which is also the required set, Bluetooth and
 * camera), each group with its own request code. A check passes only when every permission of its
 * group is granted. Location and Bluetooth requests are fire-and-forget: their answers arrive in
 * checkPermissionRequestCode and are ignored there. A camera request instead stores a
 * CompletableDeferred that the camera answer completes, so a coroutine can suspend on it or a pair
 * of callbacks can wait for it.
 */
package com.esri.responder.eleven.common.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.esri.responder.eleven.architecture.dependencyInjection.getActivity
import com.esri.responder.eleven.architecture.dependencyInjection.getContext
import kotlinx.coroutines.CompletableDeferred

/**
 * Runtime permission checks and requests. Requests go through ActivityCompat; the activity hands
 * every result back through checkPermissionRequestCode, which completes the pending camera request.
 */
object PermissionUtils {
    /**
     * The codes tell the answers apart in checkPermissionRequestCode, where only the camera one is
     * acted on.
     */
    private const val REQUIRED_PERMISSIONS_REQUEST_CODE = 1001
    private const val LOCATION_PERMISSIONS_REQUEST_CODE = 1002
    private const val CAMERA_PERMISSIONS_REQUEST_CODE = 1003
    private const val BLUETOOTH_PERMISSIONS_REQUEST_CODE = 1004

    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * The same array as locationPermissions, so the required and the location checks always agree;
     * the two requests differ only in request code.
     */
    private val requiredPermissions = locationPermissions
    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Before Android 12 there are no separate Bluetooth runtime permissions, so the location pair
     * is checked and requested for Bluetooth there.
     */
    private val bluetoothPermissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        else locationPermissions

    /** The camera request waiting for its result; a new request replaces an unanswered one. */
    private var pendingCameraRequest: CompletableDeferred<Boolean>? = null

    /**
     * All-of: with only coarse location granted, the location check is false because fine location
     * is missing.
     */
    private fun Activity.hasAll(permissions: Array<String>) = permissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    fun checkRequiredPermissions(activity: Activity): Boolean = activity.hasAll(requiredPermissions)

    fun requestRequiredPermissions(activity: Activity) =
        ActivityCompat.requestPermissions(activity, requiredPermissions, REQUIRED_PERMISSIONS_REQUEST_CODE)

    fun checkLocationPermissions(activity: Activity): Boolean = activity.hasAll(locationPermissions)

    fun requestLocationPermissions(activity: Activity) =
        ActivityCompat.requestPermissions(activity, locationPermissions, LOCATION_PERMISSIONS_REQUEST_CODE)

    fun checkBluetoothPermissions(activity: Activity): Boolean = activity.hasAll(bluetoothPermissions)

    fun requestBluetoothPermissions(activity: Activity) =
        ActivityCompat.requestPermissions(activity, bluetoothPermissions, BLUETOOTH_PERMISSIONS_REQUEST_CODE)

    /**
     * Takes no activity; the context for the check comes from getContext().
     */
    fun checkCameraPermissions(): Boolean = cameraPermissions.all {
        ContextCompat.checkSelfPermission(getContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    /** Asks for the camera and suspends until the user answers; true when it was granted. */
    suspend fun requestCameraPermissions(): Boolean {
        val request = CompletableDeferred<Boolean>()
        // An earlier unanswered request resolves as denied so its waiter resumes instead of
        // hanging; an answer to that earlier dialog arriving later completes the new request.
        pendingCameraRequest?.complete(false)
        pendingCameraRequest = request
        ActivityCompat.requestPermissions(getActivity(), cameraPermissions, CAMERA_PERMISSIONS_REQUEST_CODE)
        // Suspends until checkPermissionRequestCode completes the deferred or a newer request
        // replaces it with false.
        return request.await()
    }

    /** Asks for the camera and calls one of the two callbacks with the answer. */
    fun requestCameraPermissions(onPermissionGranted: () -> Unit, onPermissionDenied: () -> Unit) {
        val request = CompletableDeferred<Boolean>()
        // Registered before the deferred is stored, so whichever completes it, the camera answer
        // or a newer request, runs exactly one of the callbacks; getCompleted is legal here
        // because completion has already happened.
        request.invokeOnCompletion {
            if (request.getCompleted()) onPermissionGranted() else onPermissionDenied()
        }
        pendingCameraRequest?.complete(false)
        pendingCameraRequest = request
        ActivityCompat.requestPermissions(getActivity(), cameraPermissions, CAMERA_PERMISSIONS_REQUEST_CODE)
    }

    /** Called from the activity's onRequestPermissionsResult with every answer it receives. */
    fun checkPermissionRequestCode(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Answers with any other request code pass through with no effect.
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
            // An empty result array counts as denied, and so does a single denial among the
            // entries.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            pendingCameraRequest?.complete(granted)
            // Cleared so a repeated answer finds nothing to complete and the next request starts
            // fresh.
            pendingCameraRequest = null
        }
    }
}
