/*
 * Supplies Koin with the OAuthManger implementation, building OAuthMangerImpl from two
 * scope-resolved dependencies and ignoring any definition parameters.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.network.arcgis.OAuthManger
import com.esri.responder.eleven.architecture.network.arcgis.impl.OAuthMangerImpl


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OAuthMangerDefinition : Function2<Scope, DefinitionParameters, OAuthManger> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): OAuthManger = OAuthMangerImpl(scope.get(), scope.get())
}
