/*
 * Supplies a Koin definition that builds the measure view as an MviFragment and passes the
 * caller's Bundle to it as arguments rather than through its constructor.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureIntent
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureModel
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Expects a Bundle as the first definition parameter and reads it by position.
 */
internal val measureViewFactory: Scope.(DefinitionParameters) -> MviFragment<MeasureModel.ViewState, MeasureIntent.Action> = { (arguments: Bundle) ->
    MeasureView().apply {
        // The arguments are attached before the new view is returned.
        this.arguments = arguments
    }
}
