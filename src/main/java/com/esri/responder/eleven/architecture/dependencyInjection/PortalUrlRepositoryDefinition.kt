/*
 * Supplies Koin with the PortalUrlRepository implementation, building PortalUrlRepositoryImpl from
 * a single dependency that the scope resolves by type; no definition parameters are read.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.entity.arcgis.PortalUrlRepository
import com.esri.responder.eleven.architecture.database.impl.PortalUrlRepositoryImpl


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PortalUrlRepositoryDefinition
    : Function2<Scope, DefinitionParameters, PortalUrlRepository> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) = PortalUrlRepositoryImpl(
        scope.get()
    )
}
