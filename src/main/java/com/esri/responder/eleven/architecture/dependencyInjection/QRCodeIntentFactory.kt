/*
 * Acts as the Koin definition for the QR code screen's intent. It ignores its scope and parameters
 * and creates a new QRCodeIntent each time it is invoked.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.settings.qrCode.QRCodeIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QRCodeIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<QRCodeIntent.Action>> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<QRCodeIntent.Action> =
        QRCodeIntent()
}
