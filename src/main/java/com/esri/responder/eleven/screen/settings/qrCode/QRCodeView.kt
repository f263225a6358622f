/*
 * Shows the active portal URL as a QR code image and as a tappable link. Tapping the link sends
 * CopyPortalUrl to the model, which returns it inside the view state. Render then copies the URL
 * to the clipboard and shows a toast. The model and the intent are both looked up from Koin under
 * the SETTINGS_QR_CODE screen name.
 */
package com.esri.responder.eleven.screen.settings.qrCode

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.util.setDebounceListener
import com.esri.responder.eleven.common.util.toast
import com.esri.responder.eleven.common.view.toolbar.setupToolbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class QRCodeView : MviFragment<QRCodeModel.ViewState, QRCodeIntent.Action>() {

    /**
     * Both dependencies use the same named qualifier; the constructor's expected parameter types
     * decide which binding each get resolves.
     */
    override fun createMviComponent() =
            MviComponent<QRCodeModel.ViewState, QRCodeIntent.Action>(getKoin().get(named(Screen.SETTINGS_QR_CODE.name)), getKoin().get(named(Screen.SETTINGS_QR_CODE.name)))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.settings_qr_code_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.dialog_toolbar).setupToolbar(R.string.qr_code)
    }

    /**
     * Runs for each emitted state, so the bitmap is regenerated and the click listener is replaced
     * each time, even when only action changed.
     */
    override fun render(viewState: QRCodeModel.ViewState) {

        requireView().findViewById<AppCompatImageView>(R.id.settings_qr_code_imageView).setImageBitmap(createQRCode(viewState.portalUrl))

        requireView().findViewById<AppCompatButton>(R.id.settings_qr_code_portal_url_link_textView).text = viewState.portalUrl

        requireView().findViewById<AppCompatButton>(R.id.settings_qr_code_portal_url_link_textView).setDebounceListener { view ->
            performAction(QRCodeIntent.Action.CopyPortalUrl((view as TextView).text.toString()))
        }

        // The copy happens here, after the round trip through the model, rather than in the click
        // handler.
        viewState.action.getValue({action ->
            when (action) {
                is QRCodeIntent.Action.CopyPortalUrl -> copyPortalUrl(action.url)
            }
        })
    }

    /**
     * Encodes the URL into a 200 by 200 matrix, then paints each set cell black and every other
     * cell white into an RGB_565 bitmap of the matrix's size.
     */
    private fun createQRCode(portalUrl: String): Bitmap {
        return kotlin.runCatching {
            QRCodeWriter().encode(portalUrl, BarcodeFormat.QR_CODE, 200, 200)
        }.mapCatching { bitMatrix ->
            bitMatrix to Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.RGB_565)
        }.mapCatching { (bitMatrix, bitmap) ->
            for (x in 0 until bitMatrix.width) {
                for (y in 0 until bitMatrix.height) {
                    bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            bitmap
        }.getOrElse { throw it }
    }

    /**
     * Puts the URL on the primary clip under the label portalUrl, then shows a toast that names
     * the portal URL.
     */
    private fun copyPortalUrl(portalUrl: String) {
        val clipData = ClipData.newPlainText("portalUrl", portalUrl)
        val clipboard = (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        clipboard.setPrimaryClip(clipData)
        getString(R.string.eaf_copied_to_clipboard, getString(R.string.portal_url)).toast()
    }

}
