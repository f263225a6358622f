/*
 * Builds the QR code model as a Koin definition. It reads no parameters and resolves the
 * ResponderSessionInfoRepository from the scope, so that repository must be registered or
 * resolution fails.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.settings.qrCode.QRCodeIntent
import com.esri.responder.eleven.screen.settings.qrCode.QRCodeModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QRCodeModelFactory : Function2<Scope, DefinitionParameters, MviModel<QRCodeModel.ViewState, QRCodeIntent.Action>> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MviModel<QRCodeModel.ViewState, QRCodeIntent.Action> =
        QRCodeModel(scope.get<ResponderSessionInfoRepository>())
}
