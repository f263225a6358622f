/*
 * Creates the map element details fragment for Koin and attaches the caller's Bundle as its
 * arguments before returning it.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElementDetailsIntent
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElementDetailsModel
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElementDetailsView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapElementDetailsViewFactory : Function2<Scope, DefinitionParameters, MviFragment<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action>> {
    /**
     * The Bundle must be the first parameter. Setting it inside apply means the fragment already
     * carries its arguments when Koin hands it over, before any lifecycle call.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MviFragment<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action> =
        MapElementDetailsView().apply { arguments = params.component1<Bundle>() }
}
