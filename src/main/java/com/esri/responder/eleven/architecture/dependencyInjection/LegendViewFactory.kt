/*
 * Koin definition function that creates a new LegendView fragment, attaches the caller's Bundle as
 * its arguments and returns it as an MviFragment; nothing is taken from the scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.legend.LegendIntent
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.legend.LegendModel
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.legend.LegendView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LegendViewFactory : Function2<Scope, DefinitionParameters, MviFragment<LegendModel.ViewState, LegendIntent.Action>> {
    override fun invoke(scope: Scope, params: DefinitionParameters) : MviFragment<LegendModel.ViewState, LegendIntent.Action> {
        // The Bundle must be the first definition parameter, since destructuring reads parameters
        // by position.
        val (args: Bundle) = params

        // Android keeps fragment arguments when it recreates a fragment, which constructor
        // parameters would not survive.
        return LegendView().apply {
            arguments = args
        }
    }
}
