/*
 * Shows a dialog with a back-camera preview and runs each frame through QRCodeImageAnalyzer,
 * handing the first decoded text to onResult and then closing. onStart sizes the window, requests
 * the camera provider, and starts the camera either at once or after camera permission is granted;
 * a denial dismisses the dialog. When the provider future completes on the main thread, the
 * preview and analysis use cases are bound to this fragment's lifecycle. onStop unbinds all use
 * cases and clears the future, so a late listener from an earlier start does nothing.
 */
package com.esri.responder.eleven.feature.qrCode

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.esri.responder.eleven.R
import com.esri.responder.eleven.common.util.PermissionUtils
import com.esri.responder.eleven.common.util.logErrorAndToast
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException

class QrCodeScannerView(private val onResult: (String) -> Unit) : DialogFragment() {

    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext())
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.qr_code_scanner_layout, container, false)
    }
    override fun onStart() {
        super.onStart()
        setStyle(STYLE_NORMAL, R.style.AppTheme)
        // Sizes the window to 90% of the screen width and 60% of its height, truncated to whole
        // pixels: a 1080 by 2340 screen gives 972 by 1404.
        dialog?.window?.setLayout((resources.displayMetrics.widthPixels * 0.9).toInt(), (resources.displayMetrics.heightPixels * 0.6).toInt())

        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        if (!PermissionUtils.checkCameraPermissions()) {
            PermissionUtils.requestCameraPermissions(onPermissionGranted = { startCamera() }, onPermissionDenied = { dismiss() })
        } else {
            startCamera()
        }
    }
    override fun onStop() {
        super.onStop()
        // get() waits for the provider if it is still pending, then unbinds every use case bound
        // to it. Clearing the field afterwards makes any pending listener's identity check fail.
        cameraProviderFuture?.run { get()?.unbindAll() }
        cameraProviderFuture = null
    }

    private fun startCamera() {
        cameraProviderFuture?.let {
            it.addListener(
                {
                    try {
                        // Binds only if the future is still the one from the current start. If
                        // onStop has nulled it or a later onStart has replaced it, the listener
                        // does nothing.
                        if (cameraProviderFuture === it) bindCameraPreview(it.get())

                    } catch (e: ExecutionException) {
                        e.logErrorAndToast("Scanner", getString(R.string.scan_qr_camera_error))
                    } catch (e: InterruptedException) {
                        e.logErrorAndToast("Scanner", getString(R.string.scan_qr_camera_error))
                    }
                },
                ContextCompat.getMainExecutor(requireContext())
            )
        }
    }
    private fun bindCameraPreview(cameraProvider: ProcessCameraProvider) {
        val preview = Preview.Builder().build()
        val cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
        val scannerPreview: PreviewView = view!!.findViewById(R.id.qr_code_scanner_previewView)
        preview.setSurfaceProvider(scannerPreview.surfaceProvider)
        // With keep-only-latest, frames that arrive while one is being analysed replace one
        // another, so analysis never queues up behind the camera.
        val imageAnalysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
        val qrCodeAnalyzer = QRCodeImageAnalyzer {
            onResult(it)
            dismiss()
        }
        // The analyzer runs on the main thread, which is the same thread that calls onResult and
        // dismiss.
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(requireActivity()), qrCodeAnalyzer)
        cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis, preview)
    }
}
