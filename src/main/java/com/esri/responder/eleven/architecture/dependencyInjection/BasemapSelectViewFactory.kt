/*
 * Supplies a Koin definition that builds the basemap-select bottom sheet view and hands it the
 * caller's Bundle as its arguments, in place of constructor values.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.eleven.architecture.mvi.impl.MviBottomSheetDialog
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectIntent
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectModel
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Destructuring reads the Bundle by position, so the first definition parameter must be a Bundle
 * or resolution fails.
 */
internal val basemapSelectViewFactory: Scope.(DefinitionParameters) -> MviBottomSheetDialog<BasemapSelectModel.ViewState, BasemapSelectIntent.Action> = { (arguments: Bundle) ->
    BasemapSelectView().apply {
        // The Bundle is attached before the view is returned.
        this.arguments = arguments
    }
}
