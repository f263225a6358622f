/*
 * Supplies a Koin definition that builds the create-sketch view as an MviFragment and gives it the
 * caller's Bundle as its arguments, so the view takes its setup from there.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.chat.createSketch.CreateSketchIntent
import com.esri.responder.eleven.screen.chat.createSketch.CreateSketchModel
import com.esri.responder.eleven.screen.chat.createSketch.CreateSketchView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The first definition parameter is read by position and must be a Bundle.
 */
internal val createSketchViewFactory: Scope.(DefinitionParameters) -> MviFragment<CreateSketchModel.ViewState, CreateSketchIntent.Action> = { (arguments: Bundle) ->
    CreateSketchView().apply {
        // The arguments are set right after construction, before Koin hands the view out.
        this.arguments = arguments
    }
}
