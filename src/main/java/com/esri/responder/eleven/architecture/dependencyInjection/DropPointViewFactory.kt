/*
 * Creates a new DropPointView fragment on each request and sets its arguments to the Bundle passed
 * as the first definition parameter.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.map.dropPoint.DropPointIntent
import com.esri.responder.eleven.screen.map.dropPoint.DropPointModel
import com.esri.responder.eleven.screen.map.dropPoint.DropPointView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DropPointViewFactory : Function2<Scope, DefinitionParameters, MviFragment<DropPointModel.ViewState, DropPointIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = DropPointView().apply {
        // Keeping the Bundle in fragment arguments lets Android restore it when it recreates the
        // fragment. Callers must put the Bundle first, as in parametersOf(bundle).
        arguments = definitionParameters.component1<Bundle>()
    }
}
