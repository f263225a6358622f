/*
 * Declares the QR code screen's single user action, copying the portal URL, and the shared flow
 * that carries actions.
 */
package com.esri.responder.eleven.screen.settings.qrCode

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class QRCodeIntent : MviIntent<QRCodeIntent.Action> {

    sealed class Action : MviIntent.Action {
        class CopyPortalUrl(val url: String): Action()
    }

    override val intentActionStream = MutableSharedFlow<Action>()

}
