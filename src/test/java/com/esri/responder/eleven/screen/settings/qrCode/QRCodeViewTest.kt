/*
 * Decodes the QR code that the settings screen draws and checks it carries the signed-in session's
 * portal URL. The drawable's bitmap is read into ARGB pixels, turned into luminance by ZXing's
 * RGBLuminanceSource, reduced to black and white by HybridBinarizer and decoded by QRCodeReader,
 * which throws if it finds no code.
 */
package com.esri.responder.eleven.screen.settings.qrCode

import android.graphics.drawable.BitmapDrawable
import androidx.appcompat.widget.AppCompatImageView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.screen.settings.PORTAL_URL
import com.esri.responder.eleven.screen.settings.openSignedIn
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QRCodeViewTest {

    companion object {
        /** Koin outlives a test's app in the shared sandbox: stop one an earlier test class left. */
        @BeforeClass
        @JvmStatic
        fun stopEarlierKoin() = stopKoin()
    }

    /** Each test starts the app, and with it Koin, again. */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theQrCodeShownDecodesToTheSignedInPortalUrl() {
        val activity = openSignedIn(Screen.SETTINGS_QR_CODE)

        val bitmap = (activity.findViewById<AppCompatImageView>(R.id.settings_qr_code_imageView).drawable as BitmapDrawable).bitmap
        // One int per pixel, row after row, with the stride equal to the width, which is the
        // layout RGBLuminanceSource reads.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))

        assertEquals(PORTAL_URL, decoded.text)
    }
}
