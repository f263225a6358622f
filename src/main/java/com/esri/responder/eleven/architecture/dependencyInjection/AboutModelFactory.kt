/*
 * Builds a new AboutModel on each Koin request, passing it the ResponderSessionInfoRepository
 * resolved from the calling scope and ignoring any definition parameters.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.settings.about.AboutIntent
import com.esri.responder.eleven.screen.settings.about.AboutModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AboutModelFactory : Function2<Scope, DefinitionParameters, MviModel<AboutModel.ViewState, AboutIntent.Action>> {
    /**
     * Resolution fails unless ResponderSessionInfoRepository is registered in a module loaded
     * alongside this one.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = AboutModel(scope.get<ResponderSessionInfoRepository>())
}
