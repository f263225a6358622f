/*
 * Definition whose body returns Unit and runs nothing, so resolving it only produces Unit.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NoOpSingleDefinition : Function2<Scope, DefinitionParameters, Unit> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) {
        // Singleton definition with an empty body
    }
}
