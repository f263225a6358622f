/*
 * Creates a fresh MultiItemDetailsView fragment per request, with the caller's Bundle from
 * parameter position one as its fragment arguments.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsIntent
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MultiItemDetailsViewFactory : Function2<Scope, DefinitionParameters, MviFragment<MultiItemDetailsModel.ViewState, MultiItemDetailsIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = MultiItemDetailsView().apply {
        // Putting the Bundle into arguments rather than a field means Android hands it back after
        // recreating the fragment. The model's String and selection parameters are not read here.
        arguments = definitionParameters.component1<Bundle>()
    }
}
