/*
 * Supplies a Koin definition that builds a new create-sketch MVI intent and ignores any definition
 * parameters.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.chat.createSketch.CreateSketchIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val createSketchIntentFactory: Scope.(DefinitionParameters) -> MviIntent<CreateSketchIntent.Action> = {
    CreateSketchIntent()
}
