/*
 * Tests the portal-URL QR scanner on the login screen. openLogin launches the activity, taps the
 * splash's sign-in button and grants the camera permission, and each test then taps the scan
 * button. Without camera shadows the scanner can only show its camera error toast. With the
 * camera-provider and image-analysis shadows, StandInCamera.show feeds a rendered code. The
 * decoded text must then fill the portal URL field and the scanner must close. One case pads each
 * frame row to exercise stride handling.
 */
package com.esri.responder.eleven.feature.qrCode

import android.Manifest
import android.view.View
import android.widget.EditText
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.screen.settings.settle
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.taldera.android.sdk.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.camera.ShadowImageAnalysis
import stubs.camera.ShadowProcessCameraProvider
import stubs.camera.ShadowProcessCameraProviderCompanion
import stubs.camera.StandInCamera
import java.awt.image.BufferedImage

@RunWith(RobolectricTestRunner::class)
class QrCodeScannerViewTest {

    companion object {
        /** Koin outlives a test's app in the shared sandbox: stop one an earlier test class left. */
        @BeforeClass
        @JvmStatic
        fun stopEarlierKoin() = stopKoin()
    }

    /**
     * Each test's activity starts its app's Koin again, so it is stopped after every test.
     */
    @After
    fun tearDown() = stopKoin()

    /** The login screen, as the splash's sign-in button opens it, with the camera permission granted. */
    private fun openLogin(): NavigationHostActivity {
        val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
        settle()
        activity.findViewById<View>(R.id.splash_screen_enterprise_login_button).performClick()
        settle()
        // The permission is granted after reaching the login screen but before the scan button is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        return activity
    }

    @Test
    fun withoutACameraTheScannerShowsTheCameraError() {
        val activity = openLogin()

        // This test configures no camera shadows, so camera setup fails and the scanner reports
        // the error by toast.
        activity.findViewById<View>(R.id.portal_url_scan_qr_imageButton).performClick()

        // The toast arrives asynchronously, so the test polls until any toast exists and then
        // compares its text.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.scan_qr_camera_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(shadows = [ShadowProcessCameraProviderCompanion::class, ShadowProcessCameraProvider::class, ShadowImageAnalysis::class])
    fun aPortalQrCodeBeforeTheCameraFillsThePortalUrl() {
        val activity = openLogin()
        activity.findViewById<View>(R.id.portal_url_scan_qr_imageButton).performClick()
        settle()

        // The rendered code is handed to the shadowed image analysis. The settle that follows lets
        // the decode and the return to login run.
        assertTrue(StandInCamera.show(qrCodeImage("https://127.0.0.1:1/portal")))
        settle()

        assertEquals("https://127.0.0.1:1/portal", activity.findViewById<EditText>(R.id.portal_url_editText).text.toString())
        // The scanner has closed when no child fragment of any top-level fragment is a
        // QrCodeScannerView.
        assertTrue(activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .none { it is QrCodeScannerView })
    }

    @Test
    @Config(shadows = [ShadowProcessCameraProviderCompanion::class, ShadowProcessCameraProvider::class, ShadowImageAnalysis::class])
    fun aCameraThatPadsItsRowsStillReadsTheCode() {
        val activity = openLogin()
        activity.findViewById<View>(R.id.portal_url_scan_qr_imageButton).performClick()
        settle()

        // A row stride of 320 is wider than the 300-pixel image, so each row ends in padding that
        // reading must skip.
        assertTrue(StandInCamera.show(qrCodeImage("https://127.0.0.1:1/portal"), rowStride = 320))
        settle()

        assertEquals("https://127.0.0.1:1/portal", activity.findViewById<EditText>(R.id.portal_url_editText).text.toString())
    }

    /** A printed QR code as a photo of it would show it: black modules on white, with a quiet zone. */
    private fun qrCodeImage(text: String): BufferedImage {
        // QRCodeWriter scales the code up to the requested 300 by 300 and adds its default
        // quiet-zone margin, and the image takes the matrix's size.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        // Set modules become black, 0, and clear ones become white, 0xFFFFFF.
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        return image
    }
}
