/*
 * Builds the sketch details screen for Koin. The first definition parameter is read as a Bundle
 * and set as the arguments of a new SketchDetailsView. The view is returned as an MviFragment over
 * the sketch details view state and action types.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.map.mapDependant.sketchDetails.SketchDetailsIntent
import com.esri.responder.eleven.screen.map.mapDependant.sketchDetails.SketchDetailsModel
import com.esri.responder.eleven.screen.map.mapDependant.sketchDetails.SketchDetailsView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SketchDetailsFragmentFactory : Function2<Scope, DefinitionParameters, MviFragment<SketchDetailsModel.ViewState, SketchDetailsIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<SketchDetailsModel.ViewState, SketchDetailsIntent.Action> {
        // Only the first parameter is read, and it is declared as a Bundle, so callers must pass
        // the arguments bundle first.
        val (arguments: Bundle) = parameters
        return SketchDetailsView().apply {
            this.arguments = arguments
        }
    }

}
