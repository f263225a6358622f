/*
 * Koin definition function that creates a new LayersToolView fragment, attaches the caller's
 * Bundle as its arguments and returns it as an MviFragment; nothing is taken from the scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersToolIntent
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersToolModel
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersToolView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LayersToolViewFactory : Function2<Scope, DefinitionParameters, MviFragment<LayersToolModel.ViewState, LayersToolIntent.Action>> {
    override fun invoke(scope: Scope, params: DefinitionParameters) : MviFragment<LayersToolModel.ViewState, LayersToolIntent.Action> {
        // The Bundle must be the first definition parameter, since destructuring reads parameters
        // by position.
        val (args: Bundle) = params

        // Android keeps fragment arguments when it recreates a fragment, which constructor
        // parameters would not survive.
        return LayersToolView().apply {
            arguments = args
        }
    }
}
